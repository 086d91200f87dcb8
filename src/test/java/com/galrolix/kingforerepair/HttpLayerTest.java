/*
 * Sends a GET through the NetworkClient singleton to a path the server does not serve and checks
 * what reaches the failure callback. The callback writes into the fields, and await polls until
 * one side has been set.
 */
package com.galrolix.kingforerepair;

import static org.junit.Assert.assertEquals;

import com.galrolix.hplib.http.NetworkClient;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Test;

/** The HTTP layer every job rests on: HttpApi → NetworkClient → NoHttp → the server. */
public class HttpLayerTest extends ServerTestBase {
    /**
     * All three fields stay null or zero until a callback runs; await tests the two strings.
     */
    private String success;
    private String failure;
    private int failureCode;

    private final NetworkClient.ResultCallback<String> callback = new NetworkClient.ResultCallback<String>() {
        @Override
        public void onSuccess(String data) {
            success = data;
        }

        @Override
        public void onFailure(Response<String> response, int code, String msg) {
            failureCode = code;
            failure = msg;
        }
    };

    private void await() throws Exception {
        waitUntil(() -> success != null || failure != null);
    }

    @Test
    public void statusOtherThan200GivesTheGenericError() throws Exception {
        NetworkClient.getInstance().get("data", "http://repair.example:8606/no/such/endpoint", null, null, callback);
        await();
        // The HTTP status comes through as the code, while the message is the generic text, not
        // the server's body.
        assertEquals(404, failureCode);
        assertEquals("未知错误", failure);
    }
}
