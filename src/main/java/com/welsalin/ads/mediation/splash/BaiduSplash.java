/*
 * Adapts the Baidu splash SDK to the mediation's CustomSplash contract. The constructor
 * initialises the SDK. Only when it is given an Activity does it build a SplashAd, wired to an
 * anonymous listener that turns SDK callbacks into splash-listener or header-bidding-listener
 * calls. In normal mode loadAd starts the SDK load through loadAdInternal. In bidding mode
 * headerBidding starts that load, and loadAd only reports readiness afterwards. getAdView shows
 * the ad in the shared container once, and the win and loss notices pass bidding results back to
 * the SDK.
 */
package com.welsalin.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashAdListener;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomSplash;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.BaiduHelper;

public class BaiduSplash extends CustomSplash {

    /**
     * Null when the constructor received a non-Activity context; destroy checks for this, and
     * loadAdInternal never reaches it in that case.
     */
    private SplashAd splashAd;
    /**
     * Declared as SplashAdListener but assigned a SplashInteractionListener, so the SDK also
     * delivers click, present and dismiss callbacks.
     */
    private SplashAdListener interactionListener;

    /**
     * 上下文
     */
    private Context context;
    /**
     * LineItem
     */
    private ILineItem lineItem;
    /**
     * Guards getAdView so show is called at most once, however many times the view is requested.
     */
    private boolean shown;

    public BaiduSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // SDK init runs before the Activity check, so it happens even for a context that can never
        // load an ad.
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));

        this.context = context;
        this.lineItem = lineItem;
        // A non-Activity context leaves splashAd and interactionListener null; loadAdInternal
        // later turns this into a load or bid failure.
        if (!(context instanceof Activity)) {
            return;
        }

        interactionListener = new SplashInteractionListener() {

            @Override
            public void onADLoaded() {
                LogUtil.d(TAG, "onADLoaded");
                // The SDK reports the price level as a string in cents; for example "250" becomes
                // 2.5 after the division below, while an empty or unparsable value leaves eCPM at
                // 0.
                String eCPMLevel = splashAd.getECPMLevel();
                LogUtil.d(TAG, "eCPMLevel: " + eCPMLevel + " cent");
                float eCPM = 0f;
                if (!TextUtils.isEmpty(eCPMLevel)) {
                    try {
                        eCPM = Float.parseFloat(eCPMLevel) / 100;
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.d(TAG, "eCPM: " + eCPM);

                // Exactly one outcome is reported: a bid result in bidding mode, a price-gated
                // load in eCPM-level mode, or a plain load otherwise.
                if (lineItem.isHeaderBidding()) {  // 竞价模式
                    LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + eCPM);
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(eCPM).build());
                } else if (BaiduHelper.useEcpmLevel(lineItem.getServerExtras())) { // Ecpm级别过滤模式
                    // In eCPM-level mode a zero price, from a missing or unparsable level, fails
                    // the load rather than updating the line item to 0.
                    if (eCPM > 0) {
                        lineItem.updateEcpm(eCPM); // 更新Ecpm
                        LogUtil.d(TAG, "updateEcpm: " + eCPM);
                        getSplashAdListener().onAdLoaded();
                    } else {
                        getSplashAdListener().onAdFailedToLoad(BaiduHelper.getInvalidEcpmLevelError("0"));
                    }

                } else {
                    LogUtil.d(TAG, "not useEcpmLevel or bidding");
                    getSplashAdListener().onAdLoaded();
                }
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtil.d(TAG, "onAdCacheSuccess");
            }

            @Override
            public void onAdCacheFailed() {
                LogUtil.d(TAG, "onAdCacheFailed");
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                getSplashAdListener().onAdClicked();
            }

            @Override
            public void onAdFailed(String s) {
                LogUtil.d(TAG, "onAdFailed: " + s);
                // Failures go to whichever listener started the request: the bidding listener when
                // bidding, the splash listener otherwise.
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError(s));
                } else {
                    getSplashAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(s));
                }
            }

            @Override
            public void onAdPresent() {
                LogUtil.d(TAG, "onAdPresent");
                getSplashAdListener().onAdShown();
            }

            @Override
            public void onAdDismissed() {
                LogUtil.d(TAG, "onAdDismissed");
                getSplashAdListener().onAdClosed();
            }

            @Override
            public void onLpClosed() {
                LogUtil.d(TAG, "onLpClosed");
            }
        };

        splashAd = new SplashAd(this.context, BaiduHelper.getAdPlaceId(this.lineItem.getServerExtras()),
                new RequestParameters.Builder()
                        .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy()).build(), interactionListener);
    }

    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return BaiduHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "9.322.1";
    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        loadAdInternal();
    }

    @Override
    public void loadAd() {
        // In bidding mode the SDK load already happened in headerBidding, so loadAd only reports
        // whether that result is still usable.
        if (lineItem.isHeaderBidding()) {  // 竞价模式
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()){
                LogUtil.d(TAG, "Ad is ready");
                getSplashAdListener().onAdLoaded();
            }else {
                LogUtil.d(TAG, "Ad not ready.");
                getSplashAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadAdInternal();
        }
    }

    private void loadAdInternal(){
        if (context instanceof Activity) {
            // Results arrive asynchronously through interactionListener's onADLoaded or
            // onAdFailed.
            splashAd.load();
        } else {
            // A missing Activity is reported as an internal error to the bidding listener, but as
            // an invalid request to the splash listener.
            if (lineItem.isHeaderBidding()) {
                getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("Context is Not Activity"));
            } else {
                getSplashAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context Is Not Activity"));
            }
        }
    }

    @Override
    public Object getNetworkAd() {
        return splashAd;
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice winNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingWin");
        if (winNotice.getWinType() == BidWinNotice.WinType.BID) {
            // The beat price is converted to cents and sent as a string; for example 1.5 becomes
            // "150.0".
            splashAd.biddingSuccess(String.valueOf(winNotice.getBeatPrice() * 100.0));
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice lossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        // Only losses of type BID are reported to the SDK; other loss types send nothing.
        if (lossNotice.getLossType() == BidLossNotice.LossType.BID) {
            splashAd.biddingFail("203");
        }
    }

    @Override
    public View getAdView() {
        // The container is returned on every call, but the SDK renders into it only the first
        // time.
        if (!shown) {
            shown = true;
            splashAd.show(getContainer());
        }
        return getContainer();
    }
}
