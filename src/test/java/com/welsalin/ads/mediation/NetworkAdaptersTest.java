/*
 * Each test builds a line item for a network and ad type, lets AdapterFactory create the adapter
 * and wires it up as the engine's mediators do. It then starts a load and idles the main looper so
 * callbacks arrive. The AdError the engine's listener last received is kept in failure. Its code
 * shows how the adapter classed the outcome: no fill, internal error, invalid request or network
 * error. Its line item code and message carry the network's own values. Other tests check which
 * worker a mode extra selects and the header bidding path.
 */
package com.welsalin.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.mediation.feedlist.MobrainFeedList;
import com.welsalin.ads.mediation.feedlist.ToutiaoCustomPatchFeedList;
import com.welsalin.ads.mediation.feedlist.ToutiaoDrawFeedList;
import com.welsalin.ads.mediation.feedlist.ToutiaoFeedList;
import com.welsalin.ads.mediation.helper.MobrainHelper;
import com.welsalin.ads.mediation.rewardedvideo.GDTInterstitialRewardedVideo;
import com.welsalin.ads.mediation.rewardedvideo.GDTNormalRewardedVideo;
import com.welsalin.ads.mediation.rewardedvideo.GDTRewardedVideo;
import com.welsalin.ads.mediation.rewardedvideo.ToutiaoRewardedVideo;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.BaseAdLoader;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.listener.FeedAdListener2;
import com.we.modoo.listener.HeaderBiddingListener2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * An adapter made by the factory, as the engine makes it, loads through its network's stand-in, which has no ad
 * to give; the network's error reaches the engine's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {

    private Activity activity;
    /**
     * Holds the last error given to either listener; a test that loads twice clears it in between.
     */
    private AdError failure;

    /**
     * Only failures are recorded; the same object serves as the plain ad listener and as the feed
     * listener.
     */
    private final FeedAdListener2 events = new FeedAdListener2() {
        @Override
        public void onAdLoaded(String placementId) {
        }

        @Override
        public void onAdFailedToLoad(String placementId, AdError error) {
            failure = error;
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

        @Override
        public void onFeedAdShown(String placementId, Feed feed) {
        }

        @Override
        public void onFeedAdClicked(String placementId, Feed feed) {
        }

        @Override
        public void onFeedAdClosed(String placementId, Feed feed) {
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelsaLinAds.getDefault().init(activity, "app");
    }

    /**
     * Extras are key, value pairs in turn, added after app_id, so ("code_id", "901") gives
     * {app_id=1001, code_id=901}. A later "app_id" would replace the first, and an odd count
     * throws ArrayIndexOutOfBoundsException at extras[i + 1].
     */
    private static MediationLineItem lineItem(Network network, AdType adType, String... extras) {
        MediationLineItem lineItem = MediationLineItem.create();
        lineItem.placementId = "p1";
        lineItem.network = network;
        lineItem.adType = adType;
        lineItem.adUnitImpl = AdUnitConfig.create("unit", adType);
        Map<String, String> serverExtras = new HashMap<>();
        serverExtras.put("app_id", "1001");
        for (int i = 0; i < extras.length; i += 2) {
            serverExtras.put(extras[i], extras[i + 1]);
        }
        lineItem.serverExtras = serverExtras;
        return lineItem;
    }

    private AdController load(Network network, AdType adType, String... extras) {
        return load(activity, network, adType, extras);
    }

    /**
     * Feed list adapters take a count and the feed listener instead of setAdListener. innerLoadAd
     * must accept the load, and idling then delivers the callbacks.
     */
    private AdController load(Context context, Network network, AdType adType, String... extras) {
        AdController adapter = AdapterFactory.create(context, lineItem(network, adType, extras));
        // as the engine's mediators do
        ((BaseAdLoader) adapter).setAdConfig(new AdConfig());
        if (adapter instanceof CustomFeedList) {
            ((CustomFeedList<?>) adapter).setCount(1);
            ((CustomFeedList<?>) adapter).setFeedAdListener(events);
        } else {
            adapter.setAdListener(events);
        }
        assertTrue(adapter.innerLoadAd());
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    /**
     * Passes the network's message as the assertion message, so a wrong code shows what the
     * network said; a null failure throws NullPointerException here.
     */
    private void assertFailure(int code, int networkCode, String networkMessage) {
        assertEquals(failure.getLineItemMessage(), code, failure.getCode());
        assertEquals(networkCode, failure.getLineItemCode());
        assertEquals(networkMessage, failure.getLineItemMessage());
    }

    @Test
    public void toutiaoRewardedVideoReportsTheNetworksNoFill() {
        // The factory must pick ToutiaoRewardedVideo for this network and type, and 20001 is the
        // network's code carried through.
        assertTrue(load(Network.TOUTIAO, AdType.RewardedVideo, "code_id", "901") instanceof ToutiaoRewardedVideo);
        assertEquals(AdError.ERROR_CODE_NO_FILL, failure.getCode());
        assertEquals(20001, failure.getLineItemCode());
    }

    @Test
    public void mobrainFeedListReportsTheNetworksNoFill() {
        assertTrue(load(Network.MOBRAIN, AdType.FeedList, "code_id", "901") instanceof MobrainFeedList);
        assertEquals(AdError.ERROR_CODE_NO_FILL, failure.getCode());
        assertEquals(20001, failure.getLineItemCode());
    }

    /**
     * The same line item's extras are changed between calls, so createFeedList reads them each
     * time. feedlist_mode 6 gives the custom patch worker; with it removed, native_mode 2 gives
     * the draw worker and native_mode 9 gives none.
     */
    @Test
    public void toutiaoFeedListModePicksItsWorker() {
        MediationLineItem lineItem = lineItem(Network.TOUTIAO, AdType.FeedList, "code_id", "901");
        ToutiaoFeedList feedList = (ToutiaoFeedList) AdapterFactory.create(activity, lineItem);

        lineItem.serverExtras.put("feedlist_mode", "6");
        assertTrue(feedList.createFeedList(activity, lineItem) instanceof ToutiaoCustomPatchFeedList);

        lineItem.serverExtras.remove("feedlist_mode");
        lineItem.serverExtras.put("native_mode", "2");
        assertTrue(feedList.createFeedList(activity, lineItem) instanceof ToutiaoDrawFeedList);

        lineItem.serverExtras.put("native_mode", "9");
        assertNull(feedList.createFeedList(activity, lineItem));
    }

    @Test
    public void gdtRewardedVideoModePicksTheWorkerThatReportsTheNetworksNoFill() {
        // rewardedvideo_mode 0 selects the normal worker and 2 the interstitial one; both must
        // report the network's 5004 "no ad" as no fill.
        GDTRewardedVideo normal = (GDTRewardedVideo) load(Network.GDT, AdType.RewardedVideo,
                "rewardedvideo_mode", "0", "pos_id", "2001");
        assertTrue(normal.mRewardedVideo instanceof GDTNormalRewardedVideo);
        assertFailure(AdError.ERROR_CODE_NO_FILL, 5004, "no ad");

        // Cleared so that the second assertion cannot pass on the first load's error.
        failure = null;
        GDTRewardedVideo interstitial = (GDTRewardedVideo) load(Network.GDT, AdType.RewardedVideo,
                "rewardedvideo_mode", "2", "pos_id", "2001");
        assertTrue(interstitial.mRewardedVideo instanceof GDTInterstitialRewardedVideo);
        assertFailure(AdError.ERROR_CODE_NO_FILL, 5004, "no ad");
    }

    @Test
    public void kuaiShouRewardedVideoReportsTheNetworksNoFill() {
        // This network's placement extra key is post_id; its no-fill code is 40003.
        load(Network.KUAISHOU, AdType.RewardedVideo, "post_id", "3001");
        assertFailure(AdError.ERROR_CODE_NO_FILL, 40003, "no ad");
    }

    @Test
    public void baiduRewardedVideoReportsTheNetworksError() {
        load(Network.BAIDU, AdType.RewardedVideo, "ad_place_id", "5001");
        assertEquals(AdError.ERROR_CODE_INTERNAL_ERROR, failure.getCode());
        assertEquals("no ad", failure.getLineItemMessage());
    }

    @Test
    public void sigmobInterstitialReportsTheNetworksError() {
        load(Network.SIGMOB, AdType.Interstitial, "app_key", "key", "placement_id", "4001");
        assertEquals(AdError.ERROR_CODE_INTERNAL_ERROR, failure.getCode());
        assertEquals("no ad", failure.getLineItemMessage());
    }

    @Test
    public void anAdapterWhoseModeHasNoWorkerFailsItsLoadAsInvalidAndIsDestroyed() {
        // A GDT interstitial with no mode extra gets no worker. The load must fail as invalid and
        // the adapter must report itself not ready either way, and innerDestroy still has to run
        // on it.
        AdController adapter = load(Network.GDT, AdType.Interstitial, "pos_id", "2001");
        assertEquals(AdError.ERROR_CODE_INVALID_REQUEST, failure.getCode());
        assertFalse(((BaseAdLoader) adapter).isReady());
        assertFalse(((BaseAdLoader) adapter).isHeaderBiddingReady());
        adapter.innerDestroy();
    }

    @Test
    public void mobrainInterstitialOnTheApplicationContextFailsAsInvalid() {
        // The helper is initialised first, so the invalid request comes from loading on the
        // application context.
        MobrainHelper.init(activity, "1001");
        load(activity.getApplication(), Network.MOBRAIN, AdType.Interstitial, "code_id", "901");
        assertEquals(AdError.ERROR_CODE_INVALID_REQUEST, failure.getCode());
    }

    @Test
    public void gdtSplashOnTheApplicationContextFailsAsInvalid() {
        load(activity.getApplication(), Network.GDT, AdType.Splash, "pos_id", "2001");
        assertEquals(AdError.ERROR_CODE_INVALID_REQUEST, failure.getCode());
    }

    @Test
    public void welsaLinMSplashPassesOnTheInnerAdsFailure() {
        // This splash gets no extras beyond app_id, and the inner ad's failure must arrive as a
        // network error.
        load(Network.SNEBULAM, AdType.Splash);
        assertEquals(AdError.ERROR_CODE_NETWORK_ERROR, failure.getCode());
    }

    @Test
    public void mobrainBannerBidsThroughTheNetwork() {
        // headerBidding and a banner size are set by hand, and innerHeaderBidding is called
        // instead of innerLoadAd, so the failure arrives through HeaderBiddingListener2 carrying
        // the network's 20001.
        MediationLineItem lineItem = lineItem(Network.MOBRAIN, AdType.Banner, "code_id", "901");
        lineItem.headerBidding = true;
        lineItem.bannerSize = BannerAdSize.BANNER_320_50;
        AdController adapter = AdapterFactory.create(activity, lineItem);
        ((BaseAdLoader) adapter).setAdConfig(new AdConfig());
        adapter.setAdListener(events);
        adapter.setHeaderBiddingListener(new HeaderBiddingListener2() {
            @Override
            public void onHeaderBiddingLoaded(String placementId, HeaderBiddingResponse response) {
            }

            @Override
            public void onHeaderBiddingFailed(String placementId, AdError error) {
                failure = error;
            }
        });
        assertTrue(adapter.innerHeaderBidding());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20001, failure.getLineItemCode());
    }
}
