/*
 * Reads this app's version name from the package manager through the shared App.context, and falls
 * back to a localized placeholder string when it can't.
 */
package com.galrolix.hplib.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galrolix.hplib.App;
import com.galrolix.hplib.R;

/**
 *app需要的操作工具类
 *
 */

public class AppUtils {

    private static String installCommand = "pm install -r ";
    private static String uninstallCommand = "pm uninstall ";


    public static String getVersionName(){
        try {
            PackageManager pm = App.context
                    .getPackageManager();
            PackageInfo info = pm.getPackageInfo(App.context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Reached only when the package manager has no entry for the app's own package name,
            // so the caller gets resource text rather than null.
            return App.context.getString(R.string.unknow_string);
        }
    }


}
