/*
 * Performs the call held by an HttpExecutor on a worker thread, choosing the path by the request's
 * mode. GET is handled here: the task opens the connection, copies the headers, sets the timeout
 * and connects. POST is delegated to HttpExecutor.execute, and any other mode does nothing. Both
 * paths report through the executor's onSuccess or onFailure, which pass the connection on to the
 * request.
 */
package com.we.modoo.http;

import com.we.modoo.util.StringDecoder;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public final class AsyncRequestTask implements Runnable {
    public final HttpExecutor executor;

    public AsyncRequestTask(HttpExecutor httpExecutor) {
        this.executor = httpExecutor;
    }

    @Override
    public final void run() {
        int mode = executor.mRequest.getMode();
        if (mode == HttpExecutor.HttpRequest.RequestMode.GET) {
            HttpExecutor httpExecutor = executor;

            try {
                String url = httpExecutor.mRequest.getUrl();
                URLConnection openConnection = new URL(url).openConnection();
                HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                httpURLConnection.setRequestMethod(StringDecoder.decode(""));
                // The timeout is in seconds, so a value of 15 becomes a 15000 ms connect timeout;
                // no read timeout is set.
                httpURLConnection.setConnectTimeout(httpExecutor.mRequest.getTimeout() * 1000);
                Map<String, String> headers = httpExecutor.mRequest.getHeaders();
                if (headers != null && !headers.isEmpty()) {
                    for (String name : headers.keySet()) {
                        httpURLConnection.setRequestProperty(name, headers.get(name));
                    }
                }
                httpURLConnection.connect();
                int responseCode = httpURLConnection.getResponseCode();
                // Any 2xx code, such as 204, goes to onSuccess, while codes like 404 or 500 go to
                // onFailure with the open connection.
                if (responseCode >= 200 && responseCode < 300) {
                    httpExecutor.onSuccess(httpURLConnection);
                } else {
                    httpExecutor.onFailure(httpURLConnection);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                // A null connection tells the request that no response code is available.
                httpExecutor.onFailure(null);
            }
        } else if (mode == HttpExecutor.HttpRequest.RequestMode.POST) {
            HttpExecutor.execute(executor);
        }
    }
}
