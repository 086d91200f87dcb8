/*
 * Stand-in for OkHttpUtils' RequestCall (com.zhy.http.okhttp.request, not on Maven Central):
 * sends the request asynchronously through OkHttp, to the URL standin.Backend.rewrite gives, and
 * calls the callback on the main thread: onResponse with the body for a 2xx status, onError for
 * a bad URL, a transport failure or any other status.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import standin.Backend;

/**
 * execute builds a form body or query string from the parameter map, enqueues the call on the
 * shared client and reads the body on OkHttp's callback thread before posting the result to the
 * main thread; a body that fails to read goes through the same onFailure path as a transport
 * error.
 */
public class RequestCall {
    private final boolean post;
    private final String url;
    private final Map<String, String> params;

    public RequestCall(boolean post, String url, Map<String, String> params) {
        this.post = post;
        this.url = url;
        this.params = params;
    }

    public void execute(final StringCallback callback) {
        HttpUrl target = url == null ? null : HttpUrl.parse(Backend.rewrite(url));
        if (target == null) {
            final Exception e = new IllegalArgumentException("Bad URL: " + url);
            OkHttpUtils.runOnMain(() -> callback.onError(null, e, 0));
            return;
        }
        Request.Builder request = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            request.url(target).post(form.build());
        } else {
            HttpUrl.Builder query = target.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            request.url(query.build());
        }
        OkHttpUtils.getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                OkHttpUtils.runOnMain(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    final int code = response.code();
                    final String body = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        OkHttpUtils.runOnMain(() -> callback.onResponse(body, 0));
                    } else {
                        final Exception e = new IOException("HTTP " + code + ": " + body);
                        OkHttpUtils.runOnMain(() -> callback.onError(call, e, 0));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
