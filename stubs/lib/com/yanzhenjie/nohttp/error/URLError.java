/*
 * Stand-in for NoHttp's URLError (not on Maven Central): the failure reported when the URL could
 * not be parsed.
 */
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {
    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}
