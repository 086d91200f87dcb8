/*
 * Stand-in for NoHttp's Logger (not on Maven Central): when debug is on, the request queue logs
 * each request and its outcome to android.util.Log under the tag set here.
 */
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {
    private static volatile boolean debug;
    private static volatile String tag = "NoHttp";

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void setTag(String logTag) {
        tag = logTag;
    }

    public static void d(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
