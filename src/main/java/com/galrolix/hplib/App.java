/*
 * Keeps library-wide static state; init reads the screen width from ScreenUtils only while
 * screenWidth is still zero and context is already set.
 */
package com.galrolix.hplib;

import android.content.Context;

import com.galrolix.hplib.util.ScreenUtils;

/**
 * 库的全局状态：应用Context与屏幕宽度，由Application设置
 */
public class App {

    public static Context context;

    public static int screenWidth;

    /**
     * 初始化屏幕宽度，可重复调用
     */
    public static void init() {
        if (screenWidth == 0 && context != null) {
            screenWidth = ScreenUtils.getScreenSize()[0];
        }
    }
}
