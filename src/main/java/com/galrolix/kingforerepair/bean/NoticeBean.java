/*
 * Read-only holder of a user name plus finished and unfinished counts, kept as strings; with no
 * setters, every field stays null unless filled reflectively.
 */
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

    public String getSuccessnum() {
        return successnum;
    }

    public String getFlagnum() {
        return flagnum;
    }
}
