/*
 * Stand-in for NoHttp's UnKnownHostError (not on Maven Central): the failure reported when the
 * host name could not be resolved.
 */
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
