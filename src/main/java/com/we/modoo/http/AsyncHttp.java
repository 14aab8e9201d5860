/*
 * Runs a request in the background. send wraps its arguments in a POST-mode PostRequest, attaches
 * it to a new HttpExecutor, and starts an AsyncRequestTask on a newly created cached thread pool,
 * so the callback fires on that worker thread.
 */
package com.we.modoo.http;

import com.we.modoo.util.StringDecoder;

import java.util.Map;
import java.util.concurrent.Executors;

public final class AsyncHttp {
    private static final String TAG = StringDecoder.decode("");

    public interface HttpCallback {
        void onSuccess();

        void onFailure(int responseCode);
    }


    public static void send(String url, Map<String, String> headers, byte[] body, HttpCallback callback) {
        int mode = HttpExecutor.HttpRequest.RequestMode.POST;
        HttpExecutor httpExecutor = new HttpExecutor();
        HttpExecutor.HttpRequest request = new PostRequest(mode, url, body, headers, callback);
        // The task reads mRequest as its first step, so it must be set before execute.
        httpExecutor.mRequest = request;
        Executors.newCachedThreadPool().execute(new AsyncRequestTask(httpExecutor));
    }
}
