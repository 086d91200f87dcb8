/*
 * Read-only page of order rows: page and total arrive as strings beside a list of RowsBean, each
 * row carrying the same order fields as OrderRepairBean except tollman. There are no setters or
 * constructors, so every field stays null unless filled reflectively. getRows can therefore return
 * null as well as an empty list, and callers have to handle both.
 */
package com.galrolix.kingforerepair.bean;

import java.util.List;

public class Owner_listBean {

    private String page;
    /**
     * total is a string, not a number, so comparing it with rows.size() needs parsing first.
     */
    private String total;
    private List<RowsBean> rows;

    public String getPage() {
        return page;
    }

    public String getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String id;
        private String idno;
        private String area;
        private String region;
        private String papertype;
        private String remark;
        private String sendtime;
        private String yytoptime;
        private String yybacktime;
        private String ilabel;

        public String getId() {
            return id;
        }

        public String getIdno() {
            return idno;
        }

        public String getArea() {
            return area;
        }

        public String getRegion() {
            return region;
        }

        public String getPapertype() {
            return papertype;
        }

        public String getRemark() {
            return remark;
        }

        public String getSendtime() {
            return sendtime;
        }

        public String getYytoptime() {
            return yytoptime;
        }

        public String getYybacktime() {
            return yybacktime;
        }

        public String getIlabel() {
            return ilabel;
        }
    }
}
