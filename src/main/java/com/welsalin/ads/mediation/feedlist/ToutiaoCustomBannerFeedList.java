/*
 * Adapts a Toutiao (Pangle) native ad to the feed-list interface of BaseFeedList. The constructor
 * initialises the SDK and builds the ad slot, and loadAd then requests one ad through
 * nativeAdListener, which stores the first result and reports onAdLoaded or onAdFailedToLoad.
 * After that, the base class is expected to call getFeedList, which wraps the stored ad in a Feed,
 * and then getView, which fills a NativeAdLayout and registers click, show and download callbacks.
 * The nativeAd, feed and appDownloadListener fields carry state from loading to rendering, so
 * these calls must happen in that order.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.mediation.helper.ToutiaoAppDownloadHelper;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;
import com.welsalin.ads.mediation.helper.ToutiaoNativeHelper;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.TikTokCustomBannerConfig;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoCustomBannerFeedList extends BaseFeedList<TTNativeAd>{

    private TTAdNative adNative;
    private AdSlot adSlot;
    /**
     * Set only by nativeAdListener on a successful load; getFeedList, getNetworkAd, getFeedData,
     * bindIcon and bindMedia all read it, so they see null before a load succeeds.
     */
    private TTNativeAd nativeAd;
    /**
     * Assigned in getFeedList and passed to the click and show callbacks that getView registers,
     * so getFeedList has to run before those callbacks fire.
     */
    private Feed<TTNativeAd> feed;

    private ILineItem lineItem;
    private TTAppDownloadListener downloadListener;
    /**
     * Taken from the network or global TikTokCustomBannerConfig at each loadAd; it stays null when
     * no config or no listener is set, and is forwarded as is to the download helper.
     */
    private TikTokAppDownloadListener appDownloadListener;

    /**
     * Receives the result of adNative.loadNativeAd and turns it into exactly one onAdLoaded or
     * onAdFailedToLoad call on the feed listener.
     */
    private TTAdNative.NativeAdListener nativeAdListener = new TTAdNative.NativeAdListener(){

        @Override
        public void onError(int code, String message) {
            LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
            // Converts the SDK's numeric code and message into the mediation layer's AdError.
            getFeedAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
        }

        @Override
        public void onNativeAdLoad(List<TTNativeAd> adList) {
            if(adList == null || adList.isEmpty()) {
                LogUtil.e(TAG, "onNativeAdLoad but List<TTNativeAd> is null or empty");
                getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeAdLoad but List<TTNativeAd> is null or empty"));
                return;
            }

            // Only the first ad is used, even if the SDK returns more than one, so a feed list
            // built here holds a single entry.
            TTNativeAd ad = adList.get(0);
            if(ad != null) {
                LogUtil.d(TAG, "onNativeAdLoad");
                nativeAd = ad;
                getFeedAdListener().onAdLoaded();
            } else {
                LogUtil.e(TAG, "onNativeAdLoad but TTNativeAd is nul");
                getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("TTNativeAd Is Null"));
            }
        }
    };

    public ToutiaoCustomBannerFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener) {
        super(context, lineItem, feedAdListener);
        // Kept so the download listener built in getView can report progress against this line
        // item.
        this.lineItem = lineItem;

        String appId = ToutiaoHelper.getAppId(lineItem.getServerExtras());
        String codeId = ToutiaoHelper.getCodeId(lineItem.getServerExtras());

        // The SDK is initialised with the app id from the server extras before createAdNative,
        // which requests ads through that initialised SDK.
        ToutiaoHelper.init(context, appId);
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .build();
    }

    @Override
    public List<Feed<TTNativeAd>> getFeedList(CustomFeedList<TTNativeAd> customFeedList) {
        List<Feed<TTNativeAd>> feedList = new ArrayList<>();
        feedList.add(feed = new Feed<>(customFeedList, nativeAd));
        return feedList;
    }

    @Override
    public Object getNetworkAd() {
        List<TTNativeAd> nativeAdList = new ArrayList<>();
        nativeAdList.add(nativeAd);
        return nativeAdList;
    }

    @Override
    public void loadAd(int adCount) {

        TikTokCustomBannerConfig config = getNetworkConfigOrGlobal(TikTokCustomBannerConfig.class);
        boolean hasConfig = config != null;
        LogUtil.d(TAG, hasConfig ? "Has TikTokCustomBannerConfig" : "Don't Has TikTokCustomBannerConfig");

        appDownloadListener = hasConfig ? config.getAppDownloadListener() : null;
        if(appDownloadListener != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }

        adNative.loadNativeAd(adSlot, nativeAdListener);
    }

    @Override
    public void destroy() {

    }


    @Override
    public FeedData getFeedData(TTNativeAd ad) {
        FeedData feedData = new FeedData();
        ToutiaoNativeHelper.fillAdContentInfo(feedData, nativeAd, 4);
        return feedData;
    }


    @Override
    public FeedType getFeedType(@NonNull TTNativeAd nativeAd) {
        // The feed type comes from the ad's image mode; getView switches on this value to choose
        // how the media area is bound.
        return ToutiaoNativeHelper.getFeedType(nativeAd.getImageMode());
    }

    @Override
    public View getView(@NonNull TTNativeAd ad, FeedType feedType, NativeAdLayout layout) {

        layout.setTitle(ad.getTitle());
        layout.setBody(ad.getDescription());

        String buttonText = ad.getButtonText();

        if(TextUtils.isEmpty(buttonText)) {
            // When the ad supplies no button text, a fallback label is picked, with one string for
            // download-type interactions and another for the rest.
            buttonText = ToutiaoNativeHelper.isDownloadType(ad.getInteractionType()) ? "立即下载" : "立即查看";
        }
        layout.setCallToAction(buttonText);
        layout.setAdvertiser(ad.getSource());
        layout.setRating(ad.getAppScore());

        // Give the ad logo container a default size when the layout leaves it unsized
        ViewGroup adChoicesLayout = layout.getAdChoicesLayout();
        if(adChoicesLayout != null) {
            ViewGroup.LayoutParams params = adChoicesLayout.getLayoutParams();
            // Both dimensions must be non-positive, which includes MATCH_PARENT (-1) and
            // WRAP_CONTENT (-2). For example, a wrap_content by wrap_content container becomes
            // 26dp square, while one that is 40px wide and wrap_content high is left unchanged.
            if(params.width <= 0 && params.height <= 0) {
                Context context = layout.getRootLayout().getContext();
                params.width = ScreenUtil.dp2px(context, 26);
                params.height = ScreenUtil.dp2px(context, 26);
                adChoicesLayout.setLayoutParams(params);
            }
        }

        layout.setAdChoices(ad.getAdLogo());
        bindIcon(layout);

        switch (feedType) {
            // Image URLs are copied in the order the SDK lists them, one per TTImage.
            case GROUP_IMAGE: {
                List<String> imageGroup = new ArrayList<>();
                List<TTImage> ttImageList = ad.getImageList();
                for(TTImage image : ttImageList) {
                    imageGroup.add(image.getImageUrl());
                }
                layout.setMediaGroupImageList(imageGroup);
                break;
            }

            case VIDEO: {
                // Video ads provide their own view from the SDK instead of an image URL.
                layout.setMediaView(ad.getAdView());
                break;
            }

            default: {
                // Every other type shows only the first valid image from the ad's list.
                bindMedia(layout);
                break;
            }
        }


        LogUtil.d(TAG, "InteractionType: " + ad.getInteractionType());
        // The download listener is created and attached only for download-type interactions; other
        // ads keep the static call-to-action text.
        if(ToutiaoNativeHelper.isDownloadType(ad.getInteractionType())) {

            downloadListener = new TTAppDownloadListener() {
                @Override
                public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                    // Each download state rewrites the call-to-action label, when the layout has
                    // one, and forwards the event with the line item and the configured listener.
                    setTextIfPresent(layout.getCallToAction(), "下载中...");
                    ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem, appDownloadListener, totalBytes, currentBytes, fileName, appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                    setTextIfPresent(layout.getCallToAction(), "下载暂停");
                    ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem, appDownloadListener, totalBytes, currentBytes, fileName, appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                    setTextIfPresent(layout.getCallToAction(), "重新下载");
                    ToutiaoAppDownloadHelper.reportOnDownloadFailed(lineItem, appDownloadListener, totalBytes, currentBytes, fileName, appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                    setTextIfPresent(layout.getCallToAction(), "立即安装");
                    ToutiaoAppDownloadHelper.reportOnDownloadFinished(lineItem, appDownloadListener, totalBytes, fileName, appName);
                }

                @Override
                public void onIdle() {
                    LogUtil.d(TAG, "DownloadListener, onIdle");
                    setTextIfPresent(layout.getCallToAction(), "立即下载");
                    ToutiaoAppDownloadHelper.reportOnIdle(lineItem, appDownloadListener);
                }

                @Override
                public void onInstalled(String s, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                    setTextIfPresent(layout.getCallToAction(), "打开应用");
                    ToutiaoAppDownloadHelper.reportOnInstalled(lineItem, appDownloadListener, s, appName);
                }
            };

            ad.setDownloadListener(downloadListener);
        }

        // The same view list is passed for both the clickable and the creative views, so a tap on
        // any of them goes to the SDK's click handling.
        List<View> interactionViewList = layout.getInteractiveViewList();
        ad.registerViewForInteraction(layout.getRootLayout(), interactionViewList, interactionViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                LogUtil.d(TAG, "onAdClicked");
                // Both plain clicks and creative clicks are reported to the feed listener as a
                // single onAdClicked for the stored feed.
                getFeedAdListener().onAdClicked(feed);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                LogUtil.d(TAG, "onAdCreativeClick");
                getFeedAdListener().onAdClicked(feed);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                LogUtil.d(TAG, "onAdShow");
                getFeedAdListener().onAdShown(feed);
            }
        });

        // The caller receives the root layout that was just populated and registered, not the
        // SDK's view.
        return layout.getRootLayout();
    }


    /**
     * The icon is set only when the SDK returns an image that reports itself valid; otherwise the
     * layout's icon is left untouched.
     */
    private void bindIcon(NativeAdLayout layout) {
        TTImage ttImage = nativeAd.getIcon();
        if (ttImage != null && ttImage.isValid()) {
            layout.setIcon(ttImage.getImageUrl());
        }
    }

    private void bindMedia(NativeAdLayout layout) {
        List<TTImage> imageList = nativeAd.getImageList();
        // A null or empty image list, or an invalid first image, leaves the media unset, and no
        // error is raised.
        if(imageList != null && !imageList.isEmpty()) {
            TTImage ttImage = imageList.get(0);
            if (ttImage != null && ttImage.isValid()) {
                layout.setMedia(ttImage.getImageUrl());
            }
        }
    }

    /**
     * Layouts without a call-to-action view are tolerated, so download state changes are simply
     * not shown there.
     */
    private void setTextIfPresent(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

}
