/*
 * Mutable holder for one repair order, with every value kept as a String, so ids and times pass
 * through unparsed and any parsing is left to the reader. Each field has a getter and setter pair
 * except tollman, which has only a getter: code using this class can read it, but it stays null
 * unless a reflective filler sets it.
 */
package com.galrolix.kingforerepair.bean;

public class OrderRepairBean {

    private String id;
    private String idno;
    private String area;
    private String region;
    private String papertype;
    private String remark;
    /**
     * sendtime, yytoptime and yybacktime are plain strings, so no ordering between them is checked
     * here, and comparing them needs parsing first.
     */
    private String sendtime;
    private String yytoptime;
    private String yybacktime;
    private String ilabel;
    private String tollman;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPapertype() {
        return papertype;
    }

    public void setPapertype(String papertype) {
        this.papertype = papertype;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getYytoptime() {
        return yytoptime;
    }

    public void setYytoptime(String yytoptime) {
        this.yytoptime = yytoptime;
    }

    public String getYybacktime() {
        return yybacktime;
    }

    public void setYybacktime(String yybacktime) {
        this.yybacktime = yybacktime;
    }

    public String getIlabel() {
        return ilabel;
    }

    public void setIlabel(String ilabel) {
        this.ilabel = ilabel;
    }

    public String getTollman() {
        return tollman;
    }
}
