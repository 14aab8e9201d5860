package com.welsalin.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.mediation.rewardedvideo.GDTInterstitialRewardedVideo;
import com.welsalin.ads.mediation.rewardedvideo.GDTNormalRewardedVideo;
import com.welsalin.ads.mediation.rewardedvideo.GDTRewardedVideo;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.BaseAdLoader;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.listener.AdEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * An adapter made by the factory loads through its network's stand-in, which has no ad to give; the
 * network's error reaches the engine's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {

    private Activity activity;
    private AdError failure;

    private final AdEventListener events = new AdEventListener() {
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
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelsaLinAds.getDefault().init(activity, "app");
    }

    private AdController load(Network network, AdType adType, String... extras) {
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

        AdController adapter = AdapterFactory.create(activity, lineItem);
        // as the engine's mediators do
        ((BaseAdLoader) adapter).setAdConfig(new AdConfig());
        adapter.setAdListener(events);
        assertTrue(adapter.innerLoadAd());
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    private void assertFailure(int code, int networkCode, String networkMessage) {
        assertEquals(failure.getLineItemMessage(), code, failure.getCode());
        assertEquals(networkCode, failure.getLineItemCode());
        assertEquals(networkMessage, failure.getLineItemMessage());
    }

    @Test
    public void gdtRewardedVideoModePicksTheWorkerThatReportsTheNetworksNoFill() {
        GDTRewardedVideo normal = (GDTRewardedVideo) load(Network.GDT, AdType.RewardedVideo,
                "rewardedvideo_mode", "0", "pos_id", "2001");
        assertTrue(normal.mRewardedVideo instanceof GDTNormalRewardedVideo);
        assertFailure(AdError.ERROR_CODE_NO_FILL, 5004, "no ad");

        failure = null;
        GDTRewardedVideo interstitial = (GDTRewardedVideo) load(Network.GDT, AdType.RewardedVideo,
                "rewardedvideo_mode", "2", "pos_id", "2001");
        assertTrue(interstitial.mRewardedVideo instanceof GDTInterstitialRewardedVideo);
        assertFailure(AdError.ERROR_CODE_NO_FILL, 5004, "no ad");
    }

    @Test
    public void kuaiShouRewardedVideoReportsTheNetworksNoFill() {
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
}
