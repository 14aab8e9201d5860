/*
 * Loads draw-style video feed ads from the Toutiao SDK and turns each one into a Feed whose view
 * the host app can show. The constructor sets up the SDK and one load callback that is reused for
 * every request. loadAd builds the request and copies display options from the network config into
 * fields. The callback stores the returned batch and tells the host listener. getFeedList wraps
 * that batch and records the Feed objects in feeds. getView then binds one ad to a NativeAdLayout
 * and uses feeds to report shows and clicks. loadAd must run before getView for the configured
 * display options to apply, and getFeedList must run before the callbacks fire for them to find a
 * matching Feed.
 */
package com.welsalin.ads.mediation.feedlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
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
import com.welsalin.ads.mediation.networkconfig.TikTokDrawFeedListConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw-feed adapter for the Toutiao SDK. Ads from the latest load are held in drawFeedAds, and
 * show and click events are mapped back to the Feed objects that wrap them.
 */
public class ToutiaoDrawFeedList extends BaseFeedList<TTDrawFeedAd> {

    private Context context;
    private TTAdNative adNative;
    private TTAdNative.DrawFeedAdListener drawFeedAdListener;
    private ILineItem lineItem;
    private List<TTDrawFeedAd> drawFeedAds = new ArrayList<>();
    private TikTokAppDownloadListener appDownloadListener;
    private List<TTAppDownloadListener> downloadListeners = new ArrayList<>();
    private boolean canInterruptVideoPlay = false;
    private Bitmap pauseIcon = null;
    private int pauseIconSize = 0;
    private List<Feed<TTDrawFeedAd>> feeds = new ArrayList<>();

