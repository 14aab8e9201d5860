/*
 * Drives StrategyClient strategy 797 through RichOX against a loopback server. The server keeps
 * the first posted body and answers every request with the same JSON: code 0 and a coin asset with
 * delta 100. setUp points the richox.custom.domain property at that server and sets
 * AssetManager.instance to null before calling RichOX.init. tearDown stops the server and clears
 * the property. Each result arrives through a CommonCallback that completes a future, and the
 * tests wait on that future for up to ten seconds.
 */
package com.we.modoo.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.richox.base.CommonBuilder;
import com.richox.base.CommonCallback;
import com.richox.base.InitCallback;
import com.richox.base.RichOX;
import com.richox.strategy.normal.bean.NormalAssetStock;
import com.richox.strategy.normal.bean.NormalAssetsInfo;
import com.sun.net.httpserver.HttpServer;
import com.we.modoo.asset.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StrategyClientTest {

    private HttpServer server;
    /**
     * Only the first complete call takes effect, so this future holds the earliest request body
     * and ignores later ones.
     */
    private final CompletableFuture<String> posted = new CompletableFuture<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // Reads the whole request body before answering, so the recorded text is complete.
                in.transferTo(body);
            }
            posted.complete(body.toString(StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"asset_name\":\"coin\",\"delta_amount\":100}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The server URL ends with a slash and is set before RichOX.init runs.
        System.setProperty("richox.custom.domain", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AssetManager.instance = null;
        RichOX.init(RuntimeEnvironment.getApplication(), new CommonBuilder.Builder().setAppId("")
                .setDeviceId(RichOX.genDefaultDeviceId(RuntimeEnvironment.getApplication()))
                .setChannel("bytedance").build(), new InitCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Turns a failed init into an AssertionError on whichever thread runs the
                        // callback.
                        throw new AssertionError(message);
                    }
                });
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("richox.custom.domain");
    }

    /** A callback that completes the future with the result, or with "failed <code>". */
    private static <T> CommonCallback<T> into(CompletableFuture<Object> future) {
        return new CommonCallback<T>() {
            @Override
            public void onSuccess(T result) {
                future.complete(result);
            }

            @Override
            public void onFailed(int code, String message) {
                future.complete("failed " + code);
            }
        };
    }

    @Test
    public void queryAssetInfoDeliversTheAssetStock() throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        StrategyClient.getStrategy(797).queryAssetInfo(into(result));

        // If the call failed, the future holds a "failed" string and this cast throws
        // ClassCastException.
        List<NormalAssetStock> stock = ((NormalAssetsInfo) result.get(10, TimeUnit.SECONDS)).getAssetStockList();
        // Two stocks are expected although the answer names one asset. The first is coin with
        // amount 0, so the answer's delta_amount of 100 does not show up as that stock's amount.
        assertEquals(2, stock.size());
        assertEquals("coin", stock.get(0).getAssetName());
        assertEquals(0, stock.get(0).getAssetAmount(), 0);
    }

    @Test
    public void aMissionWhoseResponseCannotBeReadFailsWithTheTaskCode() throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        StrategyClient.getStrategy(797).executeCustomRules("watch_video", into(result));

        // The same code-0 answer is expected to make executeCustomRules fail with code 5911.
        assertEquals("failed 5911", result.get(10, TimeUnit.SECONDS));
        // The request that reached the server must be JSON and must carry device_id.
        JSONObject request = new JSONObject(posted.get(10, TimeUnit.SECONDS));
        assertTrue(request.has("device_id"));
    }
}
