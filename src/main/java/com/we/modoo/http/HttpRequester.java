package com.we.modoo.http;

import com.we.modoo.net2.HttpClient;

import java.util.Map;

/** The ad config's POST under its caller's names; the work is net2's. */
public class HttpRequester {

    public interface Callback extends HttpClient.ResponseCallback {

        void onFailure(int code);

        @Override
        default void onError(int code) {
            onFailure(code);
        }
    }

    public static void post(String url, Map<String, String> headers, byte[] body, int timeout, Callback callback) {
        HttpClient.post(url, headers, body, timeout, callback);
    }
}
