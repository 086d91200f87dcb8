/*
 * Holds the login kept by SessionManager; only userId and phone have setters, so the other fields
 * change only when a newly parsed message replaces the object.
 */
package com.galrolix.kingforerepair.bean;

/**
 * 登录信息
 */
public class LoginMessage {

    private int userId;
    private String userName;
    private String phone;
    private String token;
    private String ncUserId;
    private String position;        // 职位
    /**
     * As an int, sessionTime reads 0 when the reply leaves it out.
     */
    private int sessionTime;        // 登录有效时长（秒）

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public String getNcUserId() {
        return ncUserId;
    }

    public String getPosition() {
        return position;
    }

    public int getSessionTime() {
        return sessionTime;
    }
}
