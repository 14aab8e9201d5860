package com.we.modoo.http;

import com.we.modoo.net2.HttpClient;

import java.util.Map;

/** The event upload's GET under its caller's names; the work is net2's. */
public class HttpRequest {

    public interface Callback extends HttpRequester.Callback {
    }

    public static void send(String url, Map<String, String> headers, int timeout, Callback callback) {
        HttpClient.get(url, headers, timeout, callback);
    }
}
