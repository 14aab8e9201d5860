/*
 * Loads each public ad format through the engine with only an ad unit id set, and checks that the
 * app's failure callback receives the network-error code. Three listeners of the types the formats
 * take all write to one shared error field, and assertNetworkFailure reads that field after
 * running the main looper. setUp builds a real activity and initializes the engine with it before
 * each test. The last test also checks that destroying an ad leaves no retry scheduled on the main
 * looper.
 */
package com.we.modoo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.BannerAdView;
import com.welsalin.ads.core.api.ad.InterstitialAd;
import com.welsalin.ads.core.api.ad.MixViewAd;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.ad.SplashAd;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
import com.welsalin.ads.core.api.ad.mixfull.MixFullScreenAd;
import com.welsalin.ads.core.api.ad.nativead.NativeAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.SimpleAdListener;
import com.welsalin.ads.core.api.listener.SimpleFeedAdListener;
import com.welsalin.ads.core.api.listener.SimpleRewardedVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A load through the engine ends in the app's failure callback. On this machine the network check (whose
 * system service name is hidden) finds no network.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFormatLoadTest {

    private Activity activity;
    /**
     * Written by whichever listener the test uses; it stays null until a failure arrives, so
     * assertNotNull shows that the callback ran.
     */
    private AdError error;

    private final SimpleAdListener listener = new SimpleAdListener() {
        @Override
        public void onAdFailedToLoad(AdError adError) {
            error = adError;
        }
    };
    /**
     * Rewarded video takes its own listener type, so it gets a separate listener that writes to
     * the same field.
     */
    private final SimpleRewardedVideoAdListener rewardedListener = new SimpleRewardedVideoAdListener() {
        @Override
        public void onAdFailedToLoad(AdError adError) {
            error = adError;
        }
    };
    /**
     * The feed list takes the feed listener type and uses this one.
     */
    private final SimpleFeedAdListener feedListener = new SimpleFeedAdListener() {
        @Override
        public void onAdFailedToLoad(AdError adError) {
            error = adError;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelsaLinAds.getDefault().init(activity, "app");
    }

    private void assertNetworkFailure() {
        // Idles first so that any callback posted to the main looper has run before the error is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(error);
        assertEquals(AdError.ERROR_CODE_NETWORK_ERROR, error.getCode());
    }

    @Test
    public void interstitial() {
        // Each format test below follows the same steps: build with the activity, set a unit id,
        // attach the matching listener, load, then assert the network failure.
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("interstitial-unit");
        ad.setAdListener(listener);
        ad.loadAd();
        assertNetworkFailure();
    }

    @Test
    public void rewardedVideo() {
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId("rewarded-unit");
        ad.setAdListener(rewardedListener);
        ad.loadAd();
        assertNetworkFailure();
    }

    @Test
    public void banner() {
        BannerAdView ad = new BannerAdView(activity);
        ad.setAdUnitId("banner-unit");
        ad.setAdListener(listener);
        ad.loadAd();
        assertNetworkFailure();
    }

    @Test
    public void splash() {
        SplashAd ad = new SplashAd(activity);
        ad.setAdUnitId("splash-unit");
        ad.setAdListener(listener);
        ad.loadAd();
        assertNetworkFailure();
    }

    @Test
    public void nativeAd() {
        NativeAd ad = new NativeAd(activity);
        ad.setAdUnitId("native-unit");
        ad.setAdListener(listener);
        ad.loadAd();
        assertNetworkFailure();
    }

    @Test
    public void feedList() {
        FeedList ad = new FeedList(activity);
        ad.setAdUnitId("feed-unit");
        ad.setAdListener(feedListener);
        ad.loadAd();
        assertNetworkFailure();
    }

    @Test
    public void mixView() {
        MixViewAd ad = new MixViewAd(activity);
        ad.setAdUnitId("mixview-unit");
        ad.setAdListener(listener);
        ad.loadAd();
        assertNetworkFailure();
    }

    @Test
    public void mixFullScreen() {
        MixFullScreenAd ad = new MixFullScreenAd(activity);
        ad.setAdUnitId("mixfull-unit");
        ad.setAdListener(listener);
        ad.loadAd();
        assertNetworkFailure();
    }

    @Test
    public void aDestroyedAdStopsRetryingItsLoad() {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("interstitial-unit");
        ad.setAdListener(listener);
        ad.loadAd();
        // The first load must already have failed before destroy is called.
        assertNetworkFailure();

        ad.destroy();
        // Six seconds of main-looper time pass after destroy; getNextScheduledTaskTime then gives
        // Duration.ZERO only when no task is queued, so a retry still pending would fail the
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
