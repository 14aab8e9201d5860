/*
 * Performs a blocking HTTP GET or POST described by the RequestConfig held in config, then hands
 * the connection to that config's readResponse, which reads the status and calls the callback. The
 * config must be set before either execute method runs, and RequestRunner picks which method to
 * call from the configured method. Any exception or error while building the URL, connecting,
 * writing the body or reading the status is caught and reported through notifyFailure instead of
 * being thrown to the caller.
 */
package com.we.modoo.request;

import com.welsalin.ads.core.api.utils.LogUtil;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpRequest {
    /**
     * Must be set to a RequestConfig before executing, because every method casts it to that
     * class.
     */
    public RequestConfigHolder config = null;

    public final void executeGet() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(((RequestConfig) config).url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // The config timeout is in seconds, so 15 becomes 15000 ms here, applied to connecting
            // only.
            connection.setConnectTimeout(((RequestConfig) config).timeout * 1000);
            Map<String, String> requestHeaders = ((RequestConfig) config).headers;
            if (null != requestHeaders && !requestHeaders.isEmpty()) {
                for (String key : requestHeaders.keySet()) {
                    connection.setRequestProperty(key, requestHeaders.get(key));
                }
            }
            connection.connect();
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                ((RequestConfig) config).readResponse(connection, true);
            } else {
                ((RequestConfig) config).readResponse(connection, false);
            }
        } catch (Exception | Error exception) {
            exception.printStackTrace();
            // Passing null makes readResponse skip the connection entirely and report onFail with
            // code -1.
            notifyFailure(null);
        }
    }

    public final void executePost() {
        HttpURLConnection conn = null;
        try {
            String requestUrl = ((RequestConfig) config).url;
            LogUtil.d("JsonRequest", "requestUrl is " + requestUrl);
            String data = ((RequestConfig) config).body;
            LogUtil.d("JsonRequest", "doPost() data:" + data);
            URL postUrl = new URL(requestUrl);
            conn = (HttpURLConnection) postUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(((RequestConfig) config).timeout * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            Map<String, String> requestHeaders = ((RequestConfig) config).headers;
            if (null != requestHeaders && !requestHeaders.isEmpty()) {
                for (String key : requestHeaders.keySet()) {
                    conn.setRequestProperty(key, requestHeaders.get(key));
                }
            }
            // Opening the output stream connects implicitly, so no connect() call is needed here;
            // getResponseCode below then completes the request and waits for the reply.
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.write(data);
            out.flush();
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                ((RequestConfig) config).readResponse(conn, true);
            } else {
                ((RequestConfig) config).readResponse(conn, false);
            }
        } catch (Exception|Error e) {
            notifyFailure(null);
        }
    }

    public final void notifyFailure(HttpURLConnection connection) {
        ((RequestConfig) config).readResponse(connection, false);
    }
    
    /**
     * Its only content is the Method enum, and RequestConfig is the implementation every cast in
     * this class expects.
     */
    public interface RequestConfigHolder {
        enum Method {
            GET, POST
        }
    }
}
