/*
 * Process-wide static store for the current login and for lists shared between screens.
 * parseLoginMessage turns login JSON into a LoginMessage and writes the raw JSON to preferences
 * under one key, so initLoginMessage can restore it on a later start. clear nulls the login,
 * writes an empty value under that key, and empties the shared lists and selections. The instance
 * getters read fields of the static loginMessage, so they need a login to be loaded first.
 */
package com.galrolix.kingforerepair;

import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.kingforerepair.bean.AreaBean;
import com.galrolix.kingforerepair.bean.LoginMessage;
import com.galrolix.kingforerepair.bean.NcMaterielBean;
import com.galrolix.kingforerepair.bean.NcMaterielWayBillsBean;
import com.galrolix.kingforerepair.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录信息与各页面共用的数据
 */
public class SessionManager {

    private static final String KEY_LOGIN_MESSAGE = "loginMessage";

    private static SessionManager instance = new SessionManager();

    private static LoginMessage loginMessage;

    public static List<AreaBean> areaList = new ArrayList<>();      // 第一个为“全部区域”
    /**
     * areas is the same list object as areaList, not a copy, so setAreaList and clear change both.
     */
    public static List<AreaBean> areas = areaList;                  // 区域下拉列表
    public static ArrayList<NcMaterielBean> materiels = new ArrayList<>();
    public static ArrayList<NcMaterielBean> pendingMateriels = new ArrayList<>();
    public static NcMaterielBean selectedMateriel;
    public static NcMaterielWayBillsBean selectedWayBill;

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * 读取保存的登录信息，没有保存时使用json
     */
    public static void initLoginMessage(String json) {
        // The saved preference is read with json as the default handed to PrefsUtil.getString, and
        // the result replaces loginMessage even when parsing yields null.
        loginMessage = JsonUtils.fromJson(PrefsUtil.getString(KEY_LOGIN_MESSAGE, json), LoginMessage.class);
    }

    /**
     * 解析登录信息并保存为当前登录
     */
    public static LoginMessage parseLoginMessage(String json) {
        LoginMessage message = JsonUtils.fromJson(json, LoginMessage.class);
        // When fromJson yields null, the previous login and the saved preference stay untouched,
        // and null is returned to the caller.
        if (message != null) {
            loginMessage = message;
            PrefsUtil.putString(KEY_LOGIN_MESSAGE, json);
        }
        return message;
    }

    public static void saveSession(String json) {
        // Same as parseLoginMessage, with the parsed result dropped.
        parseLoginMessage(json);
    }

    public static LoginMessage getLoginMessage() {
        return loginMessage;
    }

    public static LoginMessage getUser() {
        return loginMessage;
    }

    public static LoginMessage getLoginUser() {
        return loginMessage;
    }

    public static void setAreaList(List<AreaBean> list) {
        // The list gets an entry named AreaBean.ALL_AREA with a null id at index 0; for example,
        // two server areas give three entries.
        AreaBean all = new AreaBean();
        all.setName(AreaBean.ALL_AREA);
        areaList.clear();
        areaList.add(all);
        areaList.addAll(list);
    }

    /**
     * 退出登录：清除登录信息和缓存的数据
     */
    public static void clear() {
        loginMessage = null;
        PrefsUtil.putString(KEY_LOGIN_MESSAGE, "");
        areaList.clear();
        materiels.clear();
        pendingMateriels.clear();
        selectedMateriel = null;
        selectedWayBill = null;
    }

    /**
     * These instance getters dereference loginMessage, so call them only after initLoginMessage or
     * parseLoginMessage has set it; after clear they throw NullPointerException.
     */
    public int getSessionTime() {
        return loginMessage.getSessionTime();
    }

    public String getUserName() {
        return loginMessage.getUserName();
    }

    public int getUserId() {
        return loginMessage.getUserId();
    }

    public String getNcUserId() {
        return loginMessage.getNcUserId();
    }
}
