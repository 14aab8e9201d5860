/*
 * Keeps static registries of interstitial and rewarded-video ads keyed by ad unit id. The get
 * methods create and register an ad on the first call, while the ready and show methods only look
 * an ad up. Every method is synchronized on the class, so one lock guards both maps.
 */
package com.welsalin.ads.core.api;

import android.app.Activity;

import com.welsalin.ads.core.api.ad.InterstitialAd;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;

import java.util.HashMap;
import java.util.Map;

/**
 * One interstitial and one rewarded video per ad unit, made on first use and handed out again on every
 * later call for that unit.
 */
public final class WelsaLinAdLoader {

    private static final Map<String, InterstitialAd> sInterstitials = new HashMap<>();
    private static final Map<String, RewardedVideoAd> sRewardedVideos = new HashMap<>();

    private WelsaLinAdLoader() {
    }

    public static synchronized InterstitialAd getInterstitial(Activity activity, String adUnitId) {
        InterstitialAd ad = sInterstitials.get(adUnitId);
        if (ad == null) {
            // The first caller's Activity builds the ad, and later calls with another Activity
            // still get this same ad.
            ad = new InterstitialAd(activity);
            ad.setAdUnitId(adUnitId);
            sInterstitials.put(adUnitId, ad);
        }
        return ad;
    }

    public static synchronized boolean isInterstitialReady(String adUnitId) {
        InterstitialAd ad = sInterstitials.get(adUnitId);
        // A unit never fetched through getInterstitial reports not ready instead of failing.
        return ad != null && ad.isReady();
    }

    public static synchronized void showInterstitial(Activity activity, String adUnitId) {
        InterstitialAd ad = sInterstitials.get(adUnitId);
        // Showing a unit that was never created does nothing.
        if (ad != null) {
            ad.show(activity);
        }
    }

    public static synchronized RewardedVideoAd getRewardedVideo(Activity activity, String adUnitId) {
        RewardedVideoAd ad = sRewardedVideos.get(adUnitId);
        if (ad == null) {
            // The first call builds the ad and registers it for every later call, as with
            // interstitials.
            ad = new RewardedVideoAd(activity);
            ad.setAdUnitId(adUnitId);
            sRewardedVideos.put(adUnitId, ad);
        }
        return ad;
    }

    public static synchronized boolean isRewardedVideoReady(String adUnitId) {
        RewardedVideoAd ad = sRewardedVideos.get(adUnitId);
        // A unit that was never created reports false.
        return ad != null && ad.isReady();
    }

    public static synchronized void showRewardedVideo(Activity activity, String adUnitId) {
        RewardedVideoAd ad = sRewardedVideos.get(adUnitId);
        if (ad != null) {
            ad.show(activity);
        }
    }
}
