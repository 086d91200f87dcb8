/*
 * Process-wide singleton around a single NoHttp request queue, created lazily with double-checked
 * locking; every request is enqueued through add, and cancelAll stops them all.
 */
package com.galrolix.hplib.http;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;

/**
 *
 * 网络请求管理器
 */

public class RequestManager {
    private static volatile RequestManager instance;
    private RequestQueue requestQueue;

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    private RequestManager() {
        // At most five requests run at once; the rest wait in the queue.
        requestQueue = NoHttp.newRequestQueue(5);
    }

    public <T> void add(int what, Request<T> request, SimpleResponseListener<T> listener) {
        requestQueue.add(what, request, listener);
    }

    public void cancelAll() {
        requestQueue.cancelAll();
    }

}
