/*
 * Plain data holder for the detail of an accepted maintenance order: each value has a private
 * field with a getter and a setter, and nothing else. Unlike AcceptedMaintainBean, it has no
 * areaid, types endtime as Object, and types equiptype and repamantell as String. It differs from
 * DetailMaintainOrder only by lacking areaid.
 */
package com.galrolix.kingforerepair.bean;

public class DetailAcceptedMaintainOrder {

    /**
     * String fields are null until set; no getter substitutes a default.
     */
    private String id;
    private String idno;
    private String stepname;
    private String area;
    private String repapro;
    private String repaobj;
    private String spec;
    private String repatent;
    private String fulltime;
    private String sendtime;
    private String meettime;
    private String begintime;
    /**
     * endtime is Object, so it holds whatever value was set, including null; callers must check
     * its type before use.
     */
    private Object endtime;
    private String repaman;
    /**
     * rstate, isback and issuccess are ints and read 0 until set, so an absent value looks the
     * same as 0.
     */
    private int rstate;
    private int isback;
    private int issuccess;
    private String remark;
    private String createtime;
    private String updateuser;
    /**
     * treeid, implremark, inspetval and handleInfo are Object and are returned by their getters
     * exactly as stored.
     */
    private Object treeid;
    private Object implremark;
    /**
     * String here but Object in AcceptedMaintainBean, so copying between the two needs a
     * conversion.
     */
    private String equiptype;
    private String repamantell;
    private Object inspetval;
    private String unitname;
    private Object handleInfo;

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

    public String getStepname() {
        return stepname;
    }

    public void setStepname(String stepname) {
        this.stepname = stepname;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRepapro() {
        return repapro;
    }

    public void setRepapro(String repapro) {
        this.repapro = repapro;
    }

    public String getRepaobj() {
        return repaobj;
    }

    public void setRepaobj(String repaobj) {
        this.repaobj = repaobj;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getRepatent() {
        return repatent;
    }

    public void setRepatent(String repatent) {
        this.repatent = repatent;
    }

    public String getFulltime() {
        return fulltime;
    }

    public void setFulltime(String fulltime) {
        this.fulltime = fulltime;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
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

    /**
     * Returns an Object, so code that expects text must cast or call toString itself.
     */
    public Object getEndtime() {
        return endtime;
    }

    public void setEndtime(Object endtime) {
        this.endtime = endtime;
    }

    public String getRepaman() {
        return repaman;
    }

    public void setRepaman(String repaman) {
        this.repaman = repaman;
    }

    public int getRstate() {
        return rstate;
    }

    /**
     * Accepts any int; no range check is made.
     */
    public void setRstate(int rstate) {
        this.rstate = rstate;
    }

    public int getIsback() {
        return isback;
    }

    public void setIsback(int isback) {
        this.isback = isback;
    }

    public int getIssuccess() {
        return issuccess;
    }

    public void setIssuccess(int issuccess) {
        this.issuccess = issuccess;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdateuser() {
        return updateuser;
    }

    public void setUpdateuser(String updateuser) {
        this.updateuser = updateuser;
    }

    public Object getTreeid() {
        return treeid;
    }

    public void setTreeid(Object treeid) {
        this.treeid = treeid;
    }

    public Object getImplremark() {
        return implremark;
    }

    public void setImplremark(Object implremark) {
        this.implremark = implremark;
    }

    public String getEquiptype() {
        return equiptype;
    }

    /**
     * Takes a String, so values from AcceptedMaintainBean's Object-typed equiptype have to be
     * converted first.
     */
    public void setEquiptype(String equiptype) {
        this.equiptype = equiptype;
    }

    public String getRepamantell() {
        return repamantell;
    }

    /**
     * Also a String here, unlike the Object-typed repamantell in AcceptedMaintainBean.
     */
    public void setRepamantell(String repamantell) {
        this.repamantell = repamantell;
    }

    public Object getInspetval() {
        return inspetval;
    }

    public void setInspetval(Object inspetval) {
        this.inspetval = inspetval;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public Object getHandleInfo() {
        return handleInfo;
    }

    /**
     * Stores the given reference as is; passing null clears it.
     */
    public void setHandleInfo(Object handleInfo) {
        this.handleInfo = handleInfo;
    }
}
