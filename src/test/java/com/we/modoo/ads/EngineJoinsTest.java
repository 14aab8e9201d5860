/*
 * Checks the links between parts of the engine: the adapter factory choosing an adapter by network
 * and ad type, an adapter's activity lifecycle listener, the loader's handling of feed clicks and
 * closes together with the tracker, and the event reporter reaching a registered event callback.
 * The lineItem helper builds a minimal item with its own unit and an empty serverExtras map, which
 * tests pass to the factory or the loader. The tracker listener and the event callback are
 * registered on shared instances and removed again in finally blocks, so they do not leak into
 * later tests.
 */
package com.we.modoo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.SimpleTrackerListener;
import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.custom.EventCallback;
import com.welsalin.ads.core.api.tracker.custom.EventData;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adloader.AdUnitLoader;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.cache2.EventReporter;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.listener.FeedAdListener2;
import com.welsalin.ads.mediation.splash.SigmobSplash;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineJoinsTest {

    @Before
    public void setUp() {
        // Every test here works against the default engine initialized with the test application.
        WelsaLinAds.getDefault().init(RuntimeEnvironment.getApplication(), "app");
    }

    private static MediationLineItem lineItem(Network network, AdType adType) {
        MediationLineItem lineItem = MediationLineItem.create();
        lineItem.placementId = "p1";
        lineItem.network = network;
        lineItem.adType = adType;
        lineItem.adUnitImpl = AdUnitConfig.create("unit", adType);
        // Gives adapters created from this item an empty extras map to read.
        lineItem.serverExtras = new HashMap<>();
        return lineItem;
    }

    @Test
    public void adapterFactoryFindsTheNetworksAdapterAndNoneForANetworkWithout() {
        AdController adapter = AdapterFactory.create(RuntimeEnvironment.getApplication(),
                lineItem(Network.SNEBULAM, AdType.Interstitial));
        // The factory picks the adapter class from the item's network and ad type; the test checks
        // only the class's simple name.
        assertEquals("WelsaLinMInterstitial", adapter.getClass().getSimpleName());
        // For this network and interstitial type the factory returns null rather than throwing.
        assertNull(AdapterFactory.create(RuntimeEnvironment.getApplication(), lineItem(Network.ADMOB, AdType.Interstitial)));
    }

    @Test
    public void anAdaptersLifecycleListenerHearsTheActivitiesUntilTheAdapterIsDestroyed() {
        AdController adapter = AdapterFactory.create(RuntimeEnvironment.getApplication(),
                lineItem(Network.SIGMOB, AdType.Splash));
        Robolectric.buildActivity(Activity.class).create().resume();
        adapter.innerDestroy();
        // The adapter records lifecycle calls only while alive: the first activity's create and
        // resume are recorded, and those of the second, started after innerDestroy, are not.
        Robolectric.buildActivity(Activity.class).create().resume();
        assertEquals("[create, resume]", ((SigmobSplash) adapter).calls.toString());
    }

    @Test
    public void aFeedClickIsTrackedAndDispatchedAsAClickAndACloseAsAClose() {
        final List<String> seen = new ArrayList<>();
        SimpleTrackerListener tracker = new SimpleTrackerListener() {
            @Override
            public void onAdClosed(TrackerInfo info) {
                seen.add("tracked close");
            }
        };
        MediationLineItem feedItem = lineItem(Network.GDT, AdType.FeedList);
        // The feed item is added to its own unit so the loader built on that unit knows it.
        feedItem.adUnitImpl.lineItems.add(feedItem);
        // No load function is given because the test calls the loader's feed callbacks directly
        // instead of loading.
        AdUnitLoader<AdController> loader = new AdUnitLoader<>(feedItem.adUnitImpl, null, null);
        loader.setLoadListener(new FeedAdListener2() {
            @Override
            public void onFeedAdShown(String placementId, Feed feed) {
                seen.add("shown");
            }

            @Override
            public void onFeedAdClicked(String placementId, Feed feed) {
                seen.add("clicked");
            }

            @Override
            public void onFeedAdClosed(String placementId, Feed feed) {
                seen.add("closed");
            }

            @Override
            public void onAdLoaded(String placementId) {
            }

            @Override
            public void onAdFailedToLoad(String placementId, AdError error) {
            }

            @Override
            public void onAdShown(String placementId) {
            }

            @Override
            public void onAdClicked(String placementId) {
            }

            @Override
            public void onAdClosed(String placementId, boolean flag) {
            }
        });

        WelsaLinAdsTracker.getInstance().registerListener(tracker);
        try {
            // A null feed is passed; only the dispatch of the click and the close is checked.
            loader.onFeedAdClicked("p1", null);
            loader.onFeedAdClosed("p1", null);
        } finally {
            WelsaLinAdsTracker.getInstance().unRegisterListener(tracker);
        }

        // The click reaches the load listener as clicked. The close is first seen by the tracker
        // and then forwarded as closed. The tracker overrides only onAdClosed, so a click adds no
        // tracked entry, and no shown entry appears because no show was reported.
        assertEquals("[clicked, tracked close, closed]", seen.toString());
    }

    @Test
    public void aReportedEventReachesTheRegisteredEventCallback() throws Exception {
        final List<EventData> received = new ArrayList<>();
        EventCallback callback = new EventCallback() {
            @Override
            public void onEvent(EventData data) {
                received.add(data);
            }
        };
        WelsaLinAds.getDefault().registerEventCallback(callback);
        try {
            // Reports a JSON object with a single unit key while the callback is registered.
            EventReporter.reportRaw(new JSONObject().put("unit", "u1"));
        } finally {
            WelsaLinAds.getDefault().unRegisterEventCallback(callback);
        }
        // Exactly one event arrives, and its payload still has the unit key.
        assertEquals(1, received.size());
        assertTrue(received.get(0).getEvent().has("unit"));
    }
}
