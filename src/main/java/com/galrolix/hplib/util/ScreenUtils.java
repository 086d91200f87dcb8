/*
 * Returns the full physical screen size as {width, height} in pixels by calling getRealMetrics
 * through reflection on the default display.
 */
package com.galrolix.hplib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.galrolix.hplib.App;

import java.lang.reflect.Method;

/**
 * 获取屏幕信息相关的工具类
 *
 */
public class ScreenUtils {

    //获取屏幕的宽和高

    public static int[] getScreenSize(){

        // 通过反射调用 getRealMetrics，获取包含虚拟按键在内的屏幕尺寸
        Display display = ((WindowManager) App.context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dispDM = new DisplayMetrics();
        int width=0,height=0;

        try {
            Class<?> c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // Any failure, such as the method being absent, leaves both values at 0, so callers
            // get {0, 0}.
            method.invoke(display, dispDM);
            height = dispDM.heightPixels;
            width = dispDM.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{width,height};

    }

}
