/*
 * Checks how tracker2 turns ad events into reports. AdInfoFactory reads title, click URL, network
 * and price out of network ad objects. AdTracker posts shown-ad tracks to the URL in the probe.url
 * system property, caches a track whose post fails, and resends it on the next init. A loopback
 * server records each posted body and replies with the status held in answer. AdTracker and
 * TrackCache are static singletons, and the tracker's listener stays registered with
 * WelsaLinAdsTracker. setUp therefore unregisters any live listener and nulls both instances, and
 * tearDown unregisters again.
 */
package com.we.modoo.tracker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.msdk.adapter.baidu.BaiduSplashLoader;
import com.sun.net.httpserver.HttpServer;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.we.modoo.adinfo2.AdInfoFactory;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.model.AdData2;
import com.we.modoo.track.TrackCache;
import com.we.modoo.tracker.AdTrackUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {

    private final BlockingQueue<String> posted = new LinkedBlockingQueue<>();
    /**
     * The status for the next reply. It is volatile because the server thread reads it while the
     * test thread changes it between posts.
     */
    private volatile int answer = 200;
    private HttpServer server;
    private Context context;

    /** The object an aggregator's splash keeps: the Baidu splash ad somewhere among its fields. */
    static class AggregatorSplash {
        final Object ad;

        AggregatorSplash(Object ad) {
            this.ad = ad;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        WelsaLinAds.getDefault().init(context, "app");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ggza", exchange -> {
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // The property holds the full endpoint including the path, and it is set before any test
        // creates an AdTracker.
        System.setProperty("probe.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ggza");
        // A test that started the app (TauruxManager.init) left its tracker listening.
        if (AdTracker.instance != null) {
            WelsaLinAdsTracker.getInstance().unRegisterListener(AdTracker.instance.trackerListener);
        }
        // Both singletons start from null, so the next getInstance call cannot reuse a tracker or
        // cache from an earlier test.
        AdTracker.instance = null;
        TrackCache.instance = null;
    }

    @After
    public void tearDown() {
        // Without this, the listener stays registered with the WelsaLinAdsTracker singleton after
        // the test ends.
        if (AdTracker.instance != null) {
            WelsaLinAdsTracker.getInstance().unRegisterListener(AdTracker.instance.trackerListener);
        }
        System.clearProperty("probe.url");
        server.stop(0);
    }

    /**
     * Builds a minimal line item: placement p1, the given network and ad type, a unit config named
     * unit, and empty, non-null server extras.
     */
    private static MediationLineItem lineItem(Network network, AdType adType) {
        MediationLineItem lineItem = MediationLineItem.create();
        lineItem.placementId = "p1";
        lineItem.network = network;
        lineItem.adType = adType;
        lineItem.adUnitImpl = AdUnitConfig.create("unit", adType);
        lineItem.serverExtras = new HashMap<>();
        return lineItem;
    }

    /**
     * Reports an interstitial shown for 1500 ms through the shared WelsaLinAdsTracker, which hands
     * it to registered listeners such as AdTracker's.
     */
    private void showAd(Network network) {
        WelsaLinAdsTracker.getInstance().trackAdShown(InnerTrackItem.create()
                .setLineItem(lineItem(network, AdType.Interstitial))
                .setAdContentInfo(new AdContentInfo())
                .setDuration(1500));
    }

    /** The tracks in the cache once the running submit and the cache's writes are done. */
    private int cachedTracks() throws Exception {
        // Drains the submit executor first and the cache's executor second, each with a ten-second
        // limit, before the cache is counted.
        AdTrackUtil.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        TrackCache cache = TrackCache.getInstance(context);
        cache.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        return cache.getCachedTracks().size();
    }

    @Test
    public void anAggregatorsBaiduSplashIsReadIntoTitleAndClickUrl() throws Exception {
        // The JSON the BaiduSplashAd is built from; tit and curl are expected to come out as the
        // title and the click URL.
        JSONObject adJson = new JSONObject()
                .put("qk", "q-1")
                .put("tit", "Chess Academy")
                .put("desc", "Learn openings")
                .put("curl", "https://ads.example/click/1");
        TrackerInfo info = new TrackerInfo();
        info.lineItem = lineItem(Network.MOBRAIN, AdType.Splash);
        // The ad sits inside an AggregatorSplash under a MOBRAIN line item, so the factory has to
        // reach through the wrapper to find it.
        info.getAdContentInfo().setNetworkAd(new AggregatorSplash(new BaiduSplashLoader.BaiduSplashAd(adJson)));

        AdData2 data = AdInfoFactory.createNetworkAdapter(context, info).getAdData();

        assertNotNull(data);
        assertEquals("Chess Academy", data.adData.adTitle);
        assertEquals("https://ads.example/click/1", data.adData.clickUrl);
        // The result names BAIDU as the ad's network, while lineItemInfo keeps MOBRAIN from the
        // line item.
        assertEquals(Network.BAIDU.getNetworkId(), data.networkId);
        assertEquals(Network.MOBRAIN.getNetworkId(), data.lineItemInfo.networkId);
    }

    @Test
    public void aKuaishouAdsEcpmIsItsPrice() {
        TrackerInfo info = new TrackerInfo();
        info.lineItem = lineItem(Network.KUAISHOU, AdType.RewardedVideo);

        // The ecpm of 250 in the first adInfo entry is expected as the price string "250.0".
        AdData2 data = AdInfoFactory.parseKuaishouAdJson(context, "{\"adInfo\":[{\"adBaseInfo\":{\"ecpm\":250}}]}", info);

        assertEquals("250.0", data.adData.price);
    }

    @Test
    public void aShownAdIsSubmittedToTheProbeUrl() throws Exception {
        // init registers the trackerListener that turns shown ads into posts.
        AdTracker.getInstance().init(context);

        showAd(Network.ADMOB);

        // Posting is asynchronous; poll waits up to ten seconds and gives null on timeout.
        String body = posted.poll(10, TimeUnit.SECONDS);
        assertNotNull(body);
        JSONObject track = new JSONObject(body);
        // A shown ad posts the event imp, its duration and the line item's network id.
        assertEquals("imp", track.getString("event"));
        assertEquals(1500, track.getLong("duration"));
        assertEquals(Network.ADMOB.getNetworkId(), track.getJSONObject("line_item").getInt("network_id"));
    }

    @Test
    public void aFailedSubmitIsCachedAndResentAtTheNextStart() throws Exception {
        // A 503 makes this first post fail, so the track should land in the cache.
        answer = 503;
        AdTracker.getInstance().init(context);
        showAd(Network.ADMOB);
        String failed = posted.poll(10, TimeUnit.SECONDS);
        assertNotNull(failed);
        assertEquals(1, cachedTracks());

        answer = 200;
        // Unregistering and nulling act as a restart, and the new init is expected to find the
        // cached track and post it.
        WelsaLinAdsTracker.getInstance().unRegisterListener(AdTracker.instance.trackerListener);
        AdTracker.instance = null;
        AdTracker.getInstance().init(context);

        // The resent body must equal the failed one. Afterwards the cache is empty and nothing
        // else was posted, so it was sent only once.
        assertEquals(failed, posted.poll(10, TimeUnit.SECONDS));
        assertEquals(0, cachedTracks());
        assertTrue(posted.isEmpty());
    }
}
