/*
 * Stand-in for NoHttp's InitializationConfig and its Builder (not on Maven Central): the global
 * timeouts, cookie store, transport and retry count that every request of a queue uses.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

public class InitializationConfig {
    private final int connectTimeout;
    private final int readTimeout;
    private final DBCacheStore cacheStore;
    private final DBCookieStore cookieStore;
    private final OkHttpNetworkExecutor networkExecutor;
    private final int retry;

    private InitializationConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        cacheStore = builder.cacheStore;
        cookieStore = builder.cookieStore;
        networkExecutor = builder.networkExecutor != null ? builder.networkExecutor
                : new OkHttpNetworkExecutor();
        retry = builder.retry;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Milliseconds. */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /** Milliseconds. */
    public int getReadTimeout() {
        return readTimeout;
    }

    /** May be null: then no cookies are kept. */
    public DBCookieStore getCookieStore() {
        return cookieStore;
    }

    public OkHttpNetworkExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    /** How many times a request that failed in transport is tried again. */
    public int getRetry() {
        return retry;
    }

    public static class Builder {
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private DBCacheStore cacheStore;
        private DBCookieStore cookieStore;
        private OkHttpNetworkExecutor networkExecutor;
        private int retry;

        private Builder() {
        }

        public Builder connectionTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        /** Responses are never cached by this stand-in, whatever the store says. */
        public Builder cacheStore(DBCacheStore store) {
            cacheStore = store;
            return this;
        }

        public Builder cookieStore(DBCookieStore store) {
            cookieStore = store;
            return this;
        }

        public Builder networkExecutor(OkHttpNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public Builder retry(int count) {
            retry = count;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
