package com.welsalin.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.mediation.feedlist.MobrainFeedList;
import com.welsalin.ads.mediation.feedlist.ToutiaoCustomPatchFeedList;
import com.welsalin.ads.mediation.feedlist.ToutiaoDrawFeedList;
import com.welsalin.ads.mediation.feedlist.ToutiaoFeedList;
import com.welsalin.ads.mediation.rewardedvideo.ToutiaoRewardedVideo;
import com.we.modoo.adbase.BaseAdLoader;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.listener.FeedAdListener2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The Toutiao and Mobrain adapters, created by AdapterFactory as the engine creates them, over the network
 * SDK's stand-in (which has no ads to give).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersPart1Test {

    private AdError error;

    private final FeedAdListener2 engineListener = new FeedAdListener2() {
        @Override
        public void onAdLoaded(String placementId) {
        }

        @Override
        public void onAdFailedToLoad(String placementId, AdError adError) {
            error = adError;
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
        WelsaLinAds.getDefault().init(RuntimeEnvironment.getApplication(), "app");
    }

    private static MediationLineItem lineItem(Network network, AdType adType) {
        MediationLineItem lineItem = MediationLineItem.create();
        lineItem.placementId = "p1";
        lineItem.network = network;
        lineItem.adType = adType;
        lineItem.adUnitImpl = AdUnitConfig.create("unit", adType);
        lineItem.serverExtras = new HashMap<>();
        lineItem.serverExtras.put("app_id", "5001");
        lineItem.serverExtras.put("code_id", "901");
        return lineItem;
    }

    private void assertNoFillReachedTheEngine(BaseAdLoader adapter) {
        assertTrue(adapter.innerLoadAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(error);
        assertEquals(AdError.ERROR_CODE_NO_FILL, error.getCode());
        assertEquals(20001, error.lineItemCode);
    }

    @Test
    public void toutiaoRewardedVideoReportsTheNetworksNoFill() {
        BaseAdLoader adapter = (BaseAdLoader) AdapterFactory.create(RuntimeEnvironment.getApplication(),
                lineItem(Network.TOUTIAO, AdType.RewardedVideo));
        assertTrue(adapter instanceof ToutiaoRewardedVideo);
        adapter.setAdListener(engineListener);
        assertNoFillReachedTheEngine(adapter);
    }

    @Test
    public void mobrainFeedListReportsTheNetworksNoFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomFeedList<?> adapter = (CustomFeedList<?>) AdapterFactory.create(activity,
                lineItem(Network.MOBRAIN, AdType.FeedList));
        assertTrue(adapter instanceof MobrainFeedList);
        adapter.setCount(1);
        adapter.setAdConfig(new AdConfig());
        adapter.setFeedAdListener(engineListener);
        assertNoFillReachedTheEngine(adapter);
    }

    @Test
    public void toutiaoFeedListModePicksItsWorker() {
        MediationLineItem lineItem = lineItem(Network.TOUTIAO, AdType.FeedList);
        ToutiaoFeedList feedList = (ToutiaoFeedList) AdapterFactory.create(RuntimeEnvironment.getApplication(), lineItem);

        lineItem.serverExtras.put("feedlist_mode", "6");
        assertTrue(feedList.createFeedList(RuntimeEnvironment.getApplication(), lineItem) instanceof ToutiaoCustomPatchFeedList);

        lineItem.serverExtras.remove("feedlist_mode");
        lineItem.serverExtras.put("native_mode", "2");
        assertTrue(feedList.createFeedList(RuntimeEnvironment.getApplication(), lineItem) instanceof ToutiaoDrawFeedList);

        lineItem.serverExtras.put("native_mode", "9");
        assertNull(feedList.createFeedList(RuntimeEnvironment.getApplication(), lineItem));
    }
}
