/*
 * Adapts the Toutiao SDK's express draw-feed ads to the mediation layer's feed-list contract.
 * loadAd builds an AdSlot from the line item's server extras, the network config and the ad
 * config, then requests ads and renders each one it gets back. Render callbacks count finished
 * ads, and checkAllRendered reports one load result after every ad has either succeeded or failed.
 * Ads that render successfully are collected in networkAds, which getFeedList wraps into Feed
 * objects and records in feedList, so the click and show callbacks can map an SDK ad back to its
 * Feed. destroy frees both the current ads and those superseded or failed.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welsalin.ads.core.api.ad.config.AdSize;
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
import com.welsalin.ads.mediation.networkconfig.TikTokExpressDrawFeedListConfig;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoExpressDrawFeedList extends BaseFeedList<TTNativeExpressAd> {
    private ILineItem lineItem;
    private TTAdNative adNative;
    private Context context;

    // Mediation setting
    private int acceptedWidth;
    /**
     * Width and height passed to the SDK as the accepted express view size and reused by getView,
     * which runs them through dp2px, so they are held in dp.
     */
    private int acceptedHeight;
    /**
     * Download reporting config taken from the network config in loadAd; it may be null and is
     * passed as-is to every download report.
     */
    private TikTokAppDownloadListener downloadListenerConfig;

    // Feed setting
    private boolean canInterruptVideoPlay;

    // ad setting
    private List<TTAppDownloadListener> appDownloadListeners = new ArrayList<>();
    /**
     * Every Feed built by getFeedList is appended here and never cleared; click and show callbacks
     * search this list to find the Feed for an ad.
     */
    private List<Feed<TTNativeExpressAd>> feedList = new ArrayList<>();
    /**
     * Holds only the ads from the latest load that rendered successfully; it is cleared at the
     * start of each successful load response.
     */
    private List<TTNativeExpressAd> networkAds = new ArrayList<>();
    /**
     * Collects ads that failed to render and ads left over from earlier loads, so destroy can
     * still free them after networkAds is reset.
     */
    private List<TTNativeExpressAd> releasedAds = new ArrayList<>();
    /**
     * Both counters are reset for each load response; renderedCount counts failures as well as
     * successes, so it reaches totalAdCount once every ad has reported.
     */
    private int totalAdCount;
    private int renderedCount;


    /**
     * The helper is initialised with the app id from the server extras first; the native loader is
     * then created from the SDK's ad manager.
     */
    public ToutiaoExpressDrawFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));
        this.context = context;
        this.lineItem = lineItem;
        this.adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    public void destroy() {
        // networkAds holds the current rendered ads; failed and replaced ones are kept in
        // releasedAds. Both are destroyed here.
        if (networkAds != null) {
            for (TTNativeExpressAd ttNativeExpressAd : networkAds) {
                if (ttNativeExpressAd != null) {
                    ttNativeExpressAd.destroy();
                }
            }
        }
        // Entries come from failed render callbacks and from earlier networkAds, so unlike the
        // loop above, this one does not check for null.
        for (TTNativeExpressAd releasedAd : releasedAds) {
            releasedAd.destroy();
        }
    }

    @Override
    public List<Feed<TTNativeExpressAd>> getFeedList(CustomFeedList<TTNativeExpressAd> customFeedList) {
        // Each call builds fresh Feed wrappers, and all of them are added to feedList, so calling
        // this repeatedly grows that list.
        List<Feed<TTNativeExpressAd>> feeds = new ArrayList<>();
        for (TTNativeExpressAd ad : networkAds) {
            feeds.add(new Feed<TTNativeExpressAd>(customFeedList, ad));
        }
        this.feedList.addAll(feeds);
        return feeds;
    }

    @Override
    public Object getNetworkAd() {
        // Returns the live list itself, which later render callbacks or a new load may still
        // change.
        return networkAds;
    }

    @Override
    public void loadAd(int adCount) {
        // Ad count
        int count = ToutiaoNativeHelper.getValidFeedListCount(adCount);
        // The requested count is first normalised by the helper, and that result is what the
        // AdSlot asks for.
        LogUtil.d(TAG, "setAdCount: " + count);

        // fetch ExpressDrawFeedListConfig
        TikTokExpressDrawFeedListConfig expressDrawFeedListConfig =
                getNetworkConfigOrGlobal(TikTokExpressDrawFeedListConfig.class);
        LogUtil.d(TAG, "" + ((expressDrawFeedListConfig != null) ? "Has" : "Don't Has") + " TikTokExpressDrawFeedListConfig");

        // CanInterruptVideoPlay
        if (expressDrawFeedListConfig != null) {
            canInterruptVideoPlay = expressDrawFeedListConfig.isCanInterruptVideoPlay();
        }
        LogUtil.d(TAG, "CanInterruptVideoPlay: " + canInterruptVideoPlay);

        // ViewAcceptedSize
        AdSize expressAdSize = getAdConfig().getExpressAdSize();
        // If the ad config has no express size, the width and height from an earlier load stay in
        // place.
        if (expressAdSize != null) {
            acceptedWidth = expressAdSize.getWidth();
            acceptedHeight = expressAdSize.getHeight();
            LogUtil.d(TAG, "AdConfig ExpressViewAcceptedSize: " + expressAdSize);
        }
        // A non-positive value in either dimension replaces both; for example, a configured 360*0
        // becomes the default width and the default height, not 360 by the default height.
        if (acceptedWidth <= 0 || acceptedHeight <= 0) {// default value
            acceptedWidth = TikTokExpressDrawFeedListConfig.getDefaultExpressViewAcceptedWidth(context);
            acceptedHeight = TikTokExpressDrawFeedListConfig.getDefaultExpressViewAcceptedHeight(context);
            LogUtil.d(TAG, "Default ExpressViewAcceptedSize: " + acceptedWidth + "*" + acceptedHeight);
        }

        // AppDownload
        downloadListenerConfig = expressDrawFeedListConfig != null
                ? expressDrawFeedListConfig.getAppDownloadListener() : null;
        if (downloadListenerConfig != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }

        // Ad slot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setExpressViewAcceptedSize(acceptedWidth, acceptedHeight)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // Failure is reported either here, for request errors, or later from checkAllRendered;
        // success is reported only from checkAllRendered.
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
                getFeedAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null response is reported as a load failure, with no rendering and
                // no change to the ads already held.
                if (list == null || list.isEmpty()) {
                    LogUtil.e(TAG, "onNativeExpressAdLoad but list is null or empty");
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onNativeExpressAdLoad but list is null or empty"));
                    return;
                }
                totalAdCount = list.size();
                renderedCount = 0;
                // Ads from the previous load are moved to releasedAds before networkAds is
                // cleared; without this, destroy would lose track of them and never free them.
                releasedAds.addAll(networkAds);
                networkAds.clear();
                LogUtil.d(TAG, "onNativeExpressAdLoad, start render " + totalAdCount + " TTNativeExpressAd");
                for (TTNativeExpressAd ad : list) {
                    // Listeners are attached before render() is called below, so the render result
                    // reaches these callbacks.
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            LogUtil.d(TAG, "onAdClicked, InteractionType: "
                                    + ToutiaoHelper.getInteractionTypeDesc(type));
                            // The Feed is looked up in feedList, which only holds ads that
                            // getFeedList has already wrapped.
                            getFeedAdListener().onAdClicked(Feed.findFeed(ad, feedList));
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            LogUtil.d(TAG, "onAdShow, InteractionType: "
                                    + ToutiaoHelper.getInteractionTypeDesc(type));
                            getFeedAdListener().onAdShown(Feed.findFeed(ad, feedList));
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            LogUtil.d(TAG, "onRenderFail: " + msg + ", " + code);
                            // A failure still advances the counter and parks the ad in
                            // releasedAds, so one bad ad cannot keep the load from completing.
                            renderedCount++;
                            releasedAds.add(ad);
                            checkAllRendered();
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            LogUtil.d(TAG, "onRenderSuccess: " + width + "*" + height);
                            // For example, with 3 ads, if two succeed and one fails, the third
                            // callback brings renderedCount to 3, and onAdLoaded fires with two
                            // ads in networkAds.
                            renderedCount++;
                            // Only ads that rendered are kept here, so getFeedList and
                            // getNetworkAd see just these.
                            networkAds.add(ad);
                            checkAllRendered();
                        }
                    });

                    // AppDownload
                    TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem, downloadListenerConfig, totalBytes, currBytes, fileName, appName);
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                            ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem, downloadListenerConfig, totalBytes, currBytes, fileName, appName);
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                            ToutiaoAppDownloadHelper.reportOnDownloadFailed(lineItem, downloadListenerConfig, totalBytes, currBytes, fileName, appName);
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                            ToutiaoAppDownloadHelper.reportOnDownloadFinished(lineItem, downloadListenerConfig, totalBytes, fileName, appName);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                            ToutiaoAppDownloadHelper.reportOnInstalled(lineItem, downloadListenerConfig, fileName, appName);
                        }

                        @Override
                        public void onIdle() {
                            LogUtil.d(TAG, "DownloadListener, onIdle");
                            ToutiaoAppDownloadHelper.reportOnIdle(lineItem, downloadListenerConfig);
                        }
                    };
                    appDownloadListeners.add(downloadListener);
                    ad.setDownloadListener(downloadListener);

                    // CanInterruptVideoPlay
                    ad.setCanInterruptVideoPlay(canInterruptVideoPlay);

                    // render
                    ad.render();
                }
            }
        });
    }

    @Override
    public FeedData getFeedData(TTNativeExpressAd data) {
        FeedData feedData = new FeedData();
        // Content details are filled from the ad by the helper into a fresh FeedData on every
        // call.
        ToutiaoNativeHelper.fillContentInfoFromView(data, feedData);
        feedData.setAdMode(3);
        return feedData;
    }

    @Override
    public FeedType getFeedType(@NonNull TTNativeExpressAd data) {
        // The feed type is derived only from the ad's image mode, mapped by the helper.
        return ToutiaoNativeHelper.getFeedType(data.getImageMode());
    }

    @Override
    public View getView(@NonNull TTNativeExpressAd data, FeedType feedType,
                        NativeAdLayout nativeAdLayout) {
        View adView = data.getExpressAdView();
        // The application context supplies the display metrics for the conversion, and the view is
        // forced to the accepted size set during loadAd.
        Context ctx = adView.getContext().getApplicationContext();
        adView.setLayoutParams(new ViewGroup.LayoutParams(
                ScreenUtil.dp2px(ctx, acceptedWidth),
                ScreenUtil.dp2px(ctx, acceptedHeight)));
        return adView;
    }

    private void checkAllRendered() {
        // Only the callback that brings renderedCount to totalAdCount reports, so listeners hear
        // once per load: loaded if any ad rendered, failed if none did.
        if (renderedCount == totalAdCount) {
            if (networkAds.size() > 0) {
                // All ad render
                LogUtil.d(TAG, "render finish");
                getFeedAdListener().onAdLoaded();
            } else {
                // All render fail
                getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                        .appendError("All TTNativeExpressAd Render Failed"));
            }
        } else {
            // Intermediate callbacks only log how many ads are still pending; for example, after 1
            // of 3 ads has reported, it logs 2.
            LogUtil.d(TAG, "wait " + (totalAdCount - renderedCount) + " TTNativeExpressAd rendering...");
        }
    }
}
