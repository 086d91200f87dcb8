package com.galrolix.kingforerepair.bean;

/**
 * 通知：维修工今日完成与未完成的工单数
 */
public class NoticeBean {

    private String username;
    private String successnum;      // 已完成
    private String flagnum;         // 未完成

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSuccessnum() {
        return successnum;
    }

    public void setSuccessnum(String successnum) {
        this.successnum = successnum;
    }

    public String getFlagnum() {
        return flagnum;
    }

    public void setFlagnum(String flagnum) {
        this.flagnum = flagnum;
    }
}
