/*
 * Covers two entry points of the ads SDK. WelsaLinAdLoader hands out one InterstitialAd per unit
 * id and reports not-ready for units nothing has loaded. SdkCore.getGlobal keeps a listener
 * registered before init and answers it once init has run.
 */
package com.welsalin.ads.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import com.welsalin.ads.core.api.ad.InterstitialAd;
import com.welsalin.ads.core.internal.adcore.SdkCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SdkEntryTest {

    @Test
    public void theLoaderHandsOutOneAdObjectPerUnit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        InterstitialAd first = WelsaLinAdLoader.getInterstitial(activity, "unit-a");
        // The same unit id returns the same object, and a different id gets its own.
        assertSame(first, WelsaLinAdLoader.getInterstitial(activity, "unit-a"));
        assertNotSame(first, WelsaLinAdLoader.getInterstitial(activity, "unit-b"));
        // Nothing was loaded, so unit-a is not ready; an id never asked for is also just not ready
        // rather than an error.
        assertFalse(WelsaLinAdLoader.isInterstitialReady("unit-a"));
        assertFalse(WelsaLinAdLoader.isRewardedVideoReady("never-asked-for"));
    }

    @Test
    public void getGlobalAnswersAListenerThatCameBeforeTheConfig() throws Exception {
        WelsaLinAds.getDefault().init(RuntimeEnvironment.getApplication(), "app");
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicReference<Object> global = new AtomicReference<>();
        SdkCore fresh = new SdkCore();
        fresh.getGlobal(new SdkCore.GetGlobalListener() {
            @Override
            public void onGlobal(Object g) {
                global.set(g);
                answered.countDown();
            }
        });
        // Before init the listener has not been called, so the latch is still at 1.
        assertEquals(1, answered.getCount());

        // Calling init on this fresh SdkCore, not the default one, is what must release the
        // waiting listener within ten seconds.
        fresh.init(RuntimeEnvironment.getApplication(), "app");

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertNotNull(global.get());
    }
}
