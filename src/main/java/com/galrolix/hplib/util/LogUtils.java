/*
 * Writes error-level messages to the Android log under a shared tag, optionally prefixed with the
 * calling class and method taken from the current thread's stack.
 */
package com.galrolix.hplib.util;

import android.util.Log;

import java.util.regex.Pattern;

public class LogUtils {

    // tag 可以修改
    public static String TAG = "applog";
    public static String HTTP_TAG = "applogHttp";

    // 是否显示当前的方法信息
    // 在发布版本应该取消这个选项以提高效率
    public static boolean showMethodInfo = true;
    public static boolean logEnabled = true;

    public static void logError(String msg) {
        // logEnabled is public and mutable; setting it to false drops every message.
        if (logEnabled)
            Log.e(TAG, buildMessage(msg));
    }

    private static String buildMessage(Object msg) {
        if (msg == null) msg = "";

        if (showMethodInfo){
            // stackTrace[4] 表示调用 logError 的方法
            StackTraceElement trace = Thread.currentThread().getStackTrace()[4];
            String methodName = trace.getMethodName();
            String[] nameArr = trace.getClassName().split(Pattern.quote("."));
            // Only the simple class name is kept: a call from onCreate in a.b.MainActivity with
            // "x" logs "MainActivity onCreate ==> x".
            return String.format("%s %s ==> %s", nameArr[nameArr.length-1], methodName, msg);
        }else {
            return msg.toString();
        }
    }
}
