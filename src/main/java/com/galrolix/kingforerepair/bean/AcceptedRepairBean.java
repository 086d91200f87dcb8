/*
 * Holds one accepted repair order as plain fields with getters and, for most of them, setters.
 * ilabel and createtime have getters but no setters, so code outside the class cannot change them
 * once the object exists. rstate is the only numeric field: as an int it reads 0 when never set,
 * while every String field reads null.
 */
package com.galrolix.kingforerepair.bean;

public class AcceptedRepairBean {

    private String id;
    private String idno;
    private String area;
    private String areaid;
    private String region;
    private String papertype;
    private String papertell;
    private String remark;
    private String sendtime;
    private String yytoptime;
    private String yybacktime;
    private String ilabel;
    /**
     * Being an int, an absent value reads 0 and cannot be told apart from a real 0.
     */
    private int rstate;
    private String createtime;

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

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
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

    /**
     * Read-only here, whereas DetailRepairOrder and DetailAcceptedRepairOrder both give ilabel a
     * setter.
     */
    public String getIlabel() {
        return ilabel;
    }

    public int getRstate() {
        return rstate;
    }

    public void setRstate(int rstate) {
        this.rstate = rstate;
    }

    /**
     * Also read-only; no other repair bean in this package declares createtime.
     */
    public String getCreatetime() {
        return createtime;
    }
}
