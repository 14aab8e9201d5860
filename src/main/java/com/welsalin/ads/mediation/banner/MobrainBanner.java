/*
 * Adapts a Bytedance mediation express banner to the CustomBanner contract. The constructor starts
 * MobrainHelper init. Only for an Activity context does it build the ad native loader, the load
 * listener and the FrameLayout container the host shows. loadAfterInit waits for the SDK to
 * initialize, then requests one express ad. The listener puts the first ad's view into the
 * container and reports a bid result or a load result, depending on whether the line item is
 * header bidding. In the header bidding flow, headerBidding() makes the network request and a
 * later loadAd() only reports the ad that is already loaded.
 */
package com.welsalin.ads.mediation.banner;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.BannerData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.mediation.helper.MobrainHelper;

import java.util.List;

/**
 * @hide
 */
public class MobrainBanner extends CustomBanner {
    private TTAdNative adNative;
    private TTAdNative.NativeExpressAdListener nativeExpressListener;
    private TTNativeExpressAd expressAd;
    /**
     * Set only after the Activity check passes; loadAfterInit reads it to fail a request made with
     * any other context before adNative, which then stays null, is touched.
     */
    private boolean activityContextFlag;
    /**
     * Created last in the constructor, so it stays null for a non-Activity context; the load
     * listener adds the ad view here and the dislike callback empties it.
     */
    private FrameLayout container;

    /**
     * The original context, kept because the dislike callback needs an Activity and the slot's
     * image size is measured with it.
     */
    private Context hostContext;
    private Context appContext;
    private ILineItem lineItem;

    public MobrainBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        appContext = context.getApplicationContext();
        hostContext = context;
        this.lineItem = lineItem;

