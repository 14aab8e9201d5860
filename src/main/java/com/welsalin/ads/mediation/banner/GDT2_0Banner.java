/*
 * Wraps the network SDK's UnifiedBannerView as a banner that supports both normal loading and
 * header bidding. The SDK objects are built in the constructor, and only when the context is an
 * Activity. In normal mode loadAd loads the view and onADReceive reports onAdLoaded. In
 * header-bidding mode headerBidding loads it, onADReceive reports a bid with the eCPM divided by
 * 100, and a later loadAd only checks readiness. Win and loss notices flow back to the view, and
 * loadBannerView picks the view's pixel size from the ad config or from a 320 by 50 default.
 */
package com.welsalin.ads.mediation.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.base.BaseBanner;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.GDTHelper;

public class GDT2_0Banner extends BaseBanner {

    /**
     * Application context used for SDK init, the container and dp conversion; the banner view
     * itself is given the Activity.
     */
    private Context appContext;
    private UnifiedBannerView bannerView;
    private FrameLayout container;
    private boolean isActivity;
    private UnifiedBannerADListener unifiedListener;
    private ILineItem lineItem;

    public GDT2_0Banner(Context loader, ILineItem lineItem, AdListener adListener,
                        HeaderBiddingListener headerBiddingListener) {
        super(loader, lineItem, adListener, headerBiddingListener);

        this.appContext = loader.getApplicationContext();
        this.lineItem = lineItem;
        // Decided once here: for any other context the view, container and listener stay null, and
        // loadBannerView reports a failure instead of loading.
        this.isActivity = loader instanceof Activity;
        if (isActivity) {
            GDTHelper.init(appContext, GDTHelper.getAppId(lineItem.getServerExtras()));

            unifiedListener = new UnifiedBannerADListener() {
                /**
                 * 广告曝光时调用
                 */
                @Override
                public void onADExposure() {
                    LogUtil.d(TAG, "onADExposure");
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

                @Override
                public void onADReceive() {
                    LogUtil.d(TAG, "onADReceive");
                    // The secondary line item is built from the ad unit id, the view's eCPM level
                    // and the bidding flag, and it is set before either success path runs.
                    SecondaryLineItem secondaryDue =
                            GDTHelper.generateSecondaryLineItem(TAG,
                                    lineItem.getAdUnit().getId(),
                                    bannerView.getECPMLevel(),
                                    lineItem.isHeaderBidding());
                    setSecondaryLineItem(secondaryDue);

                    if (lineItem.isHeaderBidding()) {
                        // getECPM is divided by 100 before it is reported, so for example 1250
                        // becomes 12.5.
                        double realEcpm = bannerView.getECPM() / 100.0f;
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(realEcpm).build());
                    } else {
                        getAdListener().onAdLoaded();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtil.d(TAG, "");
                    // Errors go to the bidding listener in header-bidding mode and to the ad
                    // listener otherwise, both mapped through the helper.
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(GDTHelper.getAdError(adError));
                    } else {
                        getAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
                    }
                }
            };
            // The view needs the Activity itself and the position id taken from the line item's
            // server extras.
            bannerView = new UnifiedBannerView((Activity) loader, GDTHelper.getPosId(lineItem.getServerExtras()), unifiedListener);
            // 打开 app 下载确认对话框
            bannerView.setDownConfirmPolicy(GDTHelper.getDownAPPConfirmPolicy());
            bannerView.setRefresh(0);
            // The container wraps its content, and loadBannerView later adds the view to it with
            // an explicit size.
            container = new FrameLayout(appContext);
            ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            container.setLayoutParams(containerParams);
        }
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Fetches the ad for bidding; the result reaches the bidding listener through onADReceive or
     * onNoAD.
     */
    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        loadBannerView();
    }

    @Override
    public void loadAd() {
        // In header-bidding mode the ad was already fetched by headerBidding, so loadAd only
        // reports onAdLoaded or a failure depending on isReady, without loading again.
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
            loadBannerView();
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        // The winner price is multiplied by 100 and truncated to int, so 3.456 is sent as 345; the
        // other two arguments are passed as given.
        bannerView.sendLossNotification((int) (bidLossNotice.getWinnerPrice() * 100.0), 1, "");
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Only a BID win sends a notification, and it carries the view's own eCPM value unchanged.
        if (bidWinNotice.getWinType() == BidWinNotice.WinType.BID) {
            int beatPrice = bannerView.getECPM();
            LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice = " + beatPrice);
            bannerView.sendWinNotification(beatPrice);
        }
    }

    @Override
    public View getAdView() {
        return container;
    }

    @Override
    public Object getNetworkAd() {
        return bannerView;
    }

    /**
     * Fixed at 320 by 50 dp, whatever size loadBannerView chooses for the view.
     */
    @Override
    public int getHeight() {
        return ScreenUtil.dp2px(appContext, 50);
    }

    @Override
    public int getWidth() {
        return ScreenUtil.dp2px(appContext, 320);
    }

    private void loadBannerView() {
        if (isActivity) {
            AdSize adSize = getAdConfig().getExpressAdSize();
            // Both values stay 0 when the config has no express size, which selects the default
            // branch below.
            int width = 0;
            int height = 0;
            if (adSize != null) {
                width = ScreenUtil.dp2px(appContext, adSize.getWidth());
                height = ScreenUtil.dp2px(appContext, adSize.getHeight());

                LogUtil.d(TAG, "AdConfig ExpressAdSize: " + adSize);
            }

            // The configured box is shrunk to the 6.4:1 ratio of 640 by 100. With 1080 by 300 px,
            // realHeight is 168 and 300*6.4 exceeds 1080, so height becomes 168 and the result is
            // 1080 by 168. With 1080 by 100 px, realHeight 168 exceeds 100, so width becomes 640
            // and the result is 640 by 100.
            if (width > 0 && height > 0) {
                // 640*100
                int realHeight = (int) (width / 6.4f);
                if ((int) (height * 6.4f) > width) {
                    height = realHeight;
                }
                if (realHeight > height) {
                    width = (int) (height * 6.4f);
                }

                LogUtil.d(TAG, "Use AdConfig " +
                        "ExpressAdSize: " + ScreenUtil.px2dp(appContext, width) + "*" + ScreenUtil.px2dp(appContext, height));
            } else {
                // Without a usable configured size, the fixed 320 by 50 banner size is used,
                // converted to pixels by the size model.
                BannerAdSize bannerAdSize = BannerAdSize.BANNER_320_50;
                width = bannerAdSize.getWidth(appContext);
                height = bannerAdSize.getHeight(appContext);

                LogUtil.d(TAG, "Use LineItem BannerSize");
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            // The view is sized inside the container before loadAD starts the request.
            container.addView(bannerView, layoutParams);
            bannerView.loadAD();
        } else {
            // Without an Activity, the failure goes to the bidding listener in header-bidding mode
            // and to the ad listener otherwise, each with a different error type.
            if (this.lineItem.isHeaderBidding()) {
                getHeaderBiddingListener().onBidFailed(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("Context is Not Activity"));
            } else {
                getAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INVALID_REQUEST().appendError("Context is Not Activity"));
            }
        }
    }
}
