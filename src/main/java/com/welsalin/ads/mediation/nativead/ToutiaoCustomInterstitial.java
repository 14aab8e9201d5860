/*
 * Loads one Toutiao native ad as an interaction-type ad and binds it into a NativeAdLayout. The
 * constructor initialises the SDK and builds the AdSlot. loadAd picks up an optional download
 * listener from network config and requests the ad; the load listener stores the first returned ad
 * and reports success or failure to the AdListener. getAdView, getFeedType and getNativeData all
 * read that stored nativeAd, so they depend on a load having succeeded first. getAdView fills
 * text, icon and media, changes the call-to-action label as app-download state changes, and
 * registers the root layout so clicks and impressions reach the AdListener.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.TikTokCustomInterstitialConfig;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoCustomInterstitial extends BaseNative {
    private TTAdNative adNative;
    /**
     * Set only by onNativeAdLoad and null until a load succeeds; every rendering method reads it.
     */
    private TTNativeAd nativeAd;
    private AdSlot adSlot;
    /**
     * A new listener is created on each getAdView call for download-type ads, replacing the
     * previous one.
     */
    private TTAppDownloadListener ttAppDownloadListener;
    /**
     * Kept in a field so the download callbacks can pass the line item to the report helpers.
     */
    private ILineItem lineItem;
    /**
     * Reassigned on every loadAd call; it is null when there is no config or the config has no
     * listener, and the report helpers receive it as is.
     */
    private TikTokAppDownloadListener tikTokAppDownloadListener;

    public ToutiaoCustomInterstitial(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        this.lineItem = lineItem;
        // The app id and the code id both come from the line item's server extras. Initialisation
        // runs before the ad manager is asked for an AdNative.
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        // The slot requests interaction-type native ads with deep links enabled and an accepted
        // image size of 1080 by 1920. getNativeData passes the same TYPE_INTERACTION_AD, so both
        // agree on the ad type.
        adSlot = new AdSlot.Builder()
                .setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(AdSlot.TYPE_INTERACTION_AD)
                .build();
    }

    @Override
    public void loadAd() {
        // The network-specific config is preferred, with the global one as fallback; either may be
        // absent.
        TikTokCustomInterstitialConfig config = getNetworkConfigOrGlobal(TikTokCustomInterstitialConfig.class);
        LogUtil.d(TAG, (config != null) ? "Has TikTokCustomInterstitialConfig" : "Don't Has TikTokCustomInterstitialConfig");
        tikTokAppDownloadListener = (config != null) ? config.getAppDownloadListener() : null;
        if (tikTokAppDownloadListener != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }
        // The result arrives asynchronously in nativeAdListener below.
        adNative.loadNativeAd(adSlot, nativeAdListener);
    }

    /**
     * Turns each SDK load callback into exactly one AdListener call, either onAdLoaded or
     * onAdFailedToLoad.
     */
    private TTAdNative.NativeAdListener nativeAdListener = new TTAdNative.NativeAdListener(){

        @Override
        public void onError(int errorCode, String message) {
            LogUtil.e(TAG, "onError, code: " + errorCode + ", message: " + message);
            // ToutiaoHelper maps the SDK error code and message into the framework's AdError.
            getAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(errorCode, message));
        }

        @Override
        public void onNativeAdLoad(List<TTNativeAd> adList) {
            if (adList == null || adList.isEmpty()) {
                LogUtil.e(TAG, "onNativeAdLoad but List<TTNativeAd> is null or empty");
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeAdLoad but List<TTNativeAd> is null or empty"));
            } else {
                // Only the first ad is used and any others in the list are ignored. A null first
                // element counts as a failure even when later entries are non-null.
                TTNativeAd ad = adList.get(0);
                if (ad != null) {
                    LogUtil.d(TAG, "onNativeAdLoad");
                    ToutiaoCustomInterstitial.this.nativeAd = ad;
                    getAdListener().onAdLoaded();
                } else {
                    LogUtil.e(TAG, "onNativeAdLoad but TTNativeAd is null");
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeAdLoad but TTNativeAd is null"));
                }
            }
        }
    };

    @Override
    public Object getNetworkAd() {
        return nativeAd;
    }

    @Override
    public FeedType getFeedType() {
        // Returns null before a load succeeds; otherwise the ad's image mode is mapped to a
        // FeedType.
        if (nativeAd != null) {
            return ToutiaoNativeHelper.getFeedType(nativeAd.getImageMode());
        }
        return null;
    }

    @Override
    public NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        ToutiaoNativeHelper.fillAdContentInfo(nativeData, nativeAd, AdSlot.TYPE_INTERACTION_AD);
        return nativeData;
    }

    @Override
    public View getAdView(NativeAdLayout adLayout) {
        // Requires a loaded ad, because every step here reads nativeAd directly.
        adLayout.setTitle(nativeAd.getTitle());
        adLayout.setBody(nativeAd.getDescription());
        String callToAction = nativeAd.getButtonText();
        // Null or empty button text gets a default label chosen by interaction type: the download
        // label for download-type ads, the view label otherwise.
        if (TextUtils.isEmpty(callToAction)) {
            if (ToutiaoNativeHelper.isDownloadType(nativeAd.getInteractionType())) {
                callToAction = "立即下载";
            } else {
                callToAction = "立即查看";
            }
        }
        adLayout.setCallToAction(callToAction);
        adLayout.setAdvertiser(nativeAd.getSource());
        adLayout.setRating((double) nativeAd.getAppScore());

        ViewGroup adChoicesLayout = adLayout.getAdChoicesLayout();
        if (adChoicesLayout != null) {
            ViewGroup.LayoutParams layoutParams = adChoicesLayout.getLayoutParams();
            // The AdChoices container is set to 26dp square only when neither dimension is
            // positive, for example when both are wrap_content (-2) or match_parent (-1). A layout
            // that gives either dimension a fixed size keeps its own size.
            if (layoutParams.width <= 0 && layoutParams.height <= 0) {
                Context context = adLayout.getRootLayout().getContext();
                layoutParams.width = ScreenUtil.dp2px(context, 26);
                layoutParams.height = ScreenUtil.dp2px(context, 26);
                adChoicesLayout.setLayoutParams(layoutParams);
            }
        }
        adLayout.setAdChoices(nativeAd.getAdLogo());

        fillIcon(adLayout);
        // The switch needs a non-null value, which getFeedType gives once nativeAd is loaded.
        FeedType feedType = getFeedType();
        switch (feedType) {
            case VIDEO:
                // A video ad with no ad view falls through to the GROUP_IMAGE case and shows its
                // images instead.
                if (nativeAd.getAdView() != null) {
                    adLayout.setMediaView(nativeAd.getAdView());
                    break;
                }
                // no video view: fall back to the image group
            case GROUP_IMAGE:
                // Collects each image's URL in order. A null image list still sets an empty group.
                List<String> imageUrlList = new ArrayList<>();
                if (nativeAd.getImageList() != null) {
                    for (TTImage image : nativeAd.getImageList()) {
                        imageUrlList.add(image.getImageUrl());
                    }
                }
                adLayout.setMediaGroupImageList(imageUrlList);
                break;
            default:
                // Every other feed type shows only the first valid image, through fillMedia.
                fillMedia(adLayout);
                break;
        }

        LogUtil.d(TAG, "InteractionType: " + nativeAd.getInteractionType());
        // A download listener is attached only to download-type ads. Each callback sets the
        // call-to-action text for that download state and forwards the event, with the line item
        // and the optional app listener, to the report helper.
        if (ToutiaoNativeHelper.isDownloadType(nativeAd.getInteractionType())) {
            ttAppDownloadListener = new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    LogUtil.d(TAG, "DownloadListener, onIdle");
                    // setTextIfPresent lets layouts without a call-to-action view skip the label
                    // update.
                    setTextIfPresent(adLayout.getCallToAction(), "立即下载");
                    ToutiaoAppDownloadHelper.reportOnIdle(lineItem, tikTokAppDownloadListener);
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    setTextIfPresent(adLayout.getCallToAction(), "下载中...");
                    ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem, tikTokAppDownloadListener, totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                    setTextIfPresent(adLayout.getCallToAction(), "立即安装");
                    ToutiaoAppDownloadHelper.reportOnDownloadFinished(lineItem, tikTokAppDownloadListener, totalBytes, fileName, appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                    setTextIfPresent(adLayout.getCallToAction(), "打开应用");
                    ToutiaoAppDownloadHelper.reportOnInstalled(lineItem, tikTokAppDownloadListener, fileName, appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                    setTextIfPresent(adLayout.getCallToAction(), "下载暂停");
                    ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem, tikTokAppDownloadListener, totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                    setTextIfPresent(adLayout.getCallToAction(), "重新下载");
                    ToutiaoAppDownloadHelper.reportOnDownloadFailed(lineItem, tikTokAppDownloadListener, totalBytes, currBytes, fileName, appName);
                }
            };

            nativeAd.setDownloadListener(ttAppDownloadListener);
        }

        // The same list is passed as both the click views and the creative views, so taps on any
        // of them go to the SDK.
        List<View> clickViewList = adLayout.getInteractiveViewList();
        nativeAd.registerViewForInteraction(adLayout.getRootLayout(), clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                LogUtil.d(TAG, "onAdClicked");
                // onAdClicked and onAdCreativeClick both report one click to the AdListener.
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                LogUtil.d(TAG, "onAdCreativeClick");
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                LogUtil.d(TAG, "onAdShow");
                getAdListener().onAdShown();
            }
        });

        // The root layout, now registered with the SDK, is what the caller attaches.
        return adLayout.getRootLayout();
    }

    @Override
    public void destroy() {

    }

    private void fillIcon(NativeAdLayout adLayout) {
        TTImage icon = nativeAd.getIcon();
        // The icon is set only when present and valid; otherwise the layout's icon is left
        // untouched.
        if (icon != null && icon.isValid()) {
            adLayout.setIcon(icon.getImageUrl());
        }
    }

    private void fillMedia(NativeAdLayout adLayout) {
        // Only the first image is used. Nothing is set when the list is null or empty, or when its
        // first image is null or invalid.
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            TTImage image = nativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                adLayout.setMedia(image.getImageUrl());
            }
        }
    }

    private void setTextIfPresent(@Nullable TextView textField, @Nullable String text){
        if (textField != null) {
            textField.setText(text);
        }
    }

}
