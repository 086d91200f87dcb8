/*
 * Stand-in for NoHttp's rest.SimpleResponseListener (not on Maven Central): the request's
 * listener, called on the main thread: onStart, then onSucceed (the server answered, with any
 * status) or onFailed (no answer), then onFinish. Nothing is called after a cancel.
 */
package com.yanzhenjie.nohttp.rest;

public class SimpleResponseListener<T> {
    public void onStart(int what) {
    }

    public void onSucceed(int what, Response<T> response) {
    }

    public void onFailed(int what, Response<T> response) {
    }

    public void onFinish(int what) {
    }
}
