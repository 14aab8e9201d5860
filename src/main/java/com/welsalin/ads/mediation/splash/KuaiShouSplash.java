/*
 * Adapts one network SDK's splash ad to the CustomSplash contract, either as a plain waterfall
 * load or as a header-bidding participant. The constructor initialises the SDK and builds a scene
 * from the line item's server extras, and loadSplashAd requests an ad with that scene. Its
 * callback stores the ad and builds the view, then reports through the bidding listener or the
 * splash listener, depending on whether the line item is header bidding. In bidding mode
 * headerBidding must run first; a later loadAd only reports whether that fetched ad is still
 * usable.
 */
package com.welsalin.ads.mediation.splash;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.SplashData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomSplash;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.KuaiShouHelper;

public class KuaiShouSplash extends CustomSplash {
    /**
     * Built once in the constructor from the position id and reused by every request, so each load
     * targets the same placement.
     */
    private KsScene scene;
    /**
     * Stays null until the load callback delivers a non-null ad; isReady, getNetworkAd and both
     * bid notices test or return it.
     */
    private KsSplashScreenAd splashScreenAd;
    private View adView;
    private Context context;
    private ILineItem lineItem;

    public KuaiShouSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
        // The SDK is initialised before the scene is built, so the first request finds it set up.
        KuaiShouHelper.init(context, KuaiShouHelper.getAppId(lineItem.getServerExtras()));
        // Long.parseLong throws NumberFormatException when the position id is missing or not
        // numeric, so construction fails for a badly configured line item.
        final long posId = Long.parseLong(KuaiShouHelper.getPosId(lineItem.getServerExtras()));
        scene = new KsScene.Builder(posId).build();
    }


    @Override
    public void loadAd() {
        // For bidding line items the ad was already fetched by headerBidding, so this branch
        // issues no new request and only turns readiness into a loaded or failed callback.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getSplashAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getSplashAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadSplashAd();
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return KuaiShouHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "3.3.44.0";
    }


    @Override
    public void destroy() {

    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        loadSplashAd();
    }

    @Override
    public boolean isReady() {
        // Both checks are needed: a stored ad can still become unusable, in which case loadAd
        // reports "Ad not Ready".
        return splashScreenAd != null && splashScreenAd.isAdEnable();
    }


    @Override
    public SplashData getSplashData() {
        SplashData splashData = new SplashData();
        // Only video is told apart; every other creative is reported as UNKNOWN.
        splashData.setContentType(splashScreenAd.isVideo() ? AdContentInfo.ContentType.VIDEO : AdContentInfo.ContentType.UNKNOWN);
        return splashData;
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Only a win of type BID is passed on, and the ad's own eCPM is set as the bid eCPM.
        if (splashScreenAd != null && bidWinNotice.getWinType() == BidWinNotice.WinType.BID) {
            LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice is : " + bidWinNotice.getBeatPrice());
            //作为胜者上报竞胜方的 ecpm信息
            splashScreenAd.setBidEcpm(splashScreenAd.getECPM());
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        if (splashScreenAd != null) {
            LogUtil.d(TAG, "notifyHeaderBiddingLoss, winner price is : " + bidLossNotice.getWinnerPrice());
            AdExposureFailedReason splashBiddingFailureInfo = new AdExposureFailedReason();
            //竟败方报告竞胜方的ecpm
            splashBiddingFailureInfo.winEcpm = (int) (bidLossNotice.getWinnerPrice() * 100.0);
            // The reason object carries the winner's scaled eCPM computed just above.
            splashScreenAd.reportAdExposureFailed(2, splashBiddingFailureInfo);
        }
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public Object getNetworkAd() {
        return splashScreenAd;
    }

    /**
     * Shared by both load paths; every outcome is routed to the bidding listener when the line
     * item is header bidding, and to the splash listener otherwise.
     */
    private void loadSplashAd() {
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e(TAG, "onError, code: " + i + ", description: " + s);
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(KuaiShouHelper.getAdError(i, s));
                } else {
                    getSplashAdListener().onAdFailedToLoad(KuaiShouHelper.getAdError(i, s));
                }

            }

            @Override
            public void onRequestResult(int i) {
                // The fill count is only logged; success or failure is decided in
                // onSplashScreenAdLoad.
                LogUtil.d(TAG, "Number of splash ad requests filled: " + i);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                // A null ad is reported as an internal error and nothing is stored, so isReady
                // stays false.
                if (ksSplashScreenAd == null) {
                    if (lineItem.isHeaderBidding()) {
                        getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("onSplashScreenAdLoad but KsSplashScreenAd is null"));
                    } else {
                        getSplashAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onSplashScreenAdLoad but KsSplashScreenAd is null"));
                    }
                    return;
                }
                // Stored before getView is called, because the next line and the bidding price
                // below read the field rather than the parameter.
                KuaiShouSplash.this.splashScreenAd = ksSplashScreenAd;
                // The interaction listener maps SDK display events onto the splash listener; it
                // fires only once the view is shown.
                adView = splashScreenAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtil.d(TAG, "onAdClicked");
                        getSplashAdListener().onAdClicked();
                    }

                    @Override
                    public void onAdShowEnd() {
                        LogUtil.d(TAG, "onAdShowEnd");
                        getSplashAdListener().onAdClosed();
                    }

                    @Override
                    public void onAdShowError(int code, String extra) {
                        LogUtil.d(TAG, "onAdShowError, code: " + code + ", message: " + extra);
                        // A display error is reported as a close, so the caller ends the splash
                        // rather than waiting.
                        getSplashAdListener().onAdClosed();
                    }

                    @Override
                    public void onAdShowStart() {
                        LogUtil.d(TAG, "onAdShowStart");
                        getSplashAdListener().onAdShown();
                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {
                        LogUtil.d(TAG, "onDownloadTipsDialogCancel");
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                        LogUtil.d(TAG, "onDownloadTipsDialogDismiss");
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                        LogUtil.d(TAG, "onDownloadTipsDialogShow");
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtil.d(TAG, "onSkippedAd");
                        // A skip fires onAdSkipped and then onAdClosed, so listeners see the close
                        // after every skip.
                        getSplashAdListener().onAdSkipped();
                        getSplashAdListener().onAdClosed();
                    }
                });
                // The ad counts as loaded only when a view was produced; a null view is reported
                // as an internal error through the same mode-based routing.
                if (adView != null) {
                    if (lineItem.isHeaderBidding()) {
                        // getECPM is divided by 100 to get the price reported in the bid, so 250
                        // becomes 2.5.
                        double realEcpm = splashScreenAd.getECPM() / 100.0f;
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(realEcpm).build());
                    } else {
                        LogUtil.d(TAG, "KS Not Bidding");
                        getSplashAdListener().onAdLoaded();
                    }
                } else {
                    LogUtil.e(TAG, "onSplashScreenAdLoad but getView() return null");
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("onSplashScreenAdLoad but getView() return null"));
                    } else {
                        getSplashAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onSplashScreenAdLoad but getView() return null"));
                    }
                }
            }
        });
    }

}