    public ToutiaoDrawFeedList(Context context,
                               ILineItem lineItem,
                               FeedAdListener listener) {
        super(context, lineItem, listener);
        // The app id comes from the line item's server extras, and init runs before createAdNative
        // so the SDK is set up before an ad loader is requested from it.
        final String appId = ToutiaoHelper.getAppId(lineItem.getServerExtras());
        ToutiaoHelper.init(context, appId);
        this.context = context;
        this.lineItem = lineItem;
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        // This single listener instance is passed to every loadAd call, so each load's results
        // land in the same drawFeedAds list.
        drawFeedAdListener = new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                if (ads != null && !ads.isEmpty()) {
                    // Each load replaces the ads of the one before, so only the latest batch is
                    // kept.
                    drawFeedAds.clear();
                    drawFeedAds.addAll(ads);
                    LogUtil.d(TAG, "onDrawFeedAdLoad, count: " + drawFeedAds.size());
                    getFeedAdListener().onAdLoaded();
                } else {
                    // On a null or empty result drawFeedAds is not cleared, so the previous batch
                    // stays, and a later getFeedList call would still wrap those ads.
                    getFeedAdListener().onAdFailedToLoad(
                            AdError.INTERNAL_ERROR().appendError("onDrawFeedAdLoad but list is empty or error"));
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
                // The helper converts the SDK's numeric code and message into an AdError for the
                // host listener.
                getFeedAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
            }
        };
    }

    @Override
    public List<Feed<TTDrawFeedAd>> getFeedList(CustomFeedList<TTDrawFeedAd> customFeedList) {
        // A fresh list is returned on each call, while feeds keeps every Feed ever returned so the
        // callbacks can still map older ads.
        final List<Feed<TTDrawFeedAd>> feedList = new ArrayList<>();
        for (TTDrawFeedAd item : drawFeedAds) {
            feedList.add(new Feed<>(customFeedList, item));
        }
        // Each call wraps the ads of the latest load and appends the new Feed objects to feeds.
        // The click and show callbacks search feeds for the matching ad.
        this.feeds.addAll(feedList);
        return feedList;
    }

    @Override
    public Object getNetworkAd() {
        // The live field is returned, not a copy, so its contents change on the next successful
        // load.
        return drawFeedAds;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void loadAd(int adCount) {
        // The slot gets the helper's adjusted count, not adCount as given.
        int count = ToutiaoNativeHelper.getValidFeedListCount(adCount);
        LogUtil.d(TAG, "setAdCount: " + count);
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(count)
                .build();

        // If no config is found, canInterruptVideoPlay, pauseIcon and pauseIconSize keep their
        // current values, which are false, null and 0 before the first configured load.
        TikTokDrawFeedListConfig config = getNetworkConfigOrGlobal(TikTokDrawFeedListConfig.class);
        if (config != null) {
            LogUtil.d(TAG, "Has TikTokDrawFeedListConfig");
            this.canInterruptVideoPlay = config.isCanInterruptVideoPlay();
            this.pauseIcon = config.getPauseIcon(context);
            this.pauseIconSize = config.getPauseIconSize();
        } else {
            LogUtil.d(TAG, "Don't Has TikTokDrawFeedListConfig");
        }

        // Unlike the three display fields, the download listener is reset to null whenever no
        // config is found.
        this.appDownloadListener = config != null ? config.getAppDownloadListener() : null;
        if (appDownloadListener != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }

        // Results are not returned here; they arrive later through drawFeedAdListener.
        adNative.loadDrawFeedAd(adSlot, drawFeedAdListener);
    }

    @Override
    public FeedData getFeedData(TTDrawFeedAd drawAd) {
        final FeedData feedData = new FeedData();
        ToutiaoNativeHelper.fillAdContentInfo(feedData, drawAd, 2);
        return feedData;
    }

    @Override
    public FeedType getFeedType(@NonNull TTDrawFeedAd drawAd) {
        // Every draw ad is reported as video, whatever its content.
        return FeedType.VIDEO;
    }

    @Override
    public View getView(@NonNull TTDrawFeedAd drawAd, FeedType feedType, NativeAdLayout nativeLayout) {
        // For app download activity
        if (context instanceof Activity) {
            drawAd.setActivityForDownloadApp((Activity) context);
        }

        nativeLayout.setTitle(drawAd.getTitle());
        nativeLayout.setBody(drawAd.getDescription());
        // TextUtils.isEmpty treats null and "" alike, so either one selects a fallback label. App
        // download ads (interaction type 4) get a download label, and all other ads get a view
        // label.
        String actionTitle = drawAd.getButtonText();
        if (TextUtils.isEmpty(actionTitle)) {
            if (isAppAd(drawAd)) {
                actionTitle = "立即下载";
            } else {
                actionTitle = "立即查看";
            }
        }
        nativeLayout.setCallToAction(actionTitle);
        nativeLayout.setAdvertiser(drawAd.getSource());

        final TTImage icon = drawAd.getIcon();
        // The icon is set only when the SDK gives a valid image; otherwise the layout's icon is
        // left unchanged.
        if (icon != null && icon.isValid()) {
            nativeLayout.setIcon(icon.getImageUrl());
        }

        // These values come from the fields filled in loadAd, so they apply to every view built
        // after the latest load.
        drawAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
        LogUtil.d(TAG, "setCanInterruptVideoPlay: " + canInterruptVideoPlay);

        drawAd.setPauseIcon(pauseIcon, pauseIconSize);
        LogUtil.d(TAG, "setPauseIcon, size: " + pauseIconSize + "dp");

        // This listener only logs. Click reporting to the host happens through the interaction
        // listener registered below.
        drawAd.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
            @Override
            public void onClick() {
                LogUtil.d(TAG, "onClick");
            }

            @Override
            public void onClickRetry() {
                LogUtil.d(TAG, "onClickRetry");
            }
        });

        // The video itself is the SDK-provided ad view, placed in the layout's media slot.
        nativeLayout.setMediaView(drawAd.getAdView());

        final ViewGroup adChoicesLayout = nativeLayout.getAdChoicesLayout();
        if (adChoicesLayout != null) {
            ViewGroup.LayoutParams layoutParams = adChoicesLayout.getLayoutParams();
            // The 26dp default applies only when both dimensions are zero or negative.
            // WRAP_CONTENT (-2) for width and 0 for height gives 26dp by 26dp, while a width of 40
            // leaves both sizes unchanged.
            if (layoutParams.width <= 0 && layoutParams.height <= 0) {
                final View rootView = nativeLayout.getRootLayout();
                // This local context is the root view's own context, used for dp-to-pixel
                // conversion. It shadows the field.
                final Context context = rootView.getContext();
                layoutParams.width = ScreenUtil.dp2px(context, 26);
                layoutParams.height = ScreenUtil.dp2px(context, 26);
                adChoicesLayout.setLayoutParams(layoutParams);
            }
        }
        nativeLayout.setAdChoices(drawAd.getAdLogo());
        nativeLayout.setRating(drawAd.getAppScore());

        final List<View> interactionViewList = nativeLayout.getInteractiveViewList();
        // The same interactive views are passed as both the click list and the creative-click
        // list, so every tap on them goes to the listener below.
        drawAd.registerViewForInteraction(nativeLayout.getRootLayout(), interactionViewList, interactionViewList, new TTNativeAd.AdInteractionListener() {
            // Feed.findFeed looks up the Feed wrapping this ad in feeds. An ad that is not a
            // TTDrawFeedAd is reported with a null Feed.
            private void handleAdClick(TTNativeAd ad) {
                if (ad instanceof TTDrawFeedAd) {
                    getFeedAdListener().onAdClicked(Feed.findFeed((TTDrawFeedAd) ad, feeds));
                } else {
                    getFeedAdListener().onAdClicked(null);
                }
            }

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                LogUtil.d(TAG, "onAdClicked");
                // A plain click and a creative click are handled the same way.
                handleAdClick(ad);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                LogUtil.d(TAG, "onAdCreativeClick");
                handleAdClick(ad);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                LogUtil.d(TAG, "onAdShow");
                if (ad instanceof TTDrawFeedAd) {
                    // Shows are mapped to their Feed the same way as clicks, so an ad never
                    // returned through getFeedList cannot be matched to a Feed.
                    getFeedAdListener().onAdShown(Feed.findFeed((TTDrawFeedAd) ad, feeds));
                } else {
                    getFeedAdListener().onAdShown(null);
                }
            }
        });

        LogUtil.d(TAG, "InteractionType: " + ToutiaoHelper.getInteractionTypeDesc(drawAd.getInteractionType()));

        if (isAppAd(drawAd)) {
            // Only app download ads get this listener. It captures nativeLayout, so the
            // call-to-action label tracks the download state. Each callback also passes the raw
            // SDK arguments, the line item and the configured download listener, which may be
            // null, to the download helper.
            final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                    setViewText(nativeLayout.getCallToAction(), "下载中...");
                    ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem, appDownloadListener,
                            l, l1, s, s1);
                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + s1);
                    setViewText(nativeLayout.getCallToAction(), "重新下载");
                    ToutiaoAppDownloadHelper.reportOnDownloadFailed(lineItem, appDownloadListener,
                            l, l1, s, s1);
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + s1);
                    setViewText(nativeLayout.getCallToAction(), "立即安装");
                    ToutiaoAppDownloadHelper.reportOnDownloadFinished(lineItem, appDownloadListener,
                            l, s, s1);
                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + s1);
                    setViewText(nativeLayout.getCallToAction(), "下载暂停");
                    ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem, appDownloadListener,
                            l, l1, s, s1);
                }

                @Override
                public void onIdle() {
                    LogUtil.d(TAG, "DownloadListener, onIdle");
                    // Idle shows the same download label that getView picks as the fallback for
                    // app ads.
                    setViewText(nativeLayout.getCallToAction(), "立即下载");
                    ToutiaoAppDownloadHelper.reportOnIdle(lineItem, appDownloadListener);
                }

                @Override
                public void onInstalled(String s, String s1) {
                    LogUtil.d(TAG, "DownloadListener, onInstalled: " + s1);
                    // Once the app is installed, the label changes to an open-app prompt.
                    setViewText(nativeLayout.getCallToAction(), "打开应用");
                    ToutiaoAppDownloadHelper.reportOnInstalled(lineItem, appDownloadListener,
                            s, s1);
                }
            };
            downloadListeners.add(downloadListener);
            drawAd.setDownloadListener(downloadListener);
        }

        return nativeLayout.getRootLayout();
    }

    // Interaction type 4 marks an app download ad
    private boolean isAppAd(TTDrawFeedAd drawAd) {
        return drawAd.getInteractionType() == 4;
    }

    /**
     * The call-to-action view may be absent from a layout, and in that case the label update is
     * skipped.
     */
    private void setViewText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
