/*
 * Key-value request parameter; the value is an Object so that POST can carry a FileBinary file.
 */
package com.galrolix.hplib.http;

public class HttpParam {
    private String key;
    private Object value;

    public HttpParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
