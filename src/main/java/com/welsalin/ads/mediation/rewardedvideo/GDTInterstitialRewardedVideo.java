/*
 * Adapts the GDT unified interstitial to the rewarded-video contract of BaseRewardedVideo. The
 * constructor starts the SDK. loadAd needs an Activity context; it builds the interstitial once
 * and loads it full-screen with the configured mute option. The SDK answers on
 * interstitialListener: onADReceive attaches mediaListener, onRenderSuccess records the eCPM level
 * and reports the load, and onRenderFail and onNoAD report a load error. mediaListener turns the
 * video's start, end and error into rewarded callbacks. show, isReady and destroy act on the same
 * interstitial, which only loadAd creates, so show needs a prior load.
 */
package com.welsalin.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseRewardedVideo;
import com.welsalin.ads.mediation.helper.GDTHelper;

/**
 * A rewarded video played through the network's full-screen interstitial (rewardedvideo_mode 2).
 * The reward is given when the video plays to its end. It takes no part in bidding.
 */
public class GDTInterstitialRewardedVideo extends BaseRewardedVideo {

    /**
     * The context given at construction. loadAd requires it to be an Activity, and show falls back
     * to it.
     */
    private Context context;
    private ILineItem adLineItem;
    private UnifiedInterstitialAD interstitialAD;

    public GDTInterstitialRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener rewardedVideoAdListener) {
        super(context, lineItem, rewardedVideoAdListener);
        this.context = context;
        this.adLineItem = lineItem;
        GDTHelper.init(context, GDTHelper.getAppId(lineItem.getServerExtras()));
    }

    @Override
    public void loadAd() {
        // Without an Activity no interstitial can be built, so the load fails at once as an
        // invalid request and the SDK is never called.
        if (!(context instanceof Activity)) {
            getAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INVALID_REQUEST()
                    .appendError("Context is Not Activity"));
            return;
        }
        // The interstitial is built once and reused for later loads. Only the video option is set
        // again on each load, so a changed mute setting applies to the next load.
        if (interstitialAD == null) {
            interstitialAD = new UnifiedInterstitialAD((Activity) context, GDTHelper.getPosId(adLineItem.getServerExtras()),
                    interstitialListener);
        }
        boolean muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig isMuted: " + muted);
        interstitialAD.setVideoOption(GDTHelper.getDefaultVideoOption(muted));
        interstitialAD.loadFullScreenAD();
    }

    @Override
    public boolean isReady() {
        // Ready only once loadAd has built the interstitial and the SDK still reports it valid.
        return interstitialAD != null && interstitialAD.isValid();
    }

    @Override
    public void show(Context context) {
        // Prefers the Activity passed in. Otherwise it casts the construction context, which
        // loadAd has already checked to be an Activity.
        interstitialAD.showFullScreenAD(context instanceof Activity ? (Activity) context : (Activity) this.context);
    }

    @Override
    public void destroy() {
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }

    @Override
    public Object getNetworkAd() {
        return interstitialAD;
    }

    private final UnifiedInterstitialMediaListener mediaListener = new UnifiedInterstitialMediaListener() {
        @Override
        public void onVideoInit() {
            LogUtil.d(TAG, "onVideoInit");
        }

        @Override
        public void onVideoLoading() {
            LogUtil.d(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(long duration) {
            LogUtil.d(TAG, "onVideoReady: " + duration);
        }

        @Override
        public void onVideoStart() {
            LogUtil.d(TAG, "onVideoStart");
            getAdListener().onVideoStarted();
        }

        @Override
        public void onVideoPause() {
            LogUtil.d(TAG, "onVideoPause");
        }

        // Reaching the end of the video is the reward condition. onVideoCompleted fires first,
        // then onRewarded with no reward data.
        @Override
        public void onVideoComplete() {
            LogUtil.d(TAG, "onVideoComplete");
            getAdListener().onVideoCompleted();
            getAdListener().onRewarded(null);
        }

        // A playback error means no reward. The SDK error may be null, so the log checks it first.
        @Override
        public void onVideoError(AdError error) {
            LogUtil.d(TAG, "onVideoError" + (error != null ? ", " + error.getErrorCode() + ", " + error.getErrorMsg() : ""));
            getAdListener().onRewardFailed();
        }

        @Override
        public void onVideoPageOpen() {
            LogUtil.d(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose() {
            LogUtil.d(TAG, "onVideoPageClose");
        }
    };

    private final UnifiedInterstitialADListener interstitialListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            LogUtil.d(TAG, "onADReceive");
            // The media listener is attached as soon as an ad arrives, so this load's video events
            // reach the rewarded callbacks.
            interstitialAD.setMediaListener(mediaListener);
        }

        @Override
        public void onVideoCached() {
            LogUtil.d(TAG, "onVideoCached");
        }

        @Override
        public void onRenderSuccess() {
            LogUtil.d(TAG, "onRenderSuccess");
            // Before onAdLoaded, a secondary line item is set from the ad unit id and the
            // network's eCPM level, with false as the last argument, so it is already in place
            // when listeners hear of the load.
            setSecondaryLineItem(GDTHelper.generateSecondaryLineItem(TAG, adLineItem.getAdUnit().getId(),
                    interstitialAD.getECPMLevel(), false));
            getAdListener().onAdLoaded();
        }

        @Override
        public void onRenderFail() {
            LogUtil.e(TAG, "onRenderFail");
            // A render failure carries no SDK code, so it is reported as an internal error with
            // the callback's name.
            getAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("onRenderFail"));
        }

        @Override
        public void onNoAD(AdError error) {
            LogUtil.d(TAG, "onNoAD");
            // GDTHelper turns the SDK's error into the mediation layer's AdError.
            getAdListener().onAdFailedToLoad(GDTHelper.getAdError(error));
        }

        @Override
        public void onADOpened() {
            LogUtil.d(TAG, "onADOpened");
        }

        @Override
        public void onADExposure() {
            LogUtil.d(TAG, "onADExposure");
            // Exposure, not onADOpened, is what counts as shown.
            getAdListener().onAdShown();
        }

        @Override
        public void onADClicked() {
            LogUtil.d(TAG, "onADClicked");
            getAdListener().onAdClicked();
        }

        @Override
        public void onADLeftApplication() {
            LogUtil.d(TAG, "onADLeftApplication");
        }

        @Override
        public void onADClosed() {
            LogUtil.d(TAG, "onADClosed");
            getAdListener().onAdClosed();
        }
    };
}
