/*
 * Holds the data for one request and turns its outcome into an AsyncHttp.HttpCallback call. The
 * executor reads the URL, body, headers, mode and a fixed 15-second timeout from it, then passes
 * the connection, or null, to handleResponse.
 */
package com.we.modoo.http;

import com.we.modoo.util.StringDecoder;
import com.we.modoo.util2.StreamUtils;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;

public final class PostRequest implements HttpExecutor.HttpRequest {
    public final AsyncHttp.HttpCallback callback;
    public final Map headers;
    public final int mode;
    public final byte[] requestBody;
    public final int timeout = 15;
    public final String url;

    public PostRequest(int mode, String url, byte[] body, Map headers, AsyncHttp.HttpCallback callback) {
        this.mode = mode;
        this.url = url;
        this.requestBody = body;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public final int getMode() {
        return this.mode;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final byte[] getBody() {
        return this.requestBody;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public final int getTimeout() {
        return this.timeout;
    }

    @Override
    public final void handleResponse(HttpURLConnection httpURLConnection) {
        // The callback's onFailure receives -1 when there is no connection to read a code from.
        int responseCode = -1;
        if (httpURLConnection != null) {
            try {
                responseCode = httpURLConnection.getResponseCode();
                // Only exactly 200 counts as success here, so a 204 that the executor treated as
                // 2xx still ends in onFailure(204).
                if (responseCode == 200) {
                    // The body is drained as text before success is reported; if reading it
                    // throws, control falls through to onFailure with the already-read 200.
                    StreamUtils.readStream(HttpExecutor.getResponseStream(httpURLConnection), Charset.forName(StringDecoder.decode("")));
                    if (this.callback != null) {
                        this.callback.onSuccess();
                    }
                    return;
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        if (this.callback != null) {
            this.callback.onFailure(responseCode);
        }
    }
}
