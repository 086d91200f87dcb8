/*
 * Logs the user out: clears the session, deletes two cache folders, cancels all pending requests,
 * then opens the login screen and finishes the calling activity.
 */
package com.galrolix.kingforerepair.util2;

import android.app.Activity;

import com.galrolix.hplib.http.RequestManager;
import com.galrolix.hplib.util.FileCache;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.LoginActivity;

import java.io.File;

public class LogoutHelper {

    public static void logout(Activity activity) {
        SessionManager.clear();
        clearCachedFiles();
        RequestManager.getInstance().cancelAll();

        //跳转到登录界面
        LoginActivity.start(activity);
        activity.finish();
    }

    private static void clearCachedFiles() {
        // Both folders sit directly under the app cache directory and are named maintainId and
        // repairId.
        String maintainCacheDir = FileCache.getAppCacheDir() + File.separator + "maintainId";
        String repairCacheDir = FileCache.getAppCacheDir() + File.separator + "repairId";

        FileCache.deleteByPath(maintainCacheDir);
        FileCache.deleteByPath(repairCacheDir);
    }

}
