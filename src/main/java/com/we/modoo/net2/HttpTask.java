/*
 * Runs one HTTP GET or POST on a background thread and hands the connection back to a
 * RequestConfig listener. The caller sets the listener, then calls start, which picks sendGet or
 * sendPost by the listener's method; each ends in onSuccess for 2xx codes and in onFailure
 * otherwise. The listener then reads the body through readResponse, which may decrypt and unzip
 * it.
 */
package com.we.modoo.net2;

import android.text.TextUtils;

import com.we.modoo.request.DecryptParams;
import com.we.modoo.crypto.StreamDecryptor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 请求线程
 */
public class HttpTask {

    /**
     * 网络回调
     */
    public interface RequestConfig {

        String getUrl();

        byte[] getBody();

        int getTimeout();

        /**
         * Receives the connection and whether the code was 2xx; the connection is null when an
         * exception prevented a status.
         */
        void onResult(HttpURLConnection connection, boolean success);

        enum HttpMethod {
            GET, POST
        }

        HttpMethod getMethod();

        Map<String, String> getHeaders();
    }


    /**
     * Must be set before start, because the worker thread reads it without a null check.
     */
    public RequestConfig listener = null;

    /**
     * Returns null when getInputStream yields null or throws, and HttpURLConnection throws there
     * for 4xx and 5xx codes.
     */
    public static InputStream readResponse(HttpURLConnection connection) {
        InputStream responseStream = null;
        try {
            responseStream = connection.getInputStream();
            if (responseStream == null) {
                return null;
            } else {
                // When the header check passes, the body is decrypted with the DecryptParams key
                // and IV and then always unzipped, whatever Content-Encoding says.
                if (!TextUtils.isEmpty(connection.getHeaderField("")) && connection.getHeaderField("").equalsIgnoreCase("")) {
                    return new GZIPInputStream(StreamDecryptor.decrypt(responseStream, DecryptParams.KEY, DecryptParams.IV));
                }

                //handle gzip
                String contentEncoding = connection.getContentEncoding();
                // The match is exact and case-sensitive, so any other value returns the raw
                // stream.
                if (contentEncoding != null && TextUtils.equals(contentEncoding, "gzip")) {
                    responseStream = new GZIPInputStream(responseStream);
                }
                return responseStream;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // If the GZIPInputStream constructor throws, for example on a body without a gzip header,
        // the raw stream assigned earlier comes back instead.
        return responseStream;
    }

    public final void sendGet() {
        try {
            String url = listener.getUrl();
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod("GET");
            // Only the connect timeout is set, so reads keep the default of no limit.
            conn.setConnectTimeout(listener.getTimeout() * 1000);
            Map<String, String> headers = listener.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Any 2xx counts as success, and other codes pass the open connection to onFailure so
            // the listener can still inspect it.
            if (responseCode >= 200 && responseCode < 300) {
                onSuccess(conn);
            } else {
                onFailure(conn);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            // Any exception, such as a bad URL or a connect timeout, reports failure with a null
            // connection.
            onFailure(null);
        }
    }

    public void setListener(RequestConfig listener) {
        this.listener = listener;
    }

    /**
     * Returns null for null or empty input and when compression fails; the gzip stream is closed
     * before toByteArray so its trailer is written.
     */
    public final byte[] gzip(byte[] data) {
        byte[] contentByte = null;
        if (data != null && data.length > 0) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(
                        byteArrayOutputStream);
                gzipOutputStream.write(data);
                gzipOutputStream.close();
                contentByte = byteArrayOutputStream.toByteArray();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return contentByte;
    }

    public final void sendPost() {
        OutputStream outputStream;
        try {
            String url = listener.getUrl();
            byte[] postData = listener.getBody();
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(listener.getTimeout() * 1000);
            // doOutput must be true before getOutputStream is called below, or that call throws.
            conn.setDoOutput(true);
            conn.setDoInput(true);

            Map<String, String> headers = listener.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }
            outputStream = conn.getOutputStream();

            // The check reads back the Content-Encoding header the caller supplied, and only an
            // exact gzip value compresses the body.
            String contentEncoding = conn.getRequestProperty("Content-Encoding");
            if (!TextUtils.isEmpty(contentEncoding) && "gzip".equals(contentEncoding)) {
                // A null body, or an empty one under gzip where gzip returns null, makes write
                // throw and the request end in onFailure(null).
                outputStream.write(this.gzip(postData));
            } else {
                outputStream.write(postData);
            }

            outputStream.flush();
            int responseCode = conn.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                onSuccess(conn);
            } else {
                onFailure(conn);
            }
        } catch (Exception | Error e) {
            onFailure(null);
        }
    }

    public final void onSuccess(HttpURLConnection conn) {
        listener.onResult(conn, true);
    }

    public void start() {
        // Each call creates its own cached thread pool and runs one task on it.
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                // A null method matches neither branch, so no request is sent and the listener is
                // never called.
                RequestConfig.HttpMethod method = listener.getMethod();
                if (method == RequestConfig.HttpMethod.GET) {
                    sendGet();
                } else if (method == RequestConfig.HttpMethod.POST) {
                    sendPost();
                }
            }
        });
    }

    public final void onFailure(HttpURLConnection conn) {
        listener.onResult(conn, false);
    }
}
