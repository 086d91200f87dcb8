/*
 * Makes an activity's window full screen by passing FLAG_FULLSCREEN to setFlags as both the flag
 * value and the mask.
 */
package com.galrolix.hplib.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口设置
 */
public class WindowUtils {

    /**
     * 全屏窗口，在setContentView之前调用
     */
    public static void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
