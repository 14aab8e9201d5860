/*
 * Checks DownloadManager against a local server with three paths. /game.apk serves 100000 bytes,
 * /broken.apk answers 503 and /missing.apk answers 404, the last two counting their hits. The one
 * test uses the shared instance: the full download must match byte for byte and end at 100
 * percent. The 503 must be requested twice and reported with no file left behind. The 404 must be
 * requested once. Listener callbacks are collected by polling the main looper.
 */
package com.welsalin.ads.core.libs.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * serve() fills this with (byte) i, which wraps every 256 bytes (byte 256 is 0 again), so a
     * misplaced or dropped chunk shows up in the comparison.
     */
    private final byte[] apk = new byte[100_000];
    /**
     * Atomic because the handlers run on the server's threads while the test reads the counts.
     */
    private final AtomicInteger brokenHits = new AtomicInteger();
    private final AtomicInteger missingHits = new AtomicInteger();
    private HttpServer server;

    private static class Recorder extends SimpleDownloadListener {
        Uri file;
        int failedStatus;
        final List<Integer> percents = new ArrayList<>();

        @Override
        public void onDownloadComplete(Uri file) {
            this.file = file;
        }

        @Override
        public void onDownloadFailed(int statusCode, String msg) {
            failedStatus = statusCode;
        }

        @Override
        public void onDownloadProgress(long soFarBytes, long totalBytes, int percent) {
            percents.add(percent);
        }

        /**
         * Done once a file URI or a nonzero failure status arrives; a failure reported with status
         * 0 would not count, and waitFor would run to its limit.
         */
        boolean done() {
            return file != null || failedStatus != 0;
        }
    }

    /**
     * Returns the base URL built from the port the system chose; the server is stopped after the
     * test.
     */
    private String serve() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.createContext("/broken.apk", exchange -> {
            brokenHits.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.createContext("/missing.apk", exchange -> {
            missingHits.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 s, idling the main looper so callbacks
     * posted there reach the recorder.
     */
    private static void waitFor(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 500 && !recorder.done(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anApkIsDownloadedWithItsProgressAndAFailureIsRetriedOnlyWhenTheServerErred() throws Exception {
        String base = serve();
        DownloadManager manager = DownloadManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());

        Recorder game = new Recorder();
        manager.downloadApk(base + "/game.apk", game);
        // The URL must count as downloading as soon as downloadApk returns, before any of it is
        // done.
        assertTrue(manager.isDownloading(base + "/game.apk"));
        waitFor(game);
        assertArrayEquals(apk, Files.readAllBytes(new File(game.file.getPath()).toPath()));
        assertEquals(manager.getDownloadFilePath(base + "/game.apk"), game.file.getPath());
        // The last progress value must be 100; earlier values are not checked.
        assertEquals(100, (int) game.percents.get(game.percents.size() - 1));
        assertFalse(manager.isDownloading(base + "/game.apk"));

        Recorder broken = new Recorder();
        manager.downloadApk(base + "/broken.apk", broken);
        waitFor(broken);
        assertEquals(503, broken.failedStatus);
        // Two hits means the 503 was tried once more before the failure was reported.
        assertEquals(2, brokenHits.get());
        assertFalse(new File(manager.getDownloadFilePath(base + "/broken.apk")).exists());

        Recorder missing = new Recorder();
        manager.downloadApk(base + "/missing.apk", missing);
        waitFor(missing);
        assertEquals(404, missing.failedStatus);
        // One hit means the 404 was reported without a retry.
        assertEquals(1, missingHits.get());
    }
}
