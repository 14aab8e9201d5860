/*
 * Adapts a Toutiao self-rendered native ad into the mediation layer's custom layout. The
 * constructor initializes the SDK and prepares the ad request and the load callback. loadAd picks
 * up an optional app-download listener from config and starts the request. A successful load
 * stores the first returned ad. getAdView fills the caller's layout with that ad's title, texts,
 * icon and media, and registers its views for clicks and impressions. For download-type ads it
 * also keeps the call-to-action text in step with download progress.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.ToutiaoAppDownloadHelper;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;
import com.welsalin.ads.mediation.helper.ToutiaoNativeHelper;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadConfig;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.TikTokCustomBannerConfig;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoCustomBanner extends BaseNative {

    /**
     * Built once in the constructor and reused for every loadAd call.
     */
    private AdSlot adSlot;
    /**
     * Null until a load succeeds. getAdView, getNativeData and the fill helpers read it without
     * checks.
     */
    private TTNativeAd nativeAd;
    private TTAdNative adNative;
    private TTAppDownloadListener downloadListener;
    /**
     * Set in loadAd from the network or global config, and may be null. The download callbacks
     * forward events with it.
     */
    private TikTokAppDownloadListener tikTokDownloadListener;
    private ILineItem lineItem;

    /**
     * Created once so every load reports into the same callback.
     */
    private TTAdNative.NativeAdListener nativeAdListener;

    public ToutiaoCustomBanner(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        this.lineItem = lineItem;

        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Requests native ads with deep links supported and an accepted image size of 600 by 257.
        adSlot = new AdSlot.Builder()
                .setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1).build();

        nativeAdListener = new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
                getAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // A null list, an empty list, or a null first ad all end as an internal load
                // error. Only a non-null first ad counts as loaded.
                if (list != null && !list.isEmpty()) {
                    TTNativeAd nativeAd = list.get(0);
                    if (nativeAd != null) {
                        LogUtil.d(TAG, "onNativeAdLoad");
                        // Qualified with the outer class because the local variable shadows the
                        // field.
                        ToutiaoCustomBanner.this.nativeAd = nativeAd;
                        getAdListener().onAdLoaded();
                    } else {
                        LogUtil.e(TAG, "onNativeAdLoad but TTNativeAd is null");
                        getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                                .appendError("onNativeAdLoad but TTNativeAd is null"));
                    }
                } else {
                    LogUtil.e(TAG, "onNativeAdLoad but List<TTNativeAd> is null or empty");
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onNativeAdLoad but List<TTNativeAd> is null or empty"));
                }
            }
        };
    }

    /**
     * Call only after onAdLoaded. The ad's fields are read directly, so an unloaded ad fails here.
     */
    @Override
    public View getAdView(NativeAdLayout customLayout) {
        customLayout.setTitle(nativeAd.getTitle());
        customLayout.setBody(nativeAd.getDescription());

        String callToAction = nativeAd.getButtonText();
        // Empty button text falls back by interaction type. Download ads get the same label that
        // onIdle sets, and other ads get a generic one.
        if (TextUtils.isEmpty(callToAction)) {
            if (ToutiaoNativeHelper.isDownloadType(nativeAd.getInteractionType())) {
                callToAction = "立即下载";
            } else {
                callToAction = "立即查看";
            }
        }

        customLayout.setCallToAction(callToAction);
        customLayout.setAdvertiser(nativeAd.getSource());
        customLayout.setRating(nativeAd.getAppScore());

        ViewGroup adViewChoicesViewGroup = customLayout.getAdChoicesLayout();
        // A layout with no ad-choices container skips sizing, but setAdChoices is still called.
        if (adViewChoicesViewGroup != null) {
            ViewGroup.LayoutParams layoutParams = adViewChoicesViewGroup.getLayoutParams();
            // Sizing applies only when both sides are unset or non-positive. For example,
            // wrap_content (-2) on both becomes a 26 dp square, while a positive width on either
            // side keeps the layout as given.
            if (layoutParams.width <= 0 && layoutParams.height <= 0) {
                Context context = customLayout.getRootLayout().getContext();
                layoutParams.width = ScreenUtil.dp2px(context, 26);
                layoutParams.height = ScreenUtil.dp2px(context, 26);
                adViewChoicesViewGroup.setLayoutParams(layoutParams);
            }
        }

        customLayout.setAdChoices(nativeAd.getAdLogo());

        fillIcon(customLayout);

        // VIDEO shows the ad's own view and GROUP_IMAGE passes every image URL. Every other type,
        // UNKNOWN included, shows only the first image.
        FeedType feedType = getFeedType();
        switch (feedType) {
            case VIDEO:
                fillVideoView(customLayout);
                break;
            case GROUP_IMAGE:
                List<String> imageList = new ArrayList<>();
                for (TTImage image : nativeAd.getImageList()) {
                    imageList.add(image.getImageUrl());
                }
                customLayout.setMediaGroupImageList(imageList);
                break;
            default:
                fillMedia(customLayout);
                break;
        }

        LogUtil.d(TAG, "InteractionType: " + nativeAd.getInteractionType());
        // Only download-type ads get a listener. Other ads keep the call-to-action text set above.
        if (ToutiaoNativeHelper.isDownloadType(nativeAd.getInteractionType())) {
            // Each callback first rewrites the call-to-action text in the layout, then forwards
            // the event with the line item to the download helper.
            downloadListener = new TTAppDownloadListener() {

                @Override
                public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                    setTextIfPresent(customLayout.getCallToAction(), "下载中...");
                    ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem, tikTokDownloadListener, totalBytes, currentBytes, fileName, appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                    setTextIfPresent(customLayout.getCallToAction(), "重新下载");
                    ToutiaoAppDownloadHelper.reportOnDownloadFailed(lineItem, tikTokDownloadListener, totalBytes, currentBytes, fileName, appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                    setTextIfPresent(customLayout.getCallToAction(), "立即安装");
                    ToutiaoAppDownloadHelper.reportOnDownloadFinished(lineItem, tikTokDownloadListener, totalBytes, fileName, appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                    setTextIfPresent(customLayout.getCallToAction(), "下载暂停");
                    ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem, tikTokDownloadListener, totalBytes, currentBytes, fileName, appName);
                }

                @Override
                public void onIdle() {
                    LogUtil.d(TAG, "DownloadListener, onIdle");
                    setTextIfPresent(customLayout.getCallToAction(), "立即下载");
                    ToutiaoAppDownloadHelper.reportOnIdle(lineItem, tikTokDownloadListener);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                    setTextIfPresent(customLayout.getCallToAction(), "打开应用");
                    ToutiaoAppDownloadHelper.reportOnInstalled(lineItem, tikTokDownloadListener, fileName, appName);
                }
            };

            nativeAd.setDownloadListener(downloadListener);
        }

        // The same interactive views are registered both as clickable views and as creative views.
        // The root layout is the container.
        List<View> creativeViewList = customLayout.getInteractiveViewList();
        nativeAd.registerViewForInteraction(customLayout.getRootLayout(),
                creativeViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                LogUtil.d(TAG, "onAdClicked");
                getAdListener().onAdClicked();
            }

            // Both click paths report onAdClicked, so a click is forwarded whichever kind of view
            // received it.
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                LogUtil.d(TAG, "onAdCreativeClick");
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                LogUtil.d(TAG, "onAdShow");
                getAdListener().onAdShown();
            }
        });

        return customLayout.getRootLayout();
    }

    /**
     * Before a load this returns UNKNOWN. Afterwards the ad's image mode is mapped to a feed type.
     */
    @Override
    public FeedType getFeedType() {
        if (nativeAd != null) {
            return ToutiaoNativeHelper.getFeedType(nativeAd.getImageMode());
        }
        return FeedType.UNKNOWN;
    }

    /**
     * Content comes from the helper filling in fields from the loaded ad.
     */
    @Override
    public NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        ToutiaoNativeHelper.fillAdContentInfo(nativeData, nativeAd, 0);
        return nativeData;
    }

    @Override
    public Object getNetworkAd() {
        return nativeAd;
    }

    @Override
    public void loadAd() {

        // The custom-banner config is taken from this network or, failing that, from global
        // settings. Without one, no download listener is forwarded.
        TikTokAppDownloadConfig config = getNetworkConfigOrGlobal(TikTokCustomBannerConfig.class);
        LogUtil.d(TAG, config != null ? "Has TikTokCustomBannerConfig" : "Don't Has TikTokCustomBannerConfig");

        // Read on every load so a changed config takes effect for the next request. It must run
        // before getAdView, whose download callbacks use it.
        tikTokDownloadListener = config != null ? config.getAppDownloadListener() : null;
        if (tikTokDownloadListener != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }

        // The result arrives in nativeAdListener, which stores the ad and notifies the AdListener.
        adNative.loadNativeAd(adSlot, nativeAdListener);
    }

    @Override
    public void destroy() {

    }

    private void fillVideoView(NativeAdLayout customLayout) {
        // The ad supplies its own video view, which is placed as the media view.
        View adView = nativeAd.getAdView();
        customLayout.setMediaView(adView);
    }

    /**
     * A missing or invalid icon leaves the layout's icon untouched.
     */
    private void fillIcon(NativeAdLayout customLayout) {
        TTImage icon = nativeAd.getIcon();
        if (icon != null && icon.isValid()) {
            customLayout.setIcon(icon.getImageUrl());
        }
    }

    /**
     * Uses the first image only. A null or empty list, or an invalid first image, leaves the media
     * unset.
     */
    private void fillMedia(NativeAdLayout customLayout) {
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            TTImage image = nativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                customLayout.setMedia(image.getImageUrl());
            }
        }
    }

    /**
     * The layout may have no call-to-action view, so download updates are dropped silently in that
     * case.
     */
    private void setTextIfPresent(TextView view, String textString) {
        if (view != null) {
            view.setText(textString);
        }
    }

}
