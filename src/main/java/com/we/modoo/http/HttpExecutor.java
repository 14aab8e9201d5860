/*
 * Carries out one HTTP request described by the HttpRequest in mRequest. execute opens the
 * connection, applies the timeout and headers, and writes the body, gzip-compressing it when a
 * header asks for that. It then routes the connection to onSuccess for 2xx codes or onFailure
 * otherwise, passing null when anything throws. Both callbacks forward to the request's
 * handleResponse, so the request decides what the code means. getResponseStream gives handlers a
 * body stream that is unzipped when the server marks it as gzip-encoded.
 */
package com.we.modoo.http;

import android.text.TextUtils;

import com.we.modoo.util.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class HttpExecutor {
    /**
     * Set by the caller before the executor runs; every step reads it.
     */
    public HttpRequest mRequest = null;

    public interface HttpRequest {
        Map<String, String> getHeaders();

        void handleResponse(HttpURLConnection httpURLConnection);

        int getMode();

        String getUrl();

        byte[] getBody();

        int getTimeout();

        /**
         * Integer codes compared against getMode(): 1 is GET, 2 is POST.
         */
        final class RequestMode {
            public static final int GET;
            public static final int POST;

            static {
                StringDecoder.decode("");
                GET = 1;
                StringDecoder.decode("");
                POST = 2;
            }

            protected RequestMode() {
            }
        }
    }


    public HttpExecutor() {
        StringDecoder.decode("");
    }

    public static byte[] compress(byte[] data) {
        // Null or empty input yields null, not an empty gzip stream.
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(data);
            // close() writes the gzip trailer, so the buffer is only complete after it.
            gZIPOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void execute(HttpExecutor httpExecutor) {
        try {
            String urlString = httpExecutor.mRequest.getUrl();
            byte[] body = httpExecutor.mRequest.getBody();
            URL url = new URL(urlString);
            URLConnection openConnection = url.openConnection();
            HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
            httpURLConnection.setRequestMethod(StringDecoder.decode(""));
            httpURLConnection.setConnectTimeout(httpExecutor.mRequest.getTimeout() * 1000);
            // setDoOutput must be true before getOutputStream can send a body.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            Map<String, String> headers = httpExecutor.mRequest.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (String name : headers.keySet()) {
                    httpURLConnection.setRequestProperty(name, headers.get(name));
                }
            }
            OutputStream outputStream = httpURLConnection.getOutputStream();
            // Reads back a header copied from the map. The body is compressed only when that
            // header equals the expected value; a missing or different value sends the raw bytes.
            String requestProperty = httpURLConnection.getRequestProperty(StringDecoder.decode(""));
            if (TextUtils.isEmpty(requestProperty) || !StringDecoder.decode("").equals(requestProperty)) {
                outputStream.write(body);
            } else {
                // For a null or empty body, compress returns null and the write throws, which
                // lands in the catch as onFailure(null).
                byte[] compressed = HttpExecutor.compress(body);
                outputStream.write(compressed);
            }
            outputStream.flush();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                httpExecutor.onSuccess(httpURLConnection);
            } else {
                httpExecutor.onFailure(httpURLConnection);
            }
        } catch (Exception | Error e) {
            httpExecutor.onFailure(null);
        }
    }

    public static InputStream getResponseStream(HttpURLConnection httpURLConnection) {
        try {
            InputStream inputStream = httpURLConnection.getInputStream();
            if (inputStream == null) {
                return inputStream;
            }
            // The stream is wrapped for gzip decoding only when Content-Encoding matches; any
            // failure returns null instead of throwing.
            String contentEncoding = httpURLConnection.getContentEncoding();
            if (contentEncoding != null && TextUtils.equals(contentEncoding, StringDecoder.decode(""))) {
                inputStream = new GZIPInputStream(inputStream);
            }
            return inputStream;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * onFailure and onSuccess both pass the connection to handleResponse, and the request reads
     * the code itself to tell them apart.
     */
    public final void onFailure(HttpURLConnection httpURLConnection) {
        this.mRequest.handleResponse(httpURLConnection);
    }

    public final void onSuccess(HttpURLConnection httpURLConnection) {
        this.mRequest.handleResponse(httpURLConnection);
    }
}
