/*
 * Adapts a WindAd interstitial to the mediation layer's CustomInterstitial contract. The
 * constructor initialises the network SDK with the app id and key from the line item's server
 * extras. It builds one request and one ad for the placement, and attaches a listener that passes
 * load, click, close and video start and end events to the framework listeners. loadAd and show
 * then drive that single ad object. None of it is built unless the constructor receives an
 * Activity context.
 */
package com.welsalin.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomInterstitial;
import com.welsalin.ads.mediation.helper.SigmobHelper;

public class SigmobInterstitial extends CustomInterstitial {

    /**
     * Set only when the constructor receives an Activity, and null otherwise; loadAd checks this
     * field to decide whether to request or reject.
     */
    private Context context;

    private WindInterstitialAdRequest request;
    private WindInterstitialAd ad;

    public SigmobInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);

        // A non-Activity context returns before the SDK is initialised, leaving context, request
        // and ad null. isReady then returns false, and loadAd reports an invalid request instead
        // of touching ad.
        if (!(context instanceof Activity)) {
            LogUtil.e(TAG, "Must Use Activity Context.");
            return;
        }

        SigmobHelper.init(context, SigmobHelper.getAppId(lineItem.getServerExtras()), SigmobHelper.getAppKey(lineItem.getServerExtras()));
        this.context = context;
        request = new WindInterstitialAdRequest(SigmobHelper.getPlacementId(lineItem.getServerExtras()), null, null);
        ad = new WindInterstitialAd(request);
        // The preload success and failure callbacks and the play-error callback are only logged.
        // Only the load, video start and end, click and close events reach the framework
        // listeners.
        ad.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {
                LogUtil.d(TAG, "onInterstitialAdPreLoadSuccess");
            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {
                LogUtil.d(TAG, "onInterstitialAdPreLoadFail");
            }

            @Override
            public void onInterstitialAdPlayStart(String s) {
                LogUtil.d(TAG, "onInterstitialAdPlayStart");
                getInterstitialAdListener().onVideoStarted();
            }

            @Override
            public void onInterstitialAdPlayEnd(String s) {
                LogUtil.d(TAG, "onInterstitialAdPlayEnd");
                getInterstitialAdListener().onVideoCompleted();
            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                // The SDK's load success is the single point where the framework learns the ad is
                // ready to show.
                LogUtil.d(TAG, "onInterstitialAdLoadSuccess");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                LogUtil.e(TAG, "onInterstitialAdLoadError: " + windAdError.toString());
                getAdListener().onAdFailedToLoad(SigmobHelper.getAdError(windAdError));
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String s) {
                LogUtil.e(TAG, "onInterstitialAdPlayError: " + windAdError.toString());
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                LogUtil.d(TAG, "onInterstitialAdClicked");
                getAdListener().onAdClicked();
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                LogUtil.d(TAG, "onInterstitialAdClosed");
                getAdListener().onAdClosed();
            }
        });
    }

    @Override
    public String getMediationVersion() {
        return SigmobHelper.getMediationVersion();
    }

    @Override
    public String getNetworkSdkVersion() {
        return SigmobHelper.getSdkVersion();
    }

    @Override
    public boolean isReady() {
        // The null check covers the case where the constructor returned early for a non-Activity
        // context.
        return ad != null && ad.isReady();
    }

    @Override
    public void loadAd() {
        if (context instanceof Activity) {
            ad.loadAd();
        } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context Is Not Activity"));
        }
    }

    @Override
    public void show(@Nullable Activity activity) {
        // A null activity is only logged; the listener gets no callback, so callers see neither
        // shown nor failed.
        if (activity != null) {
            showAd(activity);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
            return;
        }
    }

    /**
     * onAdShown is reported as soon as ad.show returns, not from an SDK display callback.
     */
    private void showAd(Activity activity) {
        ad.show(null);
        getAdListener().onAdShown();
    }

    @Override
    public void destroy() {

    }
}
