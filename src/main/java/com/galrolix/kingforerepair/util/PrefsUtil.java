/*
 * Reads and writes strings in the app's default SharedPreferences, opened once from App.context
 * when the class loads; setString simply forwards to putString.
 */
package com.galrolix.kingforerepair.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galrolix.hplib.App;

public final class PrefsUtil {

    private static SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.context);

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background,
        // returning no success flag.
        editor.apply();
    }
}
