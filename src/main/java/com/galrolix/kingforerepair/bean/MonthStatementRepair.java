/*
 * Holds two string values with plain getters and setters; nothing parses them, so callers convert
 * them to numbers.
 */
package com.galrolix.kingforerepair.bean;

public class MonthStatementRepair {

    private String isError;             // 未及时维修（合格+ 不合格）
    /**
     * Both stay null until set.
     */
    private String isSuccess;           // 及时维修（合格+不合格）

    public String getIsError() {
        return isError;
    }

    public void setIsError(String isError) {
        this.isError = isError;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }
}
