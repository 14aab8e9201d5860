/*
 * Adapts the TTAdSdk feed-ad API to the mediation framework's feed-list contract. The constructor
 * initialises the SDK and builds one load callback. `loadAd` builds an `AdSlot`, picks up an
 * optional download listener from config and sends the request. The callback appends the returned
 * ads to `feedAds` and signals load or failure. `getFeedList` wraps each stored ad in a `Feed` and
 * records it in `feeds`, which the show and click callbacks search later. `getView` binds text,
 * icon and media into a `NativeAdLayout`, then attaches download tracking and registers the views
 * for interaction.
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
import com.bytedance.sdk.openadsdk.TTFeedAd;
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
import com.welsalin.ads.mediation.networkconfig.TikTokCustomFeedListConfig;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoCustomFeedList extends BaseFeedList<TTFeedAd> {

    private TTAdNative ttAdNative;
    private TTAdNative.FeedAdListener feedAdCallback;
    /**
     * Successful loads append here with `addAll`, so after a second load the ads from the first
     * load are still present.
     */
    private List<TTFeedAd> feedAds = new ArrayList<>();
    
    private ILineItem lineItem;
    /**
     * Replaced on every `loadAd` call and may be null; the download callbacks read it when they
     * fire, so they report to whichever listener the latest load set.
     */
    private TikTokAppDownloadListener downloadListener;
    /**
     * Holds each `TTAppDownloadListener` created in `bindAppDownload`, one per download-type ad
     * bound.
     */
    private List<TTAppDownloadListener> appDownloadListeners = new ArrayList<>();
    /**
     * Every `Feed` handed out by `getFeedList`; `Feed.findFeed` searches this list to map an SDK
     * ad back to its wrapper for show and click events.
     */
    private List<Feed<TTFeedAd>> feeds = new ArrayList<>();

    public ToutiaoCustomFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
        // Runs before `createAdNative` below, which goes through the SDK's ad manager.
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));

        this.lineItem = lineItem;
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        
        // Built once and passed to every request, so all loads share this result handling.
        feedAdCallback = new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + msg);
                getFeedAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, msg));
            }
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list is reported as an internal load failure rather than as a
                // successful load.
                if (ads != null && !ads.isEmpty()) {
                    feedAds.addAll(ads);
                    // The logged count is cumulative across loads, not the size of this batch.
                    LogUtil.d(TAG, "onFeedAdLoad, count: " + feedAds.size());
                    getFeedAdListener().onAdLoaded();
                } else {
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onFeedAdLoad but List<TTFeedAd> is null or empty"));
                }
            }
        };
    }

    @Override
    public List<Feed<TTFeedAd>> getFeedList(CustomFeedList<TTFeedAd> feedList) {
        // Each call wraps every ad in `feedAds`, including ads from earlier loads, so two calls
        // yield two separate `Feed` objects per ad; both stay in `feeds`.
        List<Feed<TTFeedAd>> result = new ArrayList<>();
        for (TTFeedAd ad : feedAds) {
            result.add(new Feed<>(feedList, ad));
        }
        feeds.addAll(result);
        return result;
    }
    
    @Override
    public Object getNetworkAd() {
        // Returns the live list itself, so later loads change what the caller holds.
        return feedAds;
    }
    
    @Override
    public void loadAd(int adCount) {
        // The requested count goes through the helper first, and the result replaces `adCount` for
        // the slot and the log.
        adCount = ToutiaoNativeHelper.getValidFeedListCount(adCount);
        LogUtil.d(TAG, "setAdCount: " + adCount);
        // Requests deep-link support and a fixed 640×320 accepted image size; the code id comes
        // from the line item's server extras.
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
            .setSupportDeepLink(true)
            .setImageAcceptedSize(640, 320)
            .setAdCount(adCount)
            .build();

        // Falls back to a global config when there is none for this network; with no config,
        // download events are reported with a null listener.
        TikTokCustomFeedListConfig config = getNetworkConfigOrGlobal(TikTokCustomFeedListConfig.class);
        LogUtil.d(TAG, config != null ? "Has TikTokCustomFeedListConfig": "Don't Has TikTokCustomFeedListConfig");
        downloadListener = config != null ? config.getAppDownloadListener() : null;
        if (downloadListener != null) { LogUtil.d(TAG, "Has AppDownloadListener"); }

        // Goes through the overridable `requestAds` so a subclass can change the SDK load call
        // while reusing this slot and callback.
        requestAds(ttAdNative, adSlot, feedAdCallback);
    }

    /**
     * Sends the request for feed ads; the patch list asks for patch ads instead.
     */
    protected void requestAds(TTAdNative adNative, AdSlot adSlot, TTAdNative.FeedAdListener listener) {
        adNative.loadFeedAd(adSlot, listener);
    }

    @Override
    public void destroy() {

    }

    ///////////////////////////////////////////////////////////////////////////
    // 填充Feed广告展示内容
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public FeedData getFeedData(TTFeedAd tae) {
        FeedData feedData = new FeedData();
        ToutiaoNativeHelper.fillAdContentInfo(feedData, tae, 0);
        return feedData;
    }

    @Override
    public FeedType getFeedType(@NonNull TTFeedAd ad) {
        // The feed type is derived only from the ad's image mode.
        return ToutiaoNativeHelper.getFeedType(ad.getImageMode());
    }

    @Override
    public View getView(@NonNull TTFeedAd ad, FeedType feedType, NativeAdLayout layout) {
        // Text and icon are bound first, then media chosen by feed type. Download tracking and
        // interaction registration come last, so the click listener is attached to a fully filled
        // root layout.
        bindTextContent(ad, layout);
        bindIcon(ad, layout);
        switch (feedType) {
            case GROUP_IMAGE:
                // Every image URL is kept in SDK order; for example, three images give a
                // three-entry list passed to the group-image setter.
                List<String> images = new ArrayList<>();
                for (TTImage image : ad.getImageList()) {
                    images.add(image.getImageUrl());
                }
                layout.setMediaGroupImageList(images);
                break;
            case VIDEO:
                // For video the SDK supplies its own view instead of an image URL.
                layout.setMediaView(ad.getAdView());
                break;
            default:
                // Any other type shows only the first image, and only if it is valid.
                bindMedia(ad, layout);
                break;
        }
        bindAppDownload(ad, layout);
        return layout.getRootLayout();
    }

    // Interaction type 4 means the ad downloads an app
    private boolean isAppDownload(TTFeedAd ad) {
        return ad.getInteractionType() == 4;
    }

    /**
     * The download callbacks call this because the layout may have no call-to-action view.
     */
    private void setTextIfNotNull(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private void bindTextContent(TTFeedAd ad, NativeAdLayout layout) {
        layout.setTitle(ad.getTitle());
        layout.setBody(ad.getDescription());
        String buttonText = ad.getButtonText();
        if (TextUtils.isEmpty(buttonText)) {
            // If the SDK gives no button text, download ads get "Download now" and other ads "View
            // now".
            buttonText = isAppDownload(ad) ? "立即下载" : "立即查看";
        }
        layout.setCallToAction(buttonText);
        layout.setAdvertiser(ad.getSource());
        layout.setRating(ad.getAppScore());
        ViewGroup adChoicesLayout = layout.getAdChoicesLayout();
        if (adChoicesLayout != null) {
            ViewGroup.LayoutParams params = adChoicesLayout.getLayoutParams();
            // The default 26dp square is applied only when neither dimension is positive. For
            // example, `WRAP_CONTENT` (-2) for both gets 26dp, but width -2 with height 40 is left
            // unchanged.
            if (params.width <= 0 && params.height <= 0) {
                Context context = layout.getRootLayout().getContext();
                params.width = ScreenUtil.dp2px(context, 26);
                params.height = ScreenUtil.dp2px(context, 26);
                adChoicesLayout.setLayoutParams(params);
            }
        }
        layout.setAdChoices(ad.getAdLogo());
    }

    private void bindIcon(TTFeedAd ad, NativeAdLayout layout) {
        TTImage image = ad.getIcon();
        // An invalid or absent icon leaves the layout's icon untouched.
        if (image != null && image.isValid()) {
            layout.setIcon(image.getImageUrl());
        }
    }

    private void bindMedia(TTFeedAd ad, NativeAdLayout layout) {
        // `getImageList` is checked for null and empty before the first image is read, so an ad
        // without images leaves the media empty.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                layout.setMedia(image.getImageUrl());
            }
        }
    }

    private void bindAppDownload(TTFeedAd ad, NativeAdLayout layout) {
        LogUtil.d(TAG, "InteractionType: " + ad.getInteractionType());
        // Only download-type ads get a download listener. Each callback rewrites the
        // call-to-action text for its state (downloading, paused, retry, install, open) and
        // forwards the event with the line item and current `downloadListener` to the helper.
        if (isAppDownload(ad)) {
            TTAppDownloadListener appDownloadListener = new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    LogUtil.d(TAG, "DownloadListener, onIdle");
                    setTextIfNotNull(layout.getCallToAction(), "立即下载");
                    ToutiaoAppDownloadHelper.reportOnIdle(lineItem, downloadListener);
                }
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    setTextIfNotNull(layout.getCallToAction(), "下载中...");
                    ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem, downloadListener, totalBytes, currBytes, fileName, appName);
                }
                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                    setTextIfNotNull(layout.getCallToAction(), "下载暂停");
                    ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem, downloadListener, totalBytes, currBytes, fileName, appName);
                }
                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                    setTextIfNotNull(layout.getCallToAction(), "重新下载");
                    ToutiaoAppDownloadHelper.reportOnDownloadFailed(lineItem, downloadListener, totalBytes, currBytes, fileName, appName);
                }
                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                    setTextIfNotNull(layout.getCallToAction(), "立即安装");
                    ToutiaoAppDownloadHelper.reportOnDownloadFinished(lineItem, downloadListener, totalBytes, fileName, appName);
                }
                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                    setTextIfNotNull(layout.getCallToAction(), "打开应用");
                    ToutiaoAppDownloadHelper.reportOnInstalled(lineItem, downloadListener, fileName, appName);
                }
            };
            appDownloadListeners.add(appDownloadListener);
            ad.setDownloadListener(appDownloadListener);
        }
        
        // The same list is passed as both the click views and the creative-click views, so either
        // kind of tap goes through `reportClick`.
        List<View> clickViews = layout.getInteractiveViewList(); // 可交互Views
        ad.registerViewForInteraction(layout.getRootLayout(), clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            // Maps the SDK ad back to the `Feed` recorded in `feeds`; an ad that is not a
            // `TTFeedAd` is reported with a null feed.
            private void reportClick(TTNativeAd ad) {
                if (ad instanceof TTFeedAd) {
                    getFeedAdListener().onAdClicked(Feed.findFeed((TTFeedAd) ad, feeds));
                } else {
                    getFeedAdListener().onAdClicked(null);
                }
            }
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                LogUtil.d(TAG, "onAdClicked");
                reportClick(ad);
            }
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                LogUtil.d(TAG, "onAdCreativeClick");
                reportClick(ad);
            }
            @Override
            public void onAdShow(TTNativeAd ad) {
                LogUtil.d(TAG, "onAdShow");
                // Show events use the same `feeds` lookup as clicks, so a view bound before
                // `getFeedList` produced its wrapper would report whatever `findFeed` returns for
                // an unrecorded ad.
                if (ad instanceof TTFeedAd) {
                    getFeedAdListener().onAdShown(Feed.findFeed((TTFeedAd) ad, feeds));
                } else {
                    getFeedAdListener().onAdShown(null);
                }
            }
        });
    }
            
}
