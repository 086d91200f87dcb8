/*
 * Stand-in for NoHttp's RequestMethod (not on Maven Central): the two methods the app sends.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
