/*
 * One material line: descriptive strings, a chosen count num and a selection flag. Only the name,
 * num and select have setters.
 */
package com.galrolix.kingforerepair.bean;

public class UseMaterial {

    private String materialName;
    private String specifications;
    private String mainUnit;
    private String amount;
    private String cargoLocation;
    private String materialCoding;
    private String structureId;
    private String structureName;
    private String ncProject;
    /**
     * num is an int and starts at 0, while amount is kept as a String.
     */
    private int num;
    /**
     * transient keeps select out of Java serialization and out of serializers that skip transient
     * fields, so a rebuilt object starts with false.
     */
    private transient boolean select;

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getMainUnit() {
        return mainUnit;
    }

    public String getAmount() {
        return amount;
    }

    public String getNcProject() {
        return ncProject;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * For example, "Pipe" and "DN20" give "Pipe-DN20"; a null part prints as "null".
     */
    @Override
    public String toString() {
        return getMaterialName() + "-" + getSpecifications();
    }
}
