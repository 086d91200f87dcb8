/*
 * Holds one page of list results: three counters stored as strings, plus a list of RowsBean
 * records. Each RowsBean is a flat set of text, int and untyped fields, reached only through
 * getters and setters. Nothing here parses, checks or copies a value. Every setter stores the
 * given value or reference as is, and every getter returns it unchanged, so whatever fills the
 * object decides what each field contains.
 */
package com.galrolix.kingforerepair.bean;

import java.util.List;

public class OrdersEquipListBean {

    /**
     * records, page and total are strings rather than numbers, so callers must parse them and deal
     * with null or non-numeric text themselves.
     */
    private String records;
    private String page;
    private String total;
    /**
     * Stays null until setRows is called. setRows keeps the caller's own list, so later changes to
     * that list show through getRows.
     */
    private List<RowsBean> rows;

    public String getRecords() {
        return records;
    }

    public void setRecords(String records) {
        this.records = records;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the stored reference itself, so adding to or removing from the returned list changes
     * this bean's rows.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One row of the list. It is static, so it can be created without an outer
     * OrdersEquipListBean. It defines no equals, hashCode or toString, so two rows compare by
     * identity and print with the default Object text.
     */
    public static class RowsBean {

        private String id;
        private String idno;
        private String stepname;
        private String area;
        private String repapro;
        private String repaobj;
        private String spec;
        private String repatent;
        /**
         * The time fields from here to endtime, and createtime below, are plain strings; this
         * class does no date parsing or format checking on them.
         */
        private String fulltime;
        private String sendtime;
        private String meettime;
        private String begintime;
        private String endtime;
        private String repaman;
        /**
         * rstate, isback and issuccess are primitive ints. A row whose setter was never called
         * reports 0 rather than null, so a missing value cannot be told apart from a real 0.
         */
        private int rstate;
        private int isback;
        private int issuccess;
        private String remark;
        private String createtime;
        private String updateuser;
        /**
         * treeid, implremark, equiptype, repamantell, inspetval and handleInfo are typed Object,
         * so any value can be stored. Callers must check the runtime type before casting; a cast
         * to the wrong type throws ClassCastException.
         */
        private Object treeid;
        private Object implremark;
        private Object equiptype;
        private Object repamantell;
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

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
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
         * Stores any int without a range check, so negative or unexpected values come back
         * unchanged from getRstate.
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

        public Object getEquiptype() {
            return equiptype;
        }

        public void setEquiptype(Object equiptype) {
            this.equiptype = equiptype;
        }

        public Object getRepamantell() {
            return repamantell;
        }

        public void setRepamantell(Object repamantell) {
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

        public void setHandleInfo(Object handleInfo) {
            this.handleInfo = handleInfo;
        }
    }
}
