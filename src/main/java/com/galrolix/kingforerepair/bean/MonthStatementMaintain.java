/*
 * Holds three string values with plain getters and setters and no parsing, so counts such as the
 * qualified count arrive as text that callers must convert.
 */
package com.galrolix.kingforerepair.bean;

public class MonthStatementMaintain {

    private String okHeGe;          //合格次数（点检中合格数量）
    /**
     * Unset fields stay null rather than "0".
     */
    private String inspect;
    private String noHeGe;

    public String getOkHeGe() {
        return okHeGe;
    }

    public void setOkHeGe(String okHeGe) {
        this.okHeGe = okHeGe;
    }

    public String getInspect() {
        return inspect;
    }

    public void setInspect(String inspect) {
        this.inspect = inspect;
    }

    public String getNoHeGe() {
        return noHeGe;
    }

    public void setNoHeGe(String noHeGe) {
        this.noHeGe = noHeGe;
    }
}
