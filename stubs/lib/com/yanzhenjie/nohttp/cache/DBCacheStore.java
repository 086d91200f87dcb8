/*
 * Stand-in for NoHttp's database cache store (not on Maven Central). This stand-in caches nothing:
 * the app turns caching off, and the call is only accepted.
 */
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
