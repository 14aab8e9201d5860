/* Stand-in for the rewards SDK's HTTP client (see RichOX): a real POST, answered on the caller's thread. */
package com.richox.base.roxhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class JsonRequestHelper {

    public interface OnRequestListener {
        void onSuccess(String response);

        void onFail(int status);
    }

    /** POSTs body to url; a status other than 200 fails with that status, no answer at all with -1. */
    public static void post(String url, Map<String, String> headers, String body, OnRequestListener listener) {
        int status;
        String response = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            status = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (response != null) {
            listener.onSuccess(response);
        } else {
            listener.onFail(status);
        }
    }
}
