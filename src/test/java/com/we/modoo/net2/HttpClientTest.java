/*
 * Runs the net2 HttpClient and two caller-facing entry points, HttpRequest.send and
 * net.HttpClient.post, against an in-process HttpServer on loopback. Each callback pushes an "ok",
 * "error" or "failure" string into one queue, and next() waits for it, so the asynchronous replies
 * are read in order on the test thread. The /echo handler reflects the method, the X-Test header
 * and the body, and it mirrors gzip, so one string comparison covers headers, request encoding and
 * response decoding. The /broken handler always answers 500.
 */
package com.we.modoo.net2;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.we.modoo.http.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** The one HTTP runner (net2) and its callers' names for it, against a server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private String base;
    /**
     * Holds at most four results; ArrayBlockingQueue.add throws IllegalStateException when full,
     * and each test here adds at most two.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", this::echo);
        server.createContext("/broken", exchange -> {
            // A length of -1 sends the 500 with no response body at all.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Answers the method, the X-Test header and the (un-gzipped) body; gzips the answer when the request was gzipped. */
    private void echo(HttpExchange exchange) throws java.io.IOException {
        // Only an exact "gzip" Content-Encoding turns on decoding, and the same flag decides
        // whether the answer is gzipped back.
        boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        InputStream in = gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody();
        // A missing X-Test header prints as "null", so a POST without it echoes "POST null {...}".
        String answer = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " "
                + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        if (gzip) {
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            out = gzip(out);
        }
        // The declared length is that of the possibly gzipped bytes, so it matches what is
        // written.
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Adapts the net2 callback to the shared queue with the same "ok " and "error " prefixes the
     * assertions compare against.
     */
    private HttpClient.ResponseCallback collect() {
        return new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                results.add("ok " + data);
            }

            @Override
            public void onError(int code) {
                results.add("error " + code);
            }
        };
    }

    private String next() throws InterruptedException {
        // Waits ten seconds, then turns a missing result into "no answer" so a silent call fails
        // the assertion with a readable value instead of null.
        String result = results.poll(10, TimeUnit.SECONDS);
        return result == null ? "no answer" : result;
    }

    @Test
    public void getSendsTheHeadersAndDeliversTheBody() throws Exception {
        HttpRequest.send(base + "/echo", Collections.singletonMap("X-Test", "h1"), 5, new HttpRequest.Callback() {
            @Override
            public void onSuccess(String response) {
                results.add("ok " + response);
            }

            @Override
            public void onFailure(int code) {
                results.add("failure " + code);
            }
        });

        // A GET has no body, so the echo is the method, the header value and an empty body, which
        // leaves a trailing space.
        assertEquals("ok GET h1 ", next());
    }

    @Test
    public void postGzipsTheBodyAndUnzipsTheAnswerWhenAskedTo() throws Exception {
        // The gzip header makes the echo decode the request and gzip its reply. A plain matching
        // string therefore shows that the body was compressed going out and unzipped coming back.
        HttpClient.post(base + "/echo", Collections.singletonMap("Content-Encoding", "gzip"),
                "{\"total_ol\":60}".getBytes(StandardCharsets.UTF_8), 5, collect());

        assertEquals("ok POST null {\"total_ol\":60}", next());
    }

    @Test
    public void errorStatusAndRefusedConnectionEndInOnError() throws Exception {
        // The older net.HttpClient with null headers is expected to report the 500 through
        // onError(500), not through onResponse.
        com.we.modoo.net.HttpClient.post(base + "/broken", null, new byte[]{1}, 5,
                new com.we.modoo.net.HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(String body) {
                        results.add("ok " + body);
                    }

                    @Override
                    public void onError(int code) {
                        results.add("error " + code);
                    }
                });
        assertEquals("error 500", next());

        // With the server stopped, the connection fails, and the net2 client is expected to report
        // that as code -1.
        server.stop(0);
        HttpClient.get(base + "/echo", null, 2, collect());
        assertEquals("error -1", next());
    }

    private static byte[] gzip(byte[] data) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream through try-with-resources writes the gzip trailer before
        // the bytes are taken.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }
}
