/*
 * Wraps two private SharedPreferences files from App.context: one holds only the last account
 * name, the other holds general string and long values under caller-chosen keys. Every write uses
 * commit(), which writes synchronously on the calling thread.
 */
package com.galrolix.hplib.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galrolix.hplib.App;

/**
 * SharePerferences存储工具类
 */
public class PrefsUtils {

    private static String generalPrefsName = "data1"; // 普通存储

    // 账号存储
    private static String accountPrefsName = "data2";

    public static void saveLastAccount(String username){
        Editor edit = App.context.getSharedPreferences(accountPrefsName,App.context.MODE_PRIVATE).edit();
        edit.putString("lastAccount",username);
        edit.commit();
    }

    public static String getLastAccount(){
        // Returns an empty string when no account has been saved.
        return App.context.getSharedPreferences(accountPrefsName,App.context.MODE_PRIVATE).getString("lastAccount","");
    }


    // 普通存储 string
    public static void putString(String key, String value){
        Editor edit = getPrefs().edit();
        edit.putString(key, value);
        edit.commit();
    }
    // 如果找不到返回空字符串 ""
    public static String getString(String key){
        return getPrefs().getString(key, "");
    }

    // 普通存储 long
    public static void putLong(String key, long value){
        Editor edit = getPrefs().edit();
        edit.putLong(key, value);
        edit.commit();
    }
    public static long getLong(String key){
        // Returns 0 when the key is missing, so a stored 0 and an absent key look the same.
        return getPrefs().getLong(key, 0);
    }


    public static void remove(String key){
        if (getPrefs().contains(key)){
            // The contains check avoids opening an editor and committing when there is nothing to
            // remove.
            getPrefs().edit().remove(key).commit();
        }
    }


    static SharedPreferences getPrefs(){
        return App.context.getSharedPreferences(generalPrefsName,App.context.MODE_PRIVATE);
    }
}
