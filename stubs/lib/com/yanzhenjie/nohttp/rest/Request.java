/*
 * Stand-in for NoHttp's rest.Request (not on Maven Central): what one request sends (URL, method,
 * headers, parameters in the order added, a key may repeat) and how its body is read (parse).
 * RequestQueue sends it; cancel stops it and suppresses its listener.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public abstract class Request<T> {
    final String url;
    final RequestMethod method;
    final List<String[]> headers = new ArrayList<>();
    /** Each entry is {key, String or FileBinary}. */
    final List<Object[]> params = new ArrayList<>();
    private volatile boolean canceled;
    private volatile Call call;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String key, String value) {
        headers.add(new String[]{key, value});
    }

    public void add(String key, String value) {
        params.add(new Object[]{key, value});
    }

    /** A file part; only a POST sends it. */
    public void add(String key, FileBinary binary) {
        params.add(new Object[]{key, binary});
    }

    public void cancel() {
        canceled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    void setCall(Call running) {
        call = running;
        if (canceled) {
            running.cancel();
        }
    }

    /** Turns the response body into the result type. */
    protected abstract T parse(String body);
}
