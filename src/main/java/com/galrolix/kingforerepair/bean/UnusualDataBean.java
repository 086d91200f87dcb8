/*
 * Plain holder for one option record with four string fields; its text form is its slarname.
 */
package com.galrolix.kingforerepair.bean;

public class UnusualDataBean {

    private String id;
    private String slarname;
    private String slarcode;
    private String slarval;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSlarname() {
        return slarname;
    }

    public void setSlarname(String slarname) {
        this.slarname = slarname;
    }

    public String getSlarcode() {
        return slarcode;
    }

    public void setSlarcode(String slarcode) {
        this.slarcode = slarcode;
    }

    public String getSlarval() {
        return slarval;
    }

    public void setSlarval(String slarval) {
        this.slarval = slarval;
    }

    /**
     * Returns slarname alone, so anything that shows this object through toString, such as string
     * concatenation or a list that renders items by toString, shows only that name; if slarname
     * was never set this returns null.
     */
    @Override
    public String toString() {
        return getSlarname();
    }
}
