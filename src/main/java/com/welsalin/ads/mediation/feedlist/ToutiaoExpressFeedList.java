/*
 * Loads a batch of express feed ads through the ad SDK, renders each one, and tells the
 * FeedAdListener about the batch once every returned ad has either rendered or failed. loadAd
 * builds an AdSlot from the line item's server extras, the optional network config and the ad
 * config. It then gives each ad interaction, video and download listeners and calls render. Render
 * callbacks add successes to ads and call notifyIfAllRendered, which fires onAdLoaded or
 * onAdFailedToLoad when processedAdCount reaches totalAdCount. getFeedList later wraps ads in Feed
 * objects and records them in feeds, where click, show and dislike callbacks look up the Feed for
 * an ad.
 */
package com.welsalin.ads.mediation.feedlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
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
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.mediation.helper.ToutiaoAppDownloadHelper;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;
import com.welsalin.ads.mediation.helper.ToutiaoNativeHelper;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.TikTokExpressFeedListConfig;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoExpressFeedList extends BaseFeedList<TTNativeExpressAd>
{
    /**
     * Kept so getView can attach the dislike handler, which needs an Activity; with any other
     * Context that handler is skipped.
     */
    private Context context;
    private ILineItem lineItem;
    private TTAdNative adNative;

    /**
     * Boxed Boolean that stays null unless a config sets it in loadAd; getView passes it as is to
     * ToutiaoHelper.isRemoveAdAfterClickDislike.
     */
    private Boolean removeAdAfterClickDislike;
    /**
     * Reassigned on each loadAd, to null when there is no config; download callbacks read this
     * field when they fire, so they see the value from the latest load.
     */
    private TikTokAppDownloadListener appDownloadListener;

    /**
     * totalAdCount is the size of the list the SDK returned, and processedAdCount counts render
     * callbacks, success or failure; the batch ends when the two are equal.
     */
    private int totalAdCount;
    private int processedAdCount;
    /**
     * Starts false and only a config in loadAd changes it; each ad gets the value just before
     * render.
     */
    private boolean canInterruptVideoPlay;

    /**
     * Holds only ads whose render succeeded, in the order their callbacks arrived rather than list
     * order; getFeedList, getNetworkAd and destroy all read it.
     */
    private List<TTNativeExpressAd> ads = new ArrayList<>();
    private List<TTAppDownloadListener> downloadListeners = new ArrayList<>();
    /**
     * Every Feed handed out by getFeedList; callbacks map an ad to its Feed through this list, so
     * those lookups depend on getFeedList having wrapped the ad.
     */
    private List<Feed<TTNativeExpressAd>> feeds = new ArrayList<>();

    public ToutiaoExpressFeedList(Context context, ILineItem lineItem, FeedAdListener listener)
    {
        super(context, lineItem, listener);
        // The SDK is initialised with the app id from the server extras before createAdNative is
        // called below.
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));

        this.context = context;
        this.lineItem = lineItem;
        this.adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * Only ads that rendered successfully are in ads; an ad whose render failed was destroyed when
     * it failed. Null entries are skipped.
     */
    @Override
    public void destroy()
    {
        if (this.ads != null) {
            for (TTNativeExpressAd ad : this.ads) {
                if (ad != null) {
                    ad.destroy();
                }
            }
        }
    }


    @Override
    public List<Feed<TTNativeExpressAd>> getFeedList(CustomFeedList<TTNativeExpressAd> customFeedList) {
        // Builds a new Feed for each rendered ad; calling it twice appends a second set of Feed
        // objects for the same ads to feeds.
        List<Feed<TTNativeExpressAd>> feedList = new ArrayList<>();
        for (TTNativeExpressAd ad : ads) {
            feedList.add(new Feed<>(customFeedList, ad));
        }

        this.feeds.addAll(feedList);
        return feedList;
    }

    @Override
    public Object getNetworkAd() {
        // Returns the ads field itself, so the caller sees later additions.
        return ads;
    }

    @Override
    public void loadAd(int adCount) {
        // The requested count passes through ToutiaoNativeHelper before it reaches the AdSlot and
        // the log.
        adCount = ToutiaoNativeHelper.getValidFeedListCount(adCount);

        LogUtil.d(TAG, "setAdCount: "+adCount);

        // A config is optional; every use of it below is guarded by a null check.
        TikTokExpressFeedListConfig config = getNetworkConfigOrGlobal(TikTokExpressFeedListConfig.class);
        LogUtil.d(TAG, config != null? "Has TikTokExpressFeedListConfig" : "Don't Has TikTokExpressFeedListConfig");

        AdSize acceptedSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig ExpressViewAcceptedSize: "+ acceptedSize);

        // Without a config, canInterruptVideoPlay and removeAdAfterClickDislike keep the values
        // they already held, whereas appDownloadListener is reset to null.
        if (config != null) {
            this.canInterruptVideoPlay = config.isCanInterruptVideoPlay();
        }
        LogUtil.d(TAG, "CanInterruptVideoPlay: "+ this.canInterruptVideoPlay);

        this.appDownloadListener = config != null? config.getAppDownloadListener() : null;
        if (this.appDownloadListener != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }

        if (config != null) {
            this.removeAdAfterClickDislike = config.isRemoveAdAfterClickDislike();
        }
        LogUtil.d(TAG, "RemoveAdAfterClickDislike: "+ this.removeAdAfterClickDislike);

        // Code id comes from the server extras and the express view size from the ad config; the
        // image size is a fixed value.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(acceptedSize.getWidth(), acceptedSize.getHeight())
                .setImageAcceptedSize(640, 320)
                .build();

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
        {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: "+ code +", message: "+ message);
                // SDK load errors are converted through ToutiaoHelper.getAdError and end the load
                // with no rendering.
                getFeedAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list)
            {
                // A null or empty result is reported as an internal load failure, so render
                // counting only starts with at least one ad.
                if (list == null || list.isEmpty())
                {
                    LogUtil.e(TAG, "onNativeExpressAdLoad but list is null or empty");
                    getFeedAdListener().onAdFailedToLoad(
                            AdError.INTERNAL_ERROR().appendError("onNativeExpressAdLoad but list is null or empty")
                    );
                }
                else
                {
                    // Counters restart for this batch; for example, 3 returned ads mean the batch
                    // ends at the third render callback.
                    totalAdCount = list.size();
                    processedAdCount = 0;
                    LogUtil.d(TAG, "start render "+ totalAdCount +" TTNativeExpressAd");

                    for (TTNativeExpressAd ad : list)
                    {
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener()
                        {
                            @Override
                            public void onAdClicked(View view, int type) {
                                LogUtil.d(TAG, "onAdClicked, InteractionType: "+ ToutiaoHelper.getInteractionTypeDesc(type));
                                // The ad captured by this listener is mapped back to its Feed
                                // through feeds.
                                getFeedAdListener().onAdClicked(Feed.findFeed(ad, feeds));
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                LogUtil.d(TAG, "onAdShow, InteractionType: "+ ToutiaoHelper.getInteractionTypeDesc(type));
                                getFeedAdListener().onAdShown(Feed.findFeed(ad, feeds));
                            }

                            // A failed render still counts as processed so the batch can finish.
                            // The ad is not added to ads, is never offered and is destroyed.
                            @Override
                            public void onRenderFail(View view, String message, int code) {
                                LogUtil.e(TAG, "onRenderFail, code: "+ code +", message: "+ message);
                                processedAdCount++;
                                notifyIfAllRendered();
                                // destroy runs after notifyIfAllRendered, so the listener hears
                                // about the batch before this ad is released.
                                ad.destroy();
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                LogUtil.d(TAG, "onRenderSuccess: "+ width +"*"+ height);
                                processedAdCount++;
                                // The ad is added before the check so that, when the last callback
                                // is a success, ads.size() already includes it and the batch
                                // reports loaded.
                                ads.add(ad);
                                notifyIfAllRendered();
                            }
                        });

                        // Video events are only logged and are not forwarded to the
                        // FeedAdListener.
                        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                            @Override
                            public void onClickRetry() {
                                LogUtil.d(TAG, "onClickRetry");
                            }

                            @Override
                            public void onProgressUpdate(long current, long duration) {
                                LogUtil.d(TAG, "onProgressUpdate, current: "+ current +", duration: "+ duration);
                            }

                            @Override
                            public void onVideoAdComplete() {
                                LogUtil.d(TAG, "onVideoAdComplete");
                            }

                            @Override
                            public void onVideoAdContinuePlay() {
                                LogUtil.d(TAG, "onVideoAdContinuePlay");
                            }

                            @Override
                            public void onVideoAdPaused() {
                                LogUtil.d(TAG, "onVideoAdPaused");
                            }

                            @Override
                            public void onVideoAdStartPlay() {
                                LogUtil.d(TAG, "onVideoAdStartPlay");
                            }

                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                LogUtil.e(TAG, "onVideoError, errorCode: "+ errorCode +", extraCode: "+ extraCode);
                            }

                            @Override
                            public void onVideoLoad() {
                                LogUtil.d(TAG, "onVideoLoad");
                            }
                        });

                        // Each ad gets its own download listener, and each callback forwards to
                        // ToutiaoAppDownloadHelper with the line item and the current
                        // appDownloadListener, which may be null.
                        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem,
                                        appDownloadListener, totalBytes, currBytes, fileName, appName);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                LogUtil.d(TAG, "DownloadListener, onDownloadFailed: "+ appName);
                                ToutiaoAppDownloadHelper.reportOnDownloadFailed(lineItem,
                                        appDownloadListener, totalBytes, currBytes, fileName, appName);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                LogUtil.d(TAG, "DownloadListener, onDownloadFinished: "+ appName);
                                ToutiaoAppDownloadHelper.reportOnDownloadFinished(lineItem,
                                        appDownloadListener, totalBytes, fileName, appName);
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                LogUtil.d(TAG, "DownloadListener, onDownloadPaused: "+ appName);
                                ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem,
                                        appDownloadListener, totalBytes, currBytes, fileName, appName);
                            }

                            @Override
                            public void onIdle() {
                                LogUtil.d(TAG, "DownloadListener, onIdle");
                                ToutiaoAppDownloadHelper.reportOnIdle(lineItem, appDownloadListener);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                LogUtil.d(TAG, "DownloadListener, onInstalled: "+ appName);
                                ToutiaoAppDownloadHelper.reportOnInstalled(lineItem,
                                        appDownloadListener, fileName, appName);
                            }
                        };

                        downloadListeners.add(downloadListener);

                        // Both settings are applied before render, since render results arrive
                        // through the listener set above.
                        ad.setCanInterruptVideoPlay(canInterruptVideoPlay);
                        ad.setDownloadListener(downloadListener);
                        // Rendering reports back through onRenderSuccess or onRenderFail, which
                        // drive the batch counters.
                        ad.render();
                    }
                }
            }
        });

    }

    @Override
    public FeedData getFeedData(TTNativeExpressAd nativeAd) {
        FeedData data = new FeedData();
        // Content fields are read from the ad by ToutiaoNativeHelper; the ad mode is then set to
        // the fixed value 1.
        ToutiaoNativeHelper.fillContentInfoFromView(nativeAd, data);
        data.setAdMode(1);
        return data;
    }

    @Override
    public FeedType getFeedType(@NonNull TTNativeExpressAd nativeAd)
    {
        // The feed type is derived from the ad's image mode alone.
        return ToutiaoNativeHelper.getFeedType(nativeAd.getImageMode());
    }


    @Override
    public View getView(@NonNull final TTNativeExpressAd ad, FeedType type, NativeAdLayout layout)
    {
        // Dislike info and its filter words are only logged here and do not change what the view
        // does.
        if (ad.getDislikeInfo() != null) {
            LogUtil.d(TAG, "Has DislikeInfo");
            List<FilterWord> filterWordList = ad.getDislikeInfo().getFilterWords();
            LogUtil.d(TAG, filterWordList != null && !filterWordList.isEmpty() ?
                    "Has List<FilterWord>" : "Don't Has List<FilterWord>");
        }
        else {
            LogUtil.d(TAG, "Don't Has DislikeInfo");
        }

        // The dislike handler requires an Activity, so with any other Context it is not set even
        // when removal after dislike is enabled.
        if (ToutiaoHelper.isRemoveAdAfterClickDislike(this.removeAdAfterClickDislike) && context instanceof Activity) {
            LogUtil.d(TAG, "RemoveAdAfterClickDislike && Activity Context, setDislikeCallback");

            ad.setDislikeCallback((Activity)context, new TTAdDislike.DislikeInteractionCallback()
            {
                @Override
                public void onCancel() {
                    LogUtil.d(TAG, "DislikeInteractionCallback onCancel");
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    LogUtil.d(TAG, "DislikeInteractionCallback onSelected, index: "+ position
                            +", value: "+ value +", enforce: "+ enforce);
                    // The view is hidden with GONE rather than detached from its parent, and the
                    // close is then reported for the ad's Feed.
                    View view = ad.getExpressAdView();
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    getFeedAdListener().onAdClosed(Feed.findFeed(ad, feeds));
                }

                @Override
                public void onShow() {
                    LogUtil.d(TAG, "DislikeInteractionCallback onShow");
                }
            });
        }
        else {
            LogUtil.d(TAG, "Not RemoveAdAfterClickDislike || Not Activity Context, can't setDislikeCallback");
        }

        // The express view is given new layout params from the configured size, converted to
        // pixels with the application context, replacing any it had.
        View adView = ad.getExpressAdView();

        Context appContext = adView.getContext().getApplicationContext();
        AdSize size = getAdConfig().getExpressAdSizeOrDefault();
        adView.setLayoutParams(new ViewGroup.LayoutParams(
                size.getWidthPx(appContext), size.getHeightPx(appContext)
        ));

        return adView;
    }

    /**
     * Runs after every render callback. Example: with 3 ads where the first fails and the others
     * succeed, the first two calls see 1 of 3 and 2 of 3 and log a wait; the third sees 3 of 3
     * with a non-empty ads and calls onAdLoaded. If all three fail and ads is empty,
     * onAdFailedToLoad is reported instead.
     */
    private void notifyIfAllRendered() {
        if (processedAdCount == totalAdCount) {
            if (ads.size() > 0) {
                LogUtil.d(TAG, "render finish");
                getFeedAdListener().onAdLoaded();
            }
            else {
                getFeedAdListener().onAdFailedToLoad(
                        AdError.INTERNAL_ERROR().appendError("All TTNativeExpressAd Render Failed"));
            }
        }
        else {
            LogUtil.d(TAG, "wait "+ (totalAdCount-processedAdCount) +" TTNativeExpressAd rendering...");
        }
    }
}
