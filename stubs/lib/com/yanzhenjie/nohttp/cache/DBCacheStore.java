/*
 * Stand-in for NoHttp's database cache store (not on Maven Central). This stand-in caches nothing:
 * the app turns caching off, and the flag is only kept.
 */
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    private boolean enable = true;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
