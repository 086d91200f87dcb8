/*
 * Stand-in for NoHttp's rest.Response (not on Maven Central): the outcome of one request. A
 * completed exchange has its HTTP status (any status, 4xx/5xx included) and parsed body; a failed
 * one has responseCode() -1, get() null and the NoHttp error in getException().
 */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final int code;
    private final T result;
    private final Exception exception;

    Response(int code, T result, Exception exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    public int responseCode() {
        return code;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
