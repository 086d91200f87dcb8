/*
 * Stand-in for OkHttpUtils' StringCallback (com.zhy.http.okhttp.callback, not on Maven Central):
 * receives the body text, or the failure, on the main thread. id is always 0 here.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
