/*
 * Holds the detail of one accepted repair order as String fields, each with a getter and a setter.
 * Compared with DetailRepairOrder it adds id, areaid, meettime and begintime, and the ten fields
 * from idno to ilabel carry the same names in both. Being Strings, times and ids are kept as text
 * and read null until set.
 */
package com.galrolix.kingforerepair.bean;

public class DetailAcceptedRepairOrder {

    /**
     * id and areaid are Strings, as in AcceptedRepairBean, so code comparing them must use equals
     * rather than ==.
     */
    private String id;
    private String areaid;
    private String idno;
    private String region;
    private String papertype;
    private String paperaman;
    private String papertell;
    private String remark;
    private String sendtime;
    private String yytoptime;
    private String yybacktime;
    private String ilabel;
    /**
     * meettime and begintime appear only in this class among the repair detail beans; as plain
     * strings they sort and compare as text unless they are parsed first.
     */
    private String meettime;
    private String begintime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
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

    public String getPaperaman() {
        return paperaman;
    }

    public void setPaperaman(String paperaman) {
        this.paperaman = paperaman;
    }

    public String getPapertell() {
        return papertell;
    }

    public void setPapertell(String papertell) {
        this.papertell = papertell;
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

    public String getMeettime() {
        return meettime;
    }

    public void setMeettime(String meettime) {
        this.meettime = meettime;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }
}
