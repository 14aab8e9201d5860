/*
 * Immutable description of one HTTP request, plus readResponse, which turns a finished connection
 * into a callback call. A status read as 200 leads to onSuccess with the body decoded as text;
 * otherwise onFail receives the status, or -1 when there is no connection or no status could be
 * read.
 */
package com.we.modoo.request;

import android.text.TextUtils;

import com.we.modoo.util2.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class RequestConfig implements HttpRequest.RequestConfigHolder {
    public final Method method;
    public final String url;
    public final String body;
    public final Map<String, String> headers;
    public final int timeout;
    public final ResponseCallback callback;

    public void readResponse(HttpURLConnection connection, boolean isSuccess) {
        InputStream inputStream = null;
        // Stays -1 when the connection is null or reading the status throws, so onFail(-1) means
        // no status ever arrived.
        int code = -1;
        HttpURLConnection connectionProxy = connection;
        if (null != connectionProxy) {
            try {
                code = connectionProxy.getResponseCode();
                // Only exactly 200 counts as success, so a 201 or 204 falls through to onFail(204)
                // and the like.
                if (code == HttpURLConnection.HTTP_OK) {
                    // A failure while opening the stream still reports success with what the reader makes of a null stream
                    try {
                        inputStream = connectionProxy.getInputStream();
                        if (null != inputStream) {
                            String contentEncoding = connectionProxy.getContentEncoding();
                            if (null != contentEncoding && TextUtils.equals(contentEncoding, "gzip")) {
                                inputStream = new GZIPInputStream(inputStream);
                            }
                        }
                    } catch (Exception|Error exception) {
                        exception.printStackTrace();
                        inputStream = null;
                    }

                    // Decoded as UTF-8 whatever charset the server declares; an exception here is
                    // caught below and reported as onFail(200).
                    String response = StreamUtils.readStream(inputStream, Charset.forName("utf-8"));
                    if (null != callback) {
                        callback.onSuccess(response);
                    }
                    return;
                }
            } catch (Exception|Error exception) {
                exception.printStackTrace();
            }
        }
        // Also reached after an exception once the status was read, in which case the code passed
        // is still that status.
        if (null != callback) {
            callback.onFail(code);
        }
    }

    public RequestConfig(Method method, String url, String body, Map<String, String> headers, int timeout, ResponseCallback callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.timeout = timeout;
        this.callback = callback;
    }
}
