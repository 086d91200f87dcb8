/*
 * One processing method with id, name and unit; toString gives just the name, or null when it is
 * unset.
 */
package com.galrolix.kingforerepair.bean;

public class RepairProcessMethodBean {

    private String id;
    private String wayname;
    private String wayunit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWayname() {
        return wayname;
    }

    public String getWayunit() {
        return wayunit;
    }

    @Override
    public String toString() {
        return getWayname();
    }
}
