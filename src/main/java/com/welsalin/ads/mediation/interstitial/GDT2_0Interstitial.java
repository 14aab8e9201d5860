/*
 * Adapts the network SDK's UnifiedInterstitialAD to the mediation BaseInterstitial contract,
 * turning SDK callbacks into the framework's load, show, click, close, video and bidding events.
 * All SDK objects are built in the constructor, and only when the context is an Activity;
 * otherwise they stay null and each load attempt reports failure. A load starts in loadAdInternal,
 * reached from loadAd for normal line items or from headerBidding for bidding ones. A successful
 * render then prices the ad in handleEcpmLoaded, which ends in a bid result or a load result. For
 * bidding line items, headerBidding must run first, so that loadAd only checks readiness.
 */
package com.welsalin.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.InterstitialData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.GDTFeedListHelper;
import com.welsalin.ads.mediation.helper.GDTHelper;
import com.welsalin.ads.mediation.networkconfig.GDTInterstitial2_0Config;

public class GDT2_0Interstitial extends BaseInterstitial {
    private Context appContext;
    private UnifiedInterstitialADListener gdtListener;
    /**
     * Stays null when the constructor gets a non-Activity context; isReady and destroy check for
     * that.
     */
    private UnifiedInterstitialAD gdtAd;
    private boolean isActivityContext;
    private boolean fullScreenVideo;
    /**
     * Set by loadAdInternal before each request and cleared by the first exposure, which tells
     * onADExposure whether onAdLoaded was already part of this load cycle.
     */
    private boolean showPending;
    private ILineItem lineItem;

    public GDT2_0Interstitial(Context context, ILineItem lineItem, final AdListener adListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
        this.lineItem = lineItem;

        // The SDK ad takes an Activity, so the SDK init, listener and ad are created only on this
        // branch.
        if (context instanceof Activity) {
            isActivityContext = true;
            appContext = context.getApplicationContext();
            GDTHelper.init(appContext, GDTHelper.getAppId(lineItem.getServerExtras()));
            // Content type 1 in the server extras selects loadFullScreenAD and showFullScreenAD;
            // any other value uses loadAD and show.
            fullScreenVideo = (GDTHelper.getInterstitialContentType(lineItem.getServerExtras()) == 1);
            LogUtil.d(TAG, "IsFullScreenVideo: " + fullScreenVideo);

            gdtListener = new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    LogUtil.d(TAG, "onADReceive, AdPatternType: " + GDTFeedListHelper.getAdPatternTypeDesc(gdtAd.getAdPatternType()));
                }

                @Override
                public void onVideoCached() {
                    LogUtil.d(TAG, "onVideoCached");
                    LogUtil.d(TAG, "isValid: " + gdtAd.isValid());
                    gdtAd.setMediaListener(new UnifiedInterstitialMediaListener() {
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
                            getInterstitialAdListener().onVideoStarted();
                        }

                        @Override
                        public void onVideoPause() {
                            LogUtil.d(TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtil.d(TAG, "onVideoComplete");
                            getInterstitialAdListener().onVideoCompleted();
                        }

                        // A video error is reported as completed, so the interstitial listener
                        // gets a completed event whether or not playback finished.
                        @Override
                        public void onVideoError(AdError error) {
                            if (error != null) {
                                LogUtil.d(TAG, "onVideoError, " + error.getErrorCode() + ", " + error.getErrorMsg());
                            } else {
                                LogUtil.d(TAG, "onVideoError");
                            }
                            getInterstitialAdListener().onVideoCompleted();
                        }

                        @Override
                        public void onVideoPageOpen() {
                            LogUtil.d(TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            LogUtil.d(TAG, "onVideoPageClose");
                        }
                    });
                }

                // With showPending set, only onAdShown is sent and the flag is cleared. A later
                // exposure without a new load sends onAdLoaded before onAdShown.
                @Override
                public void onADExposure() {
                    LogUtil.d(TAG, "onADExposure");
                    if (showPending) {
                        getAdListener().onAdShown();
                        showPending = false;
                    } else {
                        getAdListener().onAdLoaded();
                        getAdListener().onAdShown();
                    }
                }

                @Override
                public void onADClicked() {
                    LogUtil.d(TAG, "onADClicked");
                    getAdListener().onAdClicked();
                }

                @Override
                public void onADClosed() {
                    LogUtil.d(TAG, "onADClosed");
                    getAdListener().onAdClosed();
                }

                @Override
                public void onADLeftApplication() {
                    LogUtil.d(TAG, "onADLeftApplication");
                }

                @Override
                public void onADOpened() {
                    LogUtil.d(TAG, "onADOpened");
                }

                // A bidding line item reports the failure to the bidding listener, and a normal
                // one to the ad listener, so each request gets exactly one failure callback.
                @Override
                public void onNoAD(AdError error) {
                    LogUtil.d(TAG, "onNoAD");
                    if (GDT2_0Interstitial.this.lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(GDTHelper.getAdError(error));
                    } else {
                        getAdListener().onAdFailedToLoad(GDTHelper.getAdError(error));
                    }
                }

                // The secondary line item is built from the SDK's eCPM level before pricing, so it
                // is set even when handleEcpmLoaded then reports a failure.
                @Override
                public void onRenderSuccess() {
                    LogUtil.d(TAG, "onRenderSuccess");
                    setSecondaryLineItem(GDTHelper.generateSecondaryLineItem(TAG, GDT2_0Interstitial.this.lineItem.getAdUnit().getId(), gdtAd.getECPMLevel(), GDT2_0Interstitial.this.lineItem.isHeaderBidding()));
                    handleEcpmLoaded();
                }

                @Override
                public void onRenderFail() {
                    LogUtil.e(TAG, "onRenderFail");
                    if (GDT2_0Interstitial.this.lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("onRenderFail"));
                    } else {
                        getAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("onRenderFail"));
                    }
                }