        // Init is started before the Activity check, so it runs even when this banner can never
        // load.
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));

        if (!(context instanceof Activity)) {
            LogUtil.e(TAG, "MobrainBanner Context is not Activity");
            return;
        }

        activityContextFlag = true;

        adNative = TTAdSdk.getAdManager().createAdNative(context);
        nativeExpressListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                String errorMsg = MobrainHelper.getAdErrorDesc(code, msg);
                LogUtil.e(TAG, "MobrainBanner onAdFailedToLoad, " + errorMsg);
                final AdError adError = MobrainHelper.getAdError(code, msg);
                // Every failure path chooses its listener the same way: header bidding line items
                // get onBidFailed, all others get onAdFailedToLoad.
                if (lineItem.isHeaderBidding()) {
                    getHeaderBiddingListener().onBidFailed(adError);
                } else {
                    getAdListener().onAdFailedToLoad(adError);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as a failure even though the SDK reported a load.
                if (ads == null || ads.size() <= 0) {
                    final AdError adError = AdError.INTERNAL_ERROR().appendError("banner load success, but list is null");
                    if (lineItem.isHeaderBidding()) {
                        getHeaderBiddingListener().onBidFailed(adError);
                    } else {
                        LogUtil.d(TAG, "MobrainBanner onAdFailedToLoad, error: " + adError);
                        getAdListener().onAdFailedToLoad(adError);
                    }
                    return;
                }
                LogUtil.d(TAG, "MobrainBanner onAdLoaded");
                // Only the first ad is kept, which matches the slot's ad count of 1.
                expressAd = ads.get(0);

                View adView = expressAd.getExpressAdView();
                if (adView == null) {
                    final AdError adError = AdError.INTERNAL_ERROR().appendError("onAdLoaded, but getExpressAdView() return null");
                    if (lineItem.isHeaderBidding()) {
                        getHeaderBiddingListener().onBidFailed(adError);
                        return;
                    }
                    LogUtil.d(TAG, "MobrainBanner onAdFailedToLoad, error: " + adError);
                    getAdListener().onAdFailedToLoad(adError);
                    return;
                }

                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        LogUtil.d(TAG, "MobrainBanner onAdClicked");
                        getAdListener().onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LogUtil.d(TAG, "MobrainBanner onAdShow");
                        // If the mediation manager or the show eCPM is null, the
                        // NullPointerException is swallowed and the stored request id is left
                        // unchanged; the secondary line item and onAdShown still follow.
                        try {
                            //更新 ad network requestId，banner 可能多次 onAdShow
                            String requestId = expressAd.getMediationManager().getShowEcpm().getRequestId();
                            lineItem.updateADNRequestId(requestId);
                            LogUtil.d(TAG, "onAdShow requestId = " + requestId);
                        } catch (NullPointerException e) {
                        }
                        setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, expressAd.getMediationManager()));
                        getAdListener().onAdShown();
                    }

                    // Render failure is only logged and never reaches the ad or bid listener.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        String errorMsg = MobrainHelper.getAdErrorDesc(code, msg);
                        LogUtil.e(TAG, "MobrainBanner onRenderFail, error is : " + errorMsg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        LogUtil.e(TAG, "MobrainBanner onRenderSuccess, width:" + width + ", height: " + height);
                    }
                });
                // The cast holds because this listener is created only after hostContext passed
                // the Activity check.
                expressAd.setDislikeCallback((Activity) hostContext, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                        LogUtil.d(TAG, "MobrainBanner TTDislikeCallback onCancel");
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        LogUtil.d(TAG, "MobrainBanner TTDislikeCallback onSelected, position: " + position + ", value: " + value + ", enforce: " + enforce);
                        // When the user dislikes the ad, its view is removed from the container
                        // and the host is told the banner closed.
                        if (container != null) {
                            container.removeAllViews();
                        }
                        getAdListener().onAdClosed();
                    }

                    @Override
                    public void onShow() {
                        LogUtil.d(TAG, "MobrainBanneronShow");
                    }
                });

                // The ad view goes into the container before any success callback, so getAdView
                // already holds it when the host or bidder hears of the load.
                container.addView(adView, buildLayoutParams());
                if (lineItem.isHeaderBidding()) {
                    // The bid price defaults to 0 when the show eCPM is missing or not numeric.
                    // For example, "12.5" bids 12.5, while a null eCPM or "abc" bids 0.
                    double ecpm = 0;
                    try {
                        ecpm = Double.parseDouble(expressAd.getMediationManager().getShowEcpm().getEcpm());
                    } catch (NumberFormatException | NullPointerException e) {
                        //set default, then callback to the standard mediation sdk. The other parts can continue to run.
                    }
                    final HeaderBiddingResponse response = HeaderBiddingResponse.Builder()
                            .setECPM(ecpm)
                            .build();
                    getHeaderBiddingListener().onBidSuccess(response);
                } else {
                    getAdListener().onAdLoaded();
                }
            }
        };
        container = new FrameLayout(context.getApplicationContext());
    }

    @Override
    public void destroy() {
        // Only the network ad is destroyed; the container and its child views are not cleared
        // here.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public View getAdView() {
        // Null when the constructor's context was not an Activity.
        return container;
    }

    /**
     * 根据 InteractionType 上报打开方式:
     * {@link AdContentInfo.InteractionType#UNKNOWN} 未知
     * {@link AdContentInfo.InteractionType#BROWSER} 第三方落地页
     * {@link AdContentInfo.InteractionType#LANDING_PAGE} 应用内落地页
     * {@link AdContentInfo.InteractionType#DIAL} 跳转拨号
     */
    @Override
    public BannerData getBannerData() {
        // Before any ad has loaded this returns an empty BannerData; an interaction code other
        // than 2, 3 or 5 stays UNKNOWN.
        final BannerData data = new BannerData();
        if(expressAd != null){
            int type = expressAd.getInteractionType();
            AdContentInfo.InteractionType interactionType = AdContentInfo.InteractionType.UNKNOWN;
            if (type == 2) { //第三方落地页: 跳转到浏览器
                interactionType = AdContentInfo.InteractionType.BROWSER;
            } else if (type == 3) { //应用内落地页: 使用 webView 在应用内打开落地页
                interactionType = AdContentInfo.InteractionType.LANDING_PAGE;
            } else if (type == 5) { //直接拨打电话: 跳入拨打电话页面
                interactionType = AdContentInfo.InteractionType.DIAL;
            }
            LogUtil.d(TAG, "MobrainBanner InteractionType: " + interactionType);
            data.setInteractionType(interactionType);
        }
        return data;
    }

    @Override
    public Object getNetworkAd() {
        // The raw TTNativeExpressAd, null until a load delivers a non-empty list.
        return expressAd;
    }

    @Override
    public String getNetworkSdkVersion() {
        return MobrainHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "5.6.2.8.2";
    }

    @Override
    public void loadAd() {
        // A header bidding line item was already loaded by headerBidding(), so this only reports
        // loaded and makes no second request.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "MobrainBanner loadAd_headerBidding Ad is ready");
            getAdListener().onAdLoaded();
        } else {
            loadAfterInit();
        }
    }

    @Override
    public void headerBidding() {
        loadAfterInit();
    }

    private FrameLayout.LayoutParams buildLayoutParams() {
        float expectExpressWidth = 0;
        float expectExpressHeight = 0;
        AdSize adSize = getAdConfig().getExpressAdSize();
        // The config's express size is preferred; if it is missing or either side is not positive
        // (for example 320x0), both sides fall back to the line item's dp size.
        if (adSize != null) {
            expectExpressWidth = adSize.getWidth();
            expectExpressHeight = adSize.getHeight();
            LogUtil.d(TAG, "MobrainBanner AdConfig ExpressAdSize: " + adSize);
        }

        BannerAdSize bannerAdSize = lineItem.getBannerAdSize();
        if (expectExpressWidth <= 0 || expectExpressHeight <= 0) {
            expectExpressWidth = bannerAdSize.getWidthDp();
            expectExpressHeight = bannerAdSize.getHeightDp();
            LogUtil.d(TAG, "MobrainBanner LineItem BannerAdSize: " + expectExpressWidth + "*" + expectExpressHeight);
        }

        // The actual params use the line item's banner size converted with the application
        // context, centred in the container.
        FrameLayout.LayoutParams lastParams = new FrameLayout.LayoutParams(
                bannerAdSize.getWidth(appContext),
                bannerAdSize.getHeight(appContext)
        );
        lastParams.gravity = Gravity.CENTER;
        return lastParams;
    }

    private void loadAfterInit() {
        // Both callbacks pick the bid listener or the ad listener by header bidding, as the load
        // listener does; an init failure becomes INVALID_REQUEST carrying the SDK's code and
        // message.
        MobrainHelper.waitForInit(new TTAdSdk.Callback() {
            @Override
            public void fail(int i, String s) {
                if (lineItem.isHeaderBidding()) {
                    getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("init fail, code: " + i + ", msg: " + s));
                } else {
                    String errorMsg = "init fail, code: " + i + ", msg: " + s;
                    LogUtil.d(TAG, "MobrainBanner onAdFailedToLoad, error: " + errorMsg);
                    getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(errorMsg));
                }
            }

            @Override
            public void success() {
                // Checked after init rather than at call time, so a non-Activity context reports
                // its failure through the listener instead of reaching a null adNative.
                if (!activityContextFlag) {
                    if (lineItem.isHeaderBidding()) {
                        getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
                    } else {
                        LogUtil.d(TAG, "MobrainBanner onAdFailedToLoad, error: Context is not Activity");
                        getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
                    }
                    return;
                }

                boolean isMuted = getAdConfig().isMuted();
                LogUtil.d(TAG, "MobrainBanner AdConfig muted: " + isMuted);

                // One ad is requested with bid notification on and mute taken from the ad config;
                // the accepted image size is the line item's banner size measured with the host
                // context.
                BannerAdSize bannerAdSize = lineItem.getBannerAdSize();
                AdSlot slot = new AdSlot.Builder()
                        .setCodeId(MobrainHelper.getCodeId(lineItem.getServerExtras()))
                        .setAdCount(1)
                        .setMediationAdSlot(new MediationAdSlot.Builder()
                                .setBidNotify(true)
                                .setMuted(isMuted)
                                .build())
                        .setImageAcceptedSize(bannerAdSize.getWidth(hostContext), bannerAdSize.getHeight(hostContext))
                        .build();

                // Results arrive in nativeExpressListener, which fills the container and reports
                // success or failure.
                adNative.loadBannerExpressAd(slot, nativeExpressListener);
            }
        });
    }
}
