/*
 * Stand-in for NoHttp's NetworkError (not on Maven Central): the failure reported when the
 * connection failed (refused, reset, other I/O errors).
 */
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
