/*
 * Stand-in for NoHttp's OkHttp transport (com.yanzhenjie.nohttp.OkHttpNetworkExecutor, not on
 * Maven Central): owns the OkHttpClient, built once with the configured timeouts. Proxies are off
 * (standin.Backend rewrites the URLs instead) and OkHttp's own silent retry is off, so the
 * configured retry count is the only one.
 */
package com.yanzhenjie.nohttp;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpNetworkExecutor {
    private OkHttpClient client;

    public OkHttpNetworkExecutor() {
    }

    public synchronized Call newCall(InitializationConfig config, Request request) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .retryOnConnectionFailure(false)
                    .build();
        }
        return client.newCall(request);
    }
}
