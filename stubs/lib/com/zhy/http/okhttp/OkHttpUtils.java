/*
 * Stand-in for OkHttpUtils (com.zhy.http.okhttp.OkHttpUtils, not on Maven Central): starts GET and
 * POST-form requests built with OkHttpRequestBuilder and owns the OkHttpClient they share (OkHttp's
 * default timeouts, no proxy: standin.Backend rewrites the URLs instead).
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import java.net.Proxy;

import okhttp3.OkHttpClient;
import standin.Backend;

public class OkHttpUtils {
    private static OkHttpClient client;
    private static Handler mainHandler;

    /** Parameters go into the query string. */
    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(false);
    }

    /** Parameters go into a form-urlencoded body. */
    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(true);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            Backend.install();
            client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build();
        }
        return client;
    }

    /** Runs action on the main thread. */
    public static synchronized void runOnMain(Runnable action) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(action);
    }
}
