/*
 * Stand-in for NoHttp's TimeoutError (not on Maven Central): the failure reported when connecting
 * or reading timed out.
 */
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