                // Ends each successful render with one result. Bidding gets a bid price, a line
                // item using the eCPM level is priced from the level string, and any other line
                // item is marked loaded.
                private void handleEcpmLoaded() {
                    if (GDT2_0Interstitial.this.lineItem.isHeaderBidding()) {
                        // The SDK price is divided by 100 for the bidding response; for example,
                        // getECPM() of 1250 gives a bid of 12.5.
                        double realEcpm = gdtAd.getECPM() / 100f;
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(realEcpm).build());
                    } else if (GDTHelper.useEcpmLevel(GDT2_0Interstitial.this.lineItem.getServerExtras())) {
                        LogUtil.d(TAG, "useEcpmLevel");
                        String eCPMLevel = gdtAd.getECPMLevel();
                        LogUtil.d(TAG, "eCPM Level: " + eCPMLevel + ", eCPM: " + gdtAd.getECPM());
                        if (TextUtils.isEmpty(eCPMLevel)) {
                            LogUtil.d(TAG, "eCPMLevel is empty");
                            getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(eCPMLevel));
                        } else {
                            // Stays 0 when the level does not parse, so a non-numeric level such
                            // as "abc" fails below just like a zero or negative one.
                            float ecpm = 0f;
                            try {
                                ecpm = Float.parseFloat(eCPMLevel);
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                            // A level string of "35.5" parses to 35.5, which becomes the line
                            // item's eCPM before onAdLoaded is sent.
                            if (ecpm > 0f) {
                                lineItem.updateEcpm(ecpm);
                                LogUtil.d(TAG, "updateEcpm: " + ecpm);
                                getAdListener().onAdLoaded();
                            } else {
                                getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(eCPMLevel));
                            }
                        }
                    } else {
                        LogUtil.d(TAG, "not useEcpmLevel and bidding");
                        getAdListener().onAdLoaded();
                    }
                }
            };

            gdtAd = new UnifiedInterstitialAD((Activity) context, GDTHelper.getPosId(lineItem.getServerExtras()), gdtListener);
        }
    }

    /**
     * Configures the SDK ad before a request, using the network config (or the global one) when
     * present. Without a config or without a video option, the default option follows the ad
     * config's muted flag.
     */
    private void applyVideoOption() {
        GDTInterstitial2_0Config interstitial2_0Config = getNetworkConfigOrGlobal(GDTInterstitial2_0Config.class);
        String configTip = interstitial2_0Config != null ? "Has GDTInterstitial2_0Config" : "Don't Has GDTInterstitial2_0Config";
        LogUtil.d(TAG, configTip);
        VideoOption videoOption = interstitial2_0Config != null ? interstitial2_0Config.getVideoOption() : null;
        if (videoOption == null) {
            LogUtil.d(TAG, "Don't Has VideoOption, Use Default");
            boolean autoPlayMuted = getAdConfig().isMuted();
            LogUtil.d(TAG, "AdConfig isMuted: " + autoPlayMuted);
            videoOption = GDTHelper.getDefaultVideoOption(autoPlayMuted);
        } else {
            LogUtil.d(TAG, "Has VideoOption");
        }

        // A missing config gives 0 for both durations, and the checks below skip a 0 value. So
        // with min 5 and max 0, only the minimum duration is set on the SDK ad.
        int minVideoDuration = interstitial2_0Config != null ? interstitial2_0Config.getMinVideoDuration() : 0;
        int maxVideoDuration = interstitial2_0Config != null ? interstitial2_0Config.getMaxVideoDuration() : 0;
        LogUtil.d(TAG, "MinVideoDuration: " + minVideoDuration + "s, MaxVideoDuration: " + maxVideoDuration + "s");

        gdtAd.setVideoOption(videoOption);

        if (minVideoDuration > 0) {
            LogUtil.d(TAG, "setMinVideoDuration: " + minVideoDuration + "s");
            gdtAd.setMinVideoDuration(minVideoDuration);
        }

        if (maxVideoDuration > 0) {
            LogUtil.d(TAG, "setMaxVideoDuration: " + maxVideoDuration + "s");
            gdtAd.setMaxVideoDuration(maxVideoDuration);
        }
    }

    /**
     * A bidding line item was already requested by headerBidding. Here it only reports loaded when
     * the SDK ad is still valid and failed otherwise, without making a new request.
     */
    @Override
    public void loadAd() {
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadAdInternal();
        }
    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        loadAdInternal();
    }

    /**
     * True only when an ad object exists and the SDK reports its loaded ad as valid.
     */
    @Override
    public boolean isReady() {
        return gdtAd != null && gdtAd.isValid();
    }

    /**
     * showPending is set before the request so that the first exposure after this load sends only
     * onAdShown.
     */
    private void loadAdInternal() {
        if (isActivityContext) {
            showPending = true;
            applyVideoOption();
            if (fullScreenVideo) {
                gdtAd.loadFullScreenAD();
            } else {
                gdtAd.loadAD();
            }
        } else {
            if (lineItem.isHeaderBidding()) {
                getHeaderBiddingListener().onBidFailed(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("Context is Not Activity"));
            } else {
                getAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INVALID_REQUEST().appendError("Context is Not Activity"));
            }
        }
    }

    /**
     * Uses the same full-screen choice as the load, so the show call matches the load call.
     */
    @Override
    public void show(Context context) {
        if (fullScreenVideo) {
            gdtAd.showFullScreenAD((Activity) context);
        } else {
            gdtAd.show();
        }
    }

    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
    }

    @Override
    public Object getNetworkAd() {
        return gdtAd;
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice winNotice) {
        if (winNotice.getWinType() == BidWinNotice.WinType.BID) {
            int beatPrice = gdtAd.getECPM();
            LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice = " + beatPrice);
            gdtAd.sendWinNotification(beatPrice);
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice lossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        gdtAd.sendLossNotification((int) (lossNotice.getWinnerPrice() * 100.0), 1, "");
    }

    @Override
    public InterstitialData getInterstitialData() {
        InterstitialData response = new InterstitialData();
        response.setContentType(GDTFeedListHelper.getContentType(gdtAd.getAdPatternType()));
        response.setAdMode(1);
        return response;
    }
}
