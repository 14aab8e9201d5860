/*
 * Loads one native ad from the Toutiao SDK and presents it as a single feed item in the mediation
 * framework's feed list. The constructor initializes the SDK from the line item's server extras
 * and builds the ad slot and the load callback. loadAd sends the request, and the callback stores
 * the first returned ad in nativeAd and reports the load. getFeedList wraps that ad in a Feed kept
 * in a field. getView fills a NativeAdLayout from the ad, binds download-state updates for
 * download ads, and registers the layout for clicks and impressions, which are reported against
 * that stored Feed; getFeedList is therefore expected to run before the ad is shown or clicked,
 * otherwise those events carry a null feed.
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
import com.welsalin.ads.mediation.networkconfig.TikTokCustomInterstitialConfig;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoCustomInterstitialFeedList extends BaseFeedList<TTNativeAd> {

    private AdSlot adSlot;
    private TTAdNative adNative;
    /**
     * Set only by the load callback, from the first ad in the returned list. It stays null until a
     * load succeeds, and getFeedList and getNetworkAd wrap whatever it holds when they are called.
     */
    private TTNativeAd nativeAd;
    private ILineItem lineItem;

    /**
     * Refreshed from the network or global TikTokCustomInterstitialConfig on every loadAd call and
     * may be null. The download callbacks read this field when they fire, so they forward to the
     * listener from the latest load.
     */
    private TikTokAppDownloadListener appDownloadListener;
    /**
     * Assigned in getFeedList and passed to the feed listener on every click and show event.
     */
    private Feed<TTNativeAd> feed;
    /**
     * Replaced on each getView call for a download-type ad, so only the most recently bound
     * listener is kept here.
     */
    private TTAppDownloadListener downloadListener;

    private TTAdNative.NativeAdListener nativeAdListener;

    public ToutiaoCustomInterstitialFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
        this.lineItem = lineItem;
        // Initializes the SDK with the app id from the server extras before the ad manager is
        // asked for a loader on the next line.
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Built once per instance and reused by every loadAd call. The code id also comes from the
        // server extras, and 1080x1920 is the accepted image size handed to the SDK.
        adSlot = new AdSlot.Builder()
                .setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(2)
                .build();
        // Shared by every loadAd call; each outcome is forwarded to the framework's
        // FeedAdListener.
        nativeAdListener = new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
                // Converts the SDK's numeric code and message into the framework's AdError.
                getFeedAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null or empty result is reported as a failure, so onAdLoaded fires only when
                // an ad is actually kept.
                if (ads == null || ads.isEmpty()) {
                    LogUtil.e(TAG, "onNativeAdLoad but List<TTNativeAd> is null or empty");
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onNativeAdLoad but List<TTNativeAd> is null or empty"));
                    return;
                }
                // Only the first ad is used, even when the list holds more. A null first element
                // is reported as a failure instead of being stored.
                final TTNativeAd ad = ads.get(0);
                if (ad == null) {
                    LogUtil.e(TAG, "onNativeAdLoad but TTNativeAd is nul");
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onNativeAdLoad but TTNativeAd is nul"));
                    return;
                }
                LogUtil.d(TAG, "onNativeAdLoad");
                // Stored before onAdLoaded, so a listener that calls getFeedList from inside that
                // callback sees the new ad.
                nativeAd = ad;
                getFeedAdListener().onAdLoaded();
            }

        };
    }

    @Override
    public void destroy() {
        // do nothing
    }

    @Override
    public List<Feed<TTNativeAd>> getFeedList(CustomFeedList<TTNativeAd> parent) {
        List<Feed<TTNativeAd>> list = new ArrayList<>();
        // Always returns a one-element list. The new Feed is also saved in the feed field so the
        // interaction callbacks registered in getView can report it; calling this again replaces
        // the saved Feed.
        list.add(feed = new Feed<>(parent, nativeAd));
        return list;
    }

    @Override
    public Object getNetworkAd() {
        // Wrapped in a one-element list; if no ad has loaded yet, the list holds a single null.
        final List<TTNativeAd> list = new ArrayList<>();
        list.add(nativeAd);
        return list;
    }

    @Override
    public void loadAd(int maxAdCount) {
        TikTokCustomInterstitialConfig customInterstitialConfig
                = getNetworkConfigOrGlobal(TikTokCustomInterstitialConfig.class);
        LogUtil.d(TAG, customInterstitialConfig != null ? "Has TikTokCustomInterstitialConfig" : "Don't Has TikTokCustomInterstitialConfig");
        appDownloadListener = customInterstitialConfig != null ? customInterstitialConfig.getAppDownloadListener() : null;
        if (appDownloadListener != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }
        adNative.loadNativeAd(adSlot, nativeAdListener);
    }

    /**
     * The icon is set only when the SDK returns a valid icon image; otherwise the layout's icon is
     * left as it was.
     */
    private void setIconImage(NativeAdLayout adLayout, TTNativeAd nativeAd) {
        TTImage icon = nativeAd.getIcon();
        if (icon != null && icon.isValid()) {
            String imageUrl = icon.getImageUrl();
            adLayout.setIcon(imageUrl);
        }
    }

    @Override
    public FeedData getFeedData(TTNativeAd nativeAd) {
        FeedData feedData = new FeedData();
        // Filling the fields is delegated to ToutiaoNativeHelper, which receives the same constant
        // 2 that the constructor passes as the slot's native ad type.
        ToutiaoNativeHelper.fillAdContentInfo(feedData, nativeAd, 2);
        return feedData;
    }

    @Override
    public FeedType getFeedType(@NonNull TTNativeAd nativeAd) {
        // The SDK's image mode decides which FeedType getView later receives.
        return ToutiaoNativeHelper.getFeedType(nativeAd.getImageMode());
    }

    @Override
    public View getView(@NonNull final TTNativeAd nativeAd, FeedType feedType, NativeAdLayout adLayout) {
        adLayout.setTitle(nativeAd.getTitle());
        adLayout.setBody(nativeAd.getDescription());
        String action = nativeAd.getButtonText();
        // When the SDK supplies no button text, the fallback label depends on the interaction
        // type: a download prompt for download ads, and a view prompt for all others.
        if (TextUtils.isEmpty(action)) {
            if (ToutiaoNativeHelper.isDownloadType(nativeAd.getInteractionType())) {
                action = "立即下载";
            } else {
                action = "立即查看";
            }
        }
        adLayout.setCallToAction(action);
        adLayout.setAdvertiser(nativeAd.getSource());
        adLayout.setRating(nativeAd.getAppScore());
        ViewGroup adChoicesLayout = adLayout.getAdChoicesLayout();
        if (adChoicesLayout != null) {
            ViewGroup.LayoutParams params = adChoicesLayout.getLayoutParams();
            // The ad-choices container gets a 26 dp square only when neither dimension is
            // positive. This covers WRAP_CONTENT (-2), MATCH_PARENT (-1) and 0; a layout that sets
            // either size explicitly keeps its own.
            if (params.width <= 0 && params.height <= 0) {
                Context context = adLayout.getRootLayout().getContext();
                params.width = ScreenUtil.dp2px(context, 26);
                params.height = ScreenUtil.dp2px(context, 26);
                adChoicesLayout.setLayoutParams(params);
            }
        }
        adLayout.setAdChoices(nativeAd.getAdLogo());
        setIconImage(adLayout, nativeAd);
        switch (feedType) {
            case VIDEO:
                // A VIDEO ad with no ad view skips this break and falls through into the
                // GROUP_IMAGE branch, so it is shown as an image group built from the ad's image
                // list.
                if (nativeAd.getAdView() != null) {
                    adLayout.setMediaView(nativeAd.getAdView());
                    break;
                }
            case GROUP_IMAGE:
                // An empty list is passed on when the SDK returns no images.
                List<String> imageList = new ArrayList<>();
                if (nativeAd.getImageList() != null) {
                    for (TTImage image : nativeAd.getImageList()) {
                        imageList.add(image.getImageUrl());
                    }
                }
                adLayout.setMediaGroupImageList(imageList);
                break;
            default:
                // Every other type shows just the first image, through setMediaImage.
                setMediaImage(adLayout, nativeAd);
                break;
        }
        // 不止要调用广告的点击事件，如果是下载，还要在下载状态发生改变时更新下载状态，需要主动改变对应的UI
        LogUtil.d(TAG, "InteractionType: " + nativeAd.getInteractionType());
        // For download ads, each download state replaces the call-to-action text. The same event
        // is then forwarded, together with the line item and the config's listener, to
        // ToutiaoAppDownloadHelper.
        if (ToutiaoNativeHelper.isDownloadType(nativeAd.getInteractionType())) {
            // 绑定下载监听器，使按钮与下载状态关联
            downloadListener = new TTAppDownloadListener() {
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // Progress events change only the label; the byte counts are forwarded but not
                    // displayed.
                    applyText(adLayout.getCallToAction(), "下载中...");
                    ToutiaoAppDownloadHelper.reportOnDownloadActive(
                            lineItem, appDownloadListener, totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                    applyText(adLayout.getCallToAction(), "下载暂停");
                    ToutiaoAppDownloadHelper.reportOnDownloadPaused(
                            lineItem, appDownloadListener, totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                    // A failed download switches the button to a retry label.
                    applyText(adLayout.getCallToAction(), "重新下载");
                    ToutiaoAppDownloadHelper.reportOnDownloadFailed(
                            lineItem, appDownloadListener, totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                    applyText(adLayout.getCallToAction(), "立即安装");
                    ToutiaoAppDownloadHelper.reportOnDownloadFinished(
                            lineItem, appDownloadListener, totalBytes, fileName, appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                    applyText(adLayout.getCallToAction(), "打开应用");
                    ToutiaoAppDownloadHelper.reportOnInstalled(
                            lineItem, appDownloadListener, fileName, appName);
                }

                @Override
                public void onIdle() {
                    LogUtil.d(TAG, "DownloadListener, onIdle");
                    // Idle resets the label to the same download prompt used as the fallback when
                    // the ad has no button text.
                    applyText(adLayout.getCallToAction(), "立即下载");
                    ToutiaoAppDownloadHelper.reportOnIdle(lineItem, appDownloadListener);
                }
            };
            nativeAd.setDownloadListener(downloadListener);
        }
        // The same interactive views are passed as both the click list and the creative-click
        // list. Either callback may therefore fire for them, and both are reported as onAdClicked
        // on the saved feed.
        List<View> interactionView = adLayout.getInteractiveViewList();
        nativeAd.registerViewForInteraction(
                adLayout.getRootLayout(),
                interactionView,
                interactionView,
                new TTNativeAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        LogUtil.d(TAG, "onAdClicked");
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
        // Returns the layout's root, which is the same view registered for interaction above.
        return adLayout.getRootLayout();
    }

    /**
     * A layout without a call-to-action TextView skips the download-state text.
     */
    private void applyText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Only the first image is used, and only when the list is non-empty and that image is non-null
     * and valid; otherwise no media image is set.
     */
    private void setMediaImage(NativeAdLayout adLayout, TTNativeAd nativeAd) {
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            TTImage image = nativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                String imageUrl = image.getImageUrl();
                adLayout.setMedia(imageUrl);
            }
        }
    }

}
