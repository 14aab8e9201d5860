/*
 * Drives the ad adapter base classes and the unit loaders directly under Robolectric, using
 * adapter subclasses whose network never answers by itself, so each test fires the listener
 * callbacks by hand and advances the main looper to let timeouts run. Events records every
 * listener call as a short string, and the assertions compare that list in order. setUp builds one
 * interstitial line item and adapter for the lifecycle tests. The loader tests instead build a
 * unit, add line items with lineItemOf, seed the loader's readyAds map and triedIds set with
 * adapters that are already loading, and then call loadNext or post the timeout task to see what
 * the loader requests or reports. The last two tests check parsing of line items and of auto-load
 * config from JSON.
 */
package com.we.modoo.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.AutoLoadConfig;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.api.model.Network;
import com.we.modoo.adloader.AdLoader;
import com.we.modoo.adloader.AdUnitLoader;
import com.we.modoo.adloader.TimeoutAdLoader;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.listener.RewardedAdListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdLoaderTest {

    /** An interstitial adapter whose network answers only when the test says so. */
    static class TestInterstitial extends BaseInterstitialAd {
        TestInterstitial(Context context, MediationLineItem lineItem) {
            super(context, lineItem);
        }

        /**
         * Does nothing, so a load stays pending until a test calls onAdLoaded on the listener or
         * the maximum load time runs out.
         */
        @Override
        public void loadAd() {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void show(@Nullable Activity activity) {
            // Reports the show at once through the base listener, which is how the shown entry
            // reaches Events.
            getListener().onAdShown();
        }
    }

    /** A rewarded adapter whose network fails while it shows its ad. */
    static class FailingRewardedVideo extends RewardedVideoBase {
        FailingRewardedVideo(Context context, MediationLineItem lineItem) {
            super(context, lineItem);
        }

        @Override
        public void loadAd() {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void show(@Nullable Activity activity) {
            // Throws during the show; the rewarded test expects each such throw to come out as
            // onRewardedFailedToShow rather than leave innerShow.
            throw new IllegalStateException("player released");
        }
    }

    /**
     * Records each callback as a tag plus placement id so that call order can be checked as one
     * string; a load failure also carries the error code, and the two video callbacks record
     * nothing.
     */
    static class Events implements RewardedAdListener {
        /**
         * A new test instance is made for each test, so this list starts empty every time.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void onAdLoaded(String placementId) {
            seen.add("loaded " + placementId);
        }

        @Override
        public void onAdFailedToLoad(String placementId, AdError error) {
            seen.add("failed " + placementId + " " + error.getCode());
        }

        @Override
        public void onAdShown(String placementId) {
            seen.add("shown " + placementId);
        }

        @Override
        public void onAdClicked(String placementId) {
            seen.add("clicked " + placementId);
        }

        @Override
        public void onAdClosed(String placementId, boolean flag) {
            seen.add("closed " + placementId);
        }

        @Override
        public void onUserEarnedReward(MediationLineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
            seen.add("rewarded " + lineItem.getPlacementId());
        }

        @Override
        public void onRewardedFailedToShow(MediationLineItem lineItem, int code) {
            seen.add("reward failed " + lineItem.getPlacementId());
        }

        @Override
        public void onVideoAdStarted(String placementId) {
        }

        @Override
        public void onVideoAdEnded(String placementId) {
        }
    }

    /**
     * Rebuilt by setUp before every test, so adapter state never carries from one test into the
     * next.
     */
    private TestInterstitial ad;
    private final Events events = new Events();

    @Before
    public void setUp() {
        // Initializes the default engine with the test application and an app id before any
        // adapter or loader is built.
        WelsaLinAds.getDefault().init(RuntimeEnvironment.getApplication(), "app");
        MediationLineItem lineItem = MediationLineItem.create();
        lineItem.placementId = "p1";
        lineItem.network = Network.GDT;
        lineItem.adType = AdType.Interstitial;
        // The line item points at a unit of the same ad type as itself.
        lineItem.adUnitImpl = AdUnitConfig.create("unit", AdType.Interstitial);
        ad = new TestInterstitial(RuntimeEnvironment.getApplication(), lineItem);
        ad.setAdListener(events);
    }

    @Test
    public void aLoadThatGetsNoAnswerFailsAfterTheMaximumLoadTime() {
        // A started load reports loading, refuses a second load and is not yet ready to show.
        assertTrue(ad.innerLoadAd());
        assertTrue(ad.getStatus().isLoading());
        assertFalse(ad.innerCanLoad());
        assertFalse(ad.innerIsReady());

        // loadAd never answers, so idling one second past the maximum load time lets the load
        // timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ad.getMaxLoadTime() + 1));

        // Only the last recorded event is checked, and it must be the timeout failure for p1.
        assertEquals("failed p1 " + AdError.ERROR_CODE_TIMEOUT, events.seen.get(events.seen.size() - 1));
        assertFalse(ad.getStatus().isLoading());
    }

    @Test
    public void aLoadedAdIsReadyUntilShownAndConsumedOnClose() {
        assertTrue(ad.innerLoadAd());
        // Acts as the network answering: the ad becomes ready yet still refuses a new load.
        ad.getListener().onAdLoaded();
        assertTrue(ad.innerIsReady());
        assertFalse(ad.innerCanLoad());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.innerShow(activity);
        // The shown callback is run through the main looper, so it is idled before checking that
        // the show used up readiness.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.innerIsReady());

        ad.getListener().onAdClosed();
        // Idling past the maximum load time after the close shows that no timeout fires later: the
        // expected list has no failure entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ad.getMaxLoadTime() + 1));

        assertEquals("[loaded p1, shown p1, closed p1]", events.seen.toString());
        assertFalse(ad.innerIsReady());
        // After the close the adapter is not ready but accepts a new load.
        assertTrue(ad.innerCanLoad());
    }

    @Test
    public void anAdWhoseShowTimedOutShowsAgainAfterItsNextLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ad.innerLoadAd());
        ad.getListener().onAdLoaded();
        ad.innerShow(activity);
        // The show is never closed, so idling past the maximum show time lets the show time out;
        // the next assertion needs the adapter to accept a fresh load after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ad.getMaxShowTime() + 1));

        assertTrue(ad.innerLoadAd());
        ad.getListener().onAdLoaded();
        ad.innerShow(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // Both shows are recorded, so the timed-out first show does not block the second one.
        assertEquals("[loaded p1, shown p1, loaded p1, shown p1]", events.seen.toString());
    }

    @Test
    public void aRewardedAdWhoseShowFailsReportsItAndCanBeShownAgain() {
        MediationLineItem lineItem = MediationLineItem.create();
        lineItem.placementId = "r1";
        lineItem.network = Network.GDT;
        lineItem.adType = AdType.RewardedVideo;
        lineItem.adUnitImpl = AdUnitConfig.create("unit", AdType.RewardedVideo);
        FailingRewardedVideo rewarded = new FailingRewardedVideo(RuntimeEnvironment.getApplication(), lineItem);
        rewarded.setAdListener(events);
        assertTrue(rewarded.innerLoadAd());
        rewarded.getListener().onAdLoaded();

        // A null activity is enough here because this adapter throws before it could use one.
        rewarded.innerShow(null);
        shadowOf(Looper.getMainLooper()).idle();
        rewarded.innerShow(null);
        shadowOf(Looper.getMainLooper()).idle();

        // Each failing show adds one reward-failure entry and no shown or closed entry, and the
        // second attempt is still delivered after the first failed.
        assertEquals("[loaded r1, reward failed r1, reward failed r1]", events.seen.toString());
    }

    /** A line item of the unit, with the fields its comparison reads. */
    private static MediationLineItem lineItemOf(AdUnitConfig unit, String id) {
        MediationLineItem lineItem = MediationLineItem.create();
        lineItem.placementId = id;
        // The network unit id equals the placement id, so two items built with the same id are
        // expected to compare equal.
        lineItem.networkUnitId = id;
        // Sets the text fields to empty strings so the comparison reads non-null values; one test
        // sets serverJson back to null on purpose.
        lineItem.serverJson = lineItem.up = lineItem.ecpmText = lineItem.fallbackEcpmText = "";
        lineItem.network = Network.GDT;
        lineItem.adType = AdType.Interstitial;
        lineItem.adUnitImpl = unit;
        // Adds the item to the unit's list of line items, so a loader built on this unit sees
        // every item made here.
        unit.lineItems.add(lineItem);
        return lineItem;
    }

    /**
     * Builds an adapter for the line item and starts its load, asserting that the start worked, so
     * loader tests begin with an ad that is loading but not yet ready; its events go to a private
     * Events that no test reads.
     */
    private static TestInterstitial loadingAd(MediationLineItem lineItem) {
        TestInterstitial lineItemAd = new TestInterstitial(RuntimeEnvironment.getApplication(), lineItem);
        lineItemAd.setAdListener(new Events());
        assertTrue(lineItemAd.innerLoadAd());
        return lineItemAd;
    }

    @Test
    public void worthFirstWaitsForAHigherLineItemStillLoadingBeforeTakingALowerReadyOne() throws Exception {
        AdUnitConfig unit = AdUnitConfig.create("unit", AdType.Interstitial);
        // A parallel count of 2 lets both line items load at the same time.
        unit.loadMode = LoadMode.fromJson(new JSONObject("{\"parallel_count\":2}"));
        TestInterstitial high = loadingAd(lineItemOf(unit, "high"));
        TestInterstitial low = loadingAd(lineItemOf(unit, "low"));
        // Built with a load function that returns an empty result; the fields set below stand for
        // what a started request leaves: requested set, both adapters in readyAds and both ids in
        // triedIds.
        TimeoutAdLoader<AdController> loader = new TimeoutAdLoader<>(unit, null,
                lineItem -> new AdLoader.AdResult<>());
        loader.setEventListener(events);
        loader.requested = true;
        loader.readyAds.put("high", high);
        loader.readyAds.put("low", low);
        loader.triedIds.addAll(Arrays.asList("high", "low"));

        low.getListener().onAdLoaded();
        loader.loadNext();
        // With only the item added second loaded, loadNext reports nothing, because the item added
        // first, high, is still loading.
        assertEquals("[]", events.seen.toString());

        high.getListener().onAdLoaded();
        loader.loadNext();
        // Once high has loaded too, loadNext reports it, and only it, as the unit's loaded ad.
        assertEquals("[loaded high]", events.seen.toString());
    }

    @Test
    public void aShuffledUnitRequestsAHeaderBiddingLineItemThatHasNoAdYet() throws Exception {
        AdUnitConfig unit = AdUnitConfig.create("unit", AdType.Interstitial);
        // Sets mode 1 with a parallel count of 2; the item marked headerBidding below gets no
        // adapter in readyAds and is not in triedIds.
        unit.loadMode = LoadMode.fromJson(new JSONObject("{\"mode\":1,\"parallel_count\":2}"));
        TestInterstitial loading = loadingAd(lineItemOf(unit, "loading"));
        lineItemOf(unit, "bidding").headerBidding = true;
        List<String> requested = new ArrayList<>();
        // Records each placement the loader asks for and answers with an internal error, so only
        // the request itself is observed.
        AdUnitLoader<AdController> loader = new AdUnitLoader<>(unit, null, lineItem -> {
            requested.add(lineItem.getPlacementId());
            AdLoader.AdResult<AdController> result = new AdLoader.AdResult<>();
            result.error = AdError.INTERNAL_ERROR();
            return result;
        });
        loader.readyAds.put("loading", loading);
        loader.triedIds.add("loading");

        loader.loadNext();
        // loadNext asks only for the header-bidding item; the item already loading is not
        // requested again.
        assertEquals("[bidding]", requested.toString());
    }

    @Test
    public void aReleasedLoaderRequestsNothingWhenItsHeaderBiddingWaitEnds() throws Exception {
        AdUnitConfig unit = AdUnitConfig.create("unit", AdType.Interstitial);
        unit.loadMode = LoadMode.fromJson(new JSONObject("{\"parallel_count\":2}"));
        TestInterstitial loading = loadingAd(lineItemOf(unit, "loading"));
        lineItemOf(unit, "waterfall");
        List<String> requested = new ArrayList<>();
        AdUnitLoader<AdController> loader = new AdUnitLoader<>(unit, null, lineItem -> {
            requested.add(lineItem.getPlacementId());
            AdLoader.AdResult<AdController> result = new AdLoader.AdResult<>();
            result.error = AdError.INTERNAL_ERROR();
            return result;
        });
        loader.readyAds.put("loading", loading);
        loader.triedIds.add("loading");
        // as start() leaves a loader whose header bids are out
        loader.loading = true;
        // Posting the timeout task by hand makes a one-second wait pending without calling start.
        loader.handler.postDelayed(loader.timeoutTask, 1000);

        loader.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After release, two seconds pass so the wait ends, and the waterfall item must not be
        // requested.
        assertEquals("[]", requested.toString());
    }

    @Test
    public void aHeaderBiddingWaitThatEndsWithABidStillOutGoesOnWithTheUnit() throws Exception {
        AdUnitConfig unit = AdUnitConfig.create("unit", AdType.Interstitial);
        lineItemOf(unit, "waterfall");
        AdUnitLoader<AdController> loader = new AdUnitLoader<>(unit, null, lineItem -> new AdLoader.AdResult<>());
        loader.setEventListener(events);
        // as start() leaves a loader with two bids out, one of which has answered
        loader.loading = true;
        // Two header bids counted as pending while one id is recorded in headerBidIds matches the
        // state the comment above describes.
        loader.pendingHeaderBidCount = 2;
        loader.headerBidIds.add("silent");
        loader.handler.postDelayed(loader.timeoutTask, 1000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // When the wait ends with a bid still out the loader goes on with the unit; the empty
        // result then reaches the listener as a network-error failure with an empty placement id,
        // hence the two spaces in the expected string.
        assertEquals("[failed  " + AdError.ERROR_CODE_NETWORK_ERROR + "]", events.seen.toString());
    }

    @Test
    public void lineItemsWithoutNetworkPartsParseAndCompareEqual() {
        AdUnitConfig unit = AdUnitConfig.create("unit", AdType.Interstitial);
        MediationLineItem one = lineItemOf(unit, "same");
        MediationLineItem other = lineItemOf(unit, "same");
        // Setting serverJson to null on both items shows the comparison accepts null in that
        // field.
        one.serverJson = other.serverJson = null;
        assertEquals(one, other);
        // An empty JSON object parses into a line item whose network is UNKNOWN.
        assertEquals(Network.UNKNOWN, MediationLineItem.fromJson(new JSONObject()).getNetwork());
    }

    @Test
    public void anAutoLoadConfigWithoutItsValuesKeepsTheDefaults() {
        // With an empty object every value keeps its default: a delay factor of 1.5, a cache count
        // of 1, a maximum error wait twelve times its minimum (120000 against 10000) and a maximum
        // freeze wait eight times its minimum (240000 against 30000).
        AutoLoadConfig config = AutoLoadConfig.fromJson(new JSONObject());
        assertEquals(1.5f, config.getDelayFactor(), 0);
        assertEquals(1, config.getCacheCount());
        assertEquals(10_000, config.getMinErrorWaitTime());
        assertEquals(120_000, config.getMaxErrorWaitTime());
        assertEquals(30_000, config.getMinFreezeWaitTime());
        assertEquals(240_000, config.getMaxFreezeWaitTime());
    }
}
