/*
 * Stand-in for NoHttp's database cookie store (not on Maven Central): keeps cookies in memory for
 * the life of the process (not in a database), matched by OkHttp's cookie rules against the URL
 * the app named (before standin.Backend redirects it), and drops expired ones.
 */
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.HttpUrl;

public class DBCookieStore {
    private boolean enable = true;
    private final List<Cookie> cookies = new ArrayList<>();

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /** The value for a Cookie header to url, or null when there is none. */
    public synchronized String cookieHeader(HttpUrl url) {
        if (!enable) {
            return null;
        }
        StringBuilder header = new StringBuilder();
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                header.append(header.length() > 0 ? "; " : "").append(cookie.name()).append('=')
                        .append(cookie.value());
            }
        }
        return header.length() > 0 ? header.toString() : null;
    }

    /** Keeps the Set-Cookie headers of a response from url, replacing cookies of the same name. */
    public synchronized void save(HttpUrl url, Headers headers) {
        if (!enable) {
            return;
        }
        for (Cookie cookie : Cookie.parseAll(url, headers)) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
    }
}
