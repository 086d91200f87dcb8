/*
 * Stand-in for NoHttp's entry point (com.yanzhenjie.nohttp.NoHttp, not on Maven Central): keeps the
 * global configuration and makes request queues. initialize also installs standin.Backend's proxy
 * selector, so the app's own HttpURLConnection follows the kingforerepair.server setting.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.RequestQueue;

import standin.Backend;

public class NoHttp {
    private static volatile InitializationConfig config;

    public static void initialize(InitializationConfig initializationConfig) {
        config = initializationConfig;
        Backend.install();
    }

    /** The configuration given to initialize; read by the queue on each request. */
    public static InitializationConfig getInitializeConfig() {
        if (config == null) {
            throw new IllegalStateException("NoHttp.initialize has not been called");
        }
        return config;
    }

    /** A queue that runs at most threadPoolSize requests at once. */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }
}
