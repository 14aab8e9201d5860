/*
 * Wraps HttpTask in a callback API. send builds an HttpTask whose RequestConfig returns the
 * captured arguments, then starts it on a background thread. When the task finishes, onResult
 * reads the body and reports through ResponseCallback. get and post only fix the method.
 */
package com.we.modoo.net2;

import com.we.modoo.util2.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;

public class HttpClient {

    public interface ResponseCallback {

        void onSuccess(String data);

        void onError(int code);
    }

    /**
     * The timeout is in seconds, since HttpTask multiplies it by 1000 for the connect timeout, and
     * the callbacks run on the worker thread rather than the caller's.
     */
    public static void send(final String url, final HttpTask.RequestConfig.HttpMethod method, final Map<String, String> headers, final byte[] body, final int timeout,
            final ResponseCallback callback) {
        HttpTask task = new HttpTask();
        task.setListener(new HttpTask.RequestConfig() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public void onResult(HttpURLConnection connection, boolean success) {
                // Stays -1 when the connection is null or getResponseCode throws, so onError(-1)
                // means no status was obtained.
                int response = -1;
                try {
                    if (connection != null) {
                        response = connection.getResponseCode();
                        // Only 200 counts here and the success flag is ignored, so another 2xx
                        // such as 204 ends in onError(204).
                        if (response == 200) {
                            InputStream inputStream = HttpTask.readResponse(connection);
                            String resultXml = StreamUtils.readStream(inputStream, Charset.forName("utf-8"));
                            if (callback != null) {
                                callback.onSuccess(resultXml);
                            }
                            return;
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                // Reached on any non-200 code and on a failure while reading a 200 body, which
                // reports onError(200).
                if (callback != null) {
                    callback.onError(response);
                }
            }

            @Override
            public int getTimeout() {
                return timeout;
            }

            @Override
            public HttpTask.RequestConfig.HttpMethod getMethod() {
                return method;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        });

        task.start();
    }

    public static void get(String url, final Map<String, String> args, int timeout, final ResponseCallback callback) {
        // The map goes out as request headers, not as query parameters.
        send(url, HttpTask.RequestConfig.HttpMethod.GET, args, null, timeout, callback);
    }

    public static void post(String url, Map<String, String> headers, byte[] body, int timeout, final ResponseCallback callback) {
        send(url, HttpTask.RequestConfig.HttpMethod.POST, headers, body, timeout, callback);
    }
}
