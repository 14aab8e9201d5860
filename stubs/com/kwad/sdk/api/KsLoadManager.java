// Stand-in for the KuaiShou ad network SDK (an outside ad service, not rebuilt): loads with no ad to give.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Every load method ignores its scene and posts onError(40003, "no ad") to the main looper, so no
 * load callback ever fires; the real SDK requests ads and can deliver them.
 */
public class KsLoadManager {

    private static final int NO_AD = 40003;
    private static final String NO_AD_MESSAGE = "no ad";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private void answer(final ErrorListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        answer(listener);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        answer(listener);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        answer(listener);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(listener);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(listener);
    }

    interface ErrorListener {

        void onError(int code, String message);
    }

    public interface NativeAdListener extends ErrorListener {

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener extends ErrorListener {

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener extends ErrorListener {

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
