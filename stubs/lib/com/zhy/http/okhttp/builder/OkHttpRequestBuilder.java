/*
 * Stand-in for OkHttpUtils' GetBuilder and PostFormBuilder (com.zhy.http.okhttp.builder, not on
 * Maven Central), one class for both: collects the URL and the parameters (a repeated key keeps
 * its last value) and builds the RequestCall.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class OkHttpRequestBuilder {
    private final boolean post;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public OkHttpRequestBuilder(boolean post) {
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(post, url, params);
    }
}
