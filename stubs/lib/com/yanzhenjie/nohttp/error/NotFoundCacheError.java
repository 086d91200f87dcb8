/*
 * Stand-in for NoHttp's NotFoundCacheError (not on Maven Central): the failure reported when there
 * is no cached response (never thrown here: the stand-in caches nothing).
 */
package com.yanzhenjie.nohttp.error;

public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(String message, Throwable cause) {
        super(message, cause);
    }
}
