package com.we.modoo.net;

import java.util.Map;

/** The ad engine's POST under its callers' names; the work is net2's. */
public class HttpClient {

    public interface ResponseListener extends com.we.modoo.net2.HttpClient.ResponseCallback {

        void onResponse(String body);

        @Override
        default void onSuccess(String data) {
            onResponse(data);
        }
    }

    public static void post(String url, Map<String, String> headers, byte[] body, int timeout, ResponseListener listener) {
        com.we.modoo.net2.HttpClient.post(url, headers, body, timeout, listener);
    }
}
