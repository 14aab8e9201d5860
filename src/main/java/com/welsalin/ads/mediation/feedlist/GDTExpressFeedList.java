/*
 * Adapts the network SDK's native express feed ads to the mediation core's feed-list contract.
 * loadAd or headerBidding builds one NativeExpressAD on first use and asks it for count ads.
 * onADLoaded then renders every returned view, and each render callback bumps a counter so
 * finishRender reports success or failure exactly once, after the last view settles. Views that
 * rendered are kept in adViews, and getFeedList wraps them into Feed objects recorded in feeds.
 * Exposure, click and close callbacks use feeds to map a view back to its Feed. In header-bidding
 * mode the price is reported when rendering finishes, and a later loadAd only checks isReady().
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.GDTFeedListHelper;
import com.welsalin.ads.mediation.helper.GDTHelper;
import com.welsalin.ads.mediation.networkconfig.GDTExpressFeedListConfig;

import java.util.ArrayList;
import java.util.List;

public class GDTExpressFeedList extends BaseFeedList<NativeExpressADView> {

    /**
     * Views that rendered successfully in the most recent load; cleared at the start of each
     * onADLoaded, and the only views that bidding notices and getFeedList act on.
     */
    private final List<NativeExpressADView> adViews;
    /**
     * Every Feed handed out by getFeedList across all calls, so SDK callbacks can find the Feed
     * wrapping a given view.
     */
    private final List<Feed<NativeExpressADView>> feeds;
    /**
     * Views from earlier loads, moved here when a new batch arrives so destroy can still release
     * them.
     */
    private final List<NativeExpressADView> earlierViews = new ArrayList<>();
    private Context context;
    private ILineItem lineItem;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressAD.NativeExpressADListener adListener;
    private NativeExpressMediaListener mediaListener;
    /**
     * totalCount is the batch size from onADLoaded, and renderedCount counts render callbacks of
     * either outcome; finishRender acts only when the two are equal.
     */
    private int totalCount;
    private int renderedCount;

    public GDTExpressFeedList(@NonNull Context context,
                              @NonNull ILineItem lineItem,
                              @NonNull FeedAdListener feedAdListener,
                              @NonNull HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, feedAdListener, headerBiddingListener);
        this.adViews = new ArrayList<>();
        this.feeds = new ArrayList<>();
        this.context = context;
        this.lineItem = lineItem;
        // The SDK is initialised with the app id from server extras before any loader can be
        // created in loadNativeAd.
        GDTHelper.init(context, GDTHelper.getAppId(lineItem.getServerExtras()));

        // Only logs; it is attached solely to views whose bound data has pattern type 2, in
        // onRenderSuccess.
        mediaListener = new NativeExpressMediaListener() {
            @Override
            public void onVideoCached(NativeExpressADView nativeExpressADView) {
                LogUtil.d(TAG, "onVideoCached");
            }

            @Override
            public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                LogUtil.d(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                LogUtil.d(TAG, "onVideoError");
            }

            @Override
            public void onVideoInit(NativeExpressADView nativeExpressADView) {
                LogUtil.d(TAG, "onVideoInit");
            }

            @Override
            public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                LogUtil.d(TAG, "onVideoLoading");
            }

            @Override
            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                LogUtil.d(TAG, "onVideoPageClose");
            }

            @Override
            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                LogUtil.d(TAG, "onVideoPageOpen");
            }

            @Override
            public void onVideoPause(NativeExpressADView nativeExpressADView) {
                LogUtil.d(TAG, "onVideoPause");
            }

            @Override
            public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                LogUtil.d(TAG, "onVideoReady");
            }

            @Override
            public void onVideoStart(NativeExpressADView nativeExpressADView) {
                LogUtil.d(TAG, "onVideoStart");
            }
        };

        adListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // An empty or null batch fails the load immediately and leaves the counters and
                // adViews from the previous batch untouched.
                if (list == null || list.isEmpty()) {
                    LogUtil.d(TAG, "onADLoaded But list isEmpty");
                    getFeedAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("onADLoaded But list isEmpty"));
                    return;
                }
                LogUtil.d(TAG, "onADLoaded, size: " + list.size());
                // The counters are reset before any render starts, because render callbacks for
                // this batch feed finishRender. The previous views are moved aside before clearing
                // so destroy still reaches them.
                totalCount = list.size();
                renderedCount = 0;
                earlierViews.addAll(adViews);
                adViews.clear();
                LogUtil.d(TAG, "start render " + totalCount + " NativeExpressADView");
                for (NativeExpressADView adView : list) {
                    // Rendering is asynchronous; each view is expected to come back through
                    // onRenderSuccess or onRenderFail.
                    adView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                LogUtil.d(TAG, "onRenderFail");
                // A failed view still counts toward completion, otherwise finishRender would wait
                // forever, but it is not added to adViews.
                renderedCount++;
                finishRender();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                LogUtil.d(TAG, "onRenderSuccess");
                // pattern type 2 is a video ad
                if (adView.getBoundData().getAdPatternType() == 2) {
                    adView.setMediaListener(mediaListener);
                    LogUtil.d(TAG, "preloadVideo");
                    // Video views start caching media right after rendering, before any feed is
                    // shown.
                    adView.preloadVideo();
                }
                renderedCount++;
                adViews.add(adView);
                finishRender();
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                LogUtil.d(TAG, "onADExposure");
                // Feed.findFeed searches feeds, which holds only views already wrapped by
                // getFeedList.
                getFeedAdListener().onAdShown(Feed.findFeed(adView, feeds));
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                LogUtil.d(TAG, "onADClicked");
                getFeedAdListener().onAdClicked(Feed.findFeed(adView, feeds));

            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                LogUtil.d(TAG, "onADLeftApplication");
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                LogUtil.d(TAG, "onADClosed");
                if (adView != null) {
                    // Hides the closed view so it stops taking space in the host layout before
                    // listeners are told.
                    adView.setVisibility(View.GONE);
                }
                getFeedAdListener().onAdClosed(Feed.findFeed(adView, feeds));
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.d(TAG, "onNoAD");
                // GDTHelper.getAdError converts the SDK error into the core AdError type.
                getFeedAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
            }

        };
    }

    /**
     * Called after every render callback. Example: a batch of 3 with one failure reaches
     * renderedCount 3 on the third callback, finds 2 views in adViews, and reports success; until
     * then it only logs how many are pending.
     */
    private void finishRender() {
        if (renderedCount == totalCount) {
            if (adViews.size() > 0) {
                LogUtil.d(TAG, "render finish");

                // The secondary line item is built from the first rendered view's eCPM level only.
                setSecondaryLineItem(GDTHelper.generateSecondaryLineItem(TAG, lineItem.getAdUnit().getId(), adViews.get(0).getECPMLevel(), lineItem.isHeaderBidding()));

                if (lineItem.isHeaderBidding()) {
                    // The SDK price is divided by 100 before bidding, so a getECPM of 1234 is bid
                    // as 12.34.
                    float realEcpm = adViews.get(0).getECPM() / 100f;
                    LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(realEcpm).build());
                } else {
                    // Outside header bidding, the line item's eCPM can be replaced by the average
                    // level of the batch when server extras ask for it.
                    boolean useEcpmLevel = GDTHelper.useEcpmLevel(lineItem.getServerExtras());
                    if (useEcpmLevel) {
                        LogUtil.d(TAG, "useEcpmLevel");
                        float totalECPM = 0;
                        for (NativeExpressADView adView : adViews) {
                            AdData adData = adView.getBoundData();
                            if (adData != null) {
                                String ecpmLevel = adData.getECPMLevel();
                                LogUtil.d(TAG, "eCPM Level: " + ecpmLevel + ", eCPM: " + adData.getECPM());
                                if (!TextUtils.isEmpty(ecpmLevel)) {
                                    try {
                                        // A level that fails to parse is skipped, but the view
                                        // still counts in the divisor below.
                                        totalECPM += Float.parseFloat(ecpmLevel);
                                    } catch (Exception | Error e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // The negated comparison also rejects NaN, so any total that is not
                        // strictly positive fails the load.
                        if (!(totalECPM > 0)) {
                            getFeedAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError("0"));
                        } else {
                            // Example: levels "30" and "50" on two views give 80 / 2 = 40, which
                            // becomes the line item's eCPM before onAdLoaded.
                            float avgECPM = totalECPM / adViews.size();
                            lineItem.updateEcpm(avgECPM);
                            LogUtil.d(TAG, "updateEcpm: " + avgECPM);
                            getFeedAdListener().onAdLoaded();
                        }
                    } else {
                        LogUtil.d(TAG, "not useEcpmLevel and header bidding");
                        getFeedAdListener().onAdLoaded();
                    }
                }
            } else {
                // Reached when every view in the batch failed to render.
                getFeedAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("All NativeExpressADView Render Failed"));
            }
        } else {
            LogUtil.d(TAG, "wait " + (totalCount - renderedCount) + " NativeExpressADView rendering...");
        }
    }

    @Override
    public void loadAd(int count) {
        // In header bidding the ads were already fetched by headerBidding, so loadAd only reports
        // their readiness and makes no new request.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getFeedAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getFeedAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadNativeAd(count);
        }
    }

    @Override
    public void headerBidding(int count) {
        LogUtil.d(TAG, "headerBidding");
        loadNativeAd(count);
    }

    private void loadNativeAd(int count) {
        // The loader is created once and reused, so the ad size, position id, download policy and
        // video options are read only on the first call.
        if (nativeExpressAD == null) {
            GDTExpressFeedListConfig gdtExpressFeedListConfig = getNetworkConfigOrGlobal(GDTExpressFeedListConfig.class);
            LogUtil.d(TAG, gdtExpressFeedListConfig != null ? "Has GDTExpressFeedListConfig" : "Don't Has GDTExpressFeedListConfig");

            AdSize expressAdSize = getAdConfig().getExpressAdSizeOrDefault();
            LogUtil.d(TAG, "AdConfig ExpressAdSize: " + expressAdSize);

            nativeExpressAD = new NativeExpressAD(context,
                    new ADSize(expressAdSize.getWidth(), expressAdSize.getHeight()),
                    GDTHelper.getPosId(lineItem.getServerExtras()),
                    adListener
            );

            nativeExpressAD.setDownAPPConfirmPolicy(GDTHelper.getDownAPPConfirmPolicy());

            applyVideoConfig(gdtExpressFeedListConfig);
        }

        // The result arrives later through adListener, in onADLoaded or onNoAD.
        nativeExpressAD.loadAD(count);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice winNotice) {
        // Only a BID win is reported, and each view is notified with its own SDK price, not the
        // winning price.
        if (!adViews.isEmpty()) {
            if (winNotice.getWinType() == BidWinNotice.WinType.BID) {
                for (int index = 0; index < adViews.size(); index++) {
                    int ecpm = adViews.get(index).getECPM();
                    adViews.get(index).sendWinNotification(ecpm);
                }
            }
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice lossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        if (!adViews.isEmpty()) {
            if (lossNotice.getLossType() == BidLossNotice.LossType.BID) {
                for (int index = 0; index < adViews.size(); index++) {
                    // The winner price is scaled by 100 and truncated to int, so 12.345 is sent as
                    // 1234.
                    adViews.get(index).sendLossNotification((int) (lossNotice.getWinnerPrice() * 100.0), 1, "");
                }
            }
        }
    }

    /**
     * Requires nativeExpressAD to be non-null, which loadNativeAd ensures before calling this.
     */
    private void applyVideoConfig(@Nullable GDTExpressFeedListConfig gdtExpressFeedListConfig) {
        VideoOption videoOption = null;
        if (gdtExpressFeedListConfig != null) {
            videoOption = gdtExpressFeedListConfig.getVideoOption();
        }
        // Without a network config or its video option, the default option is built from the ad
        // config's mute flag.
        if (videoOption == null) {
            LogUtil.d(TAG, "Don't Has VideoOption, Use Default");
            boolean isMuted = getAdConfig().isMuted();
            LogUtil.d(TAG, "AdConfig isMuted: " + isMuted);
            videoOption = GDTHelper.getDefaultVideoOption(isMuted);
        } else {
            LogUtil.d(TAG, "Has VideoOption");
        }
        nativeExpressAD.setVideoOption(videoOption);

        // Zero means unset, so a duration is passed to the SDK only when it is positive.
        int minVideoDuration = 0;
        int maxVideoDuration = 0;
        if (gdtExpressFeedListConfig != null) {
            minVideoDuration = gdtExpressFeedListConfig.getMinVideoDuration();
            maxVideoDuration = gdtExpressFeedListConfig.getMaxVideoDuration();
        }
        LogUtil.d(TAG, "MinVideoDuration: " + minVideoDuration + "s, MaxVideoDuration: " + maxVideoDuration + "s");
        if (minVideoDuration > 0) {
            LogUtil.d(TAG, "setMinVideoDuration: " + minVideoDuration + "s");
            nativeExpressAD.setMinVideoDuration(minVideoDuration);
        }
        if (maxVideoDuration > 0) {
            LogUtil.d(TAG, "setMaxVideoDuration: " + maxVideoDuration + "s");
            nativeExpressAD.setMaxVideoDuration(maxVideoDuration);
        }
    }

    @Override
    public View getView(@NonNull NativeExpressADView adView, FeedType feedType, NativeAdLayout nativeLayout) {
        // The view is returned as is at wrap-content size, since express ads are already rendered
        // by the SDK; the feed type and layout arguments are ignored.
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return adView;
    }

    @Override
    public FeedData getFeedData(NativeExpressADView adView) {
        FeedData feedData = new FeedData();
        // Title, body, feed type and duration are filled only when the view has bound data; render
        // type and ad mode are always set.
        AdData adData = adView.getBoundData();
        if (adData != null) {
            feedData.setTitle(adData.getTitle());
            feedData.setBody(adData.getDesc());
            feedData.setFeedType(GDTFeedListHelper.getFeedType(adData.getAdPatternType()));
            feedData.setVideoDuration(adData.getVideoDuration());
        }
        feedData.setRenderType(AdContentInfo.RenderType.EXPRESS);
        feedData.setAdMode(1);
        return feedData;
    }

    @Override
    public FeedType getFeedType(@NonNull NativeExpressADView nativeExpressADView) {
        // Always UNKNOWN here, while getFeedData derives the type from the ad pattern.
        return FeedType.UNKNOWN;
    }

    @Override
    public List<Feed<NativeExpressADView>> getFeedList(CustomFeedList<NativeExpressADView> customFeedList) {
        List<Feed<NativeExpressADView>> findFeeds = new ArrayList<>();
        for (NativeExpressADView adView : adViews) {
            findFeeds.add(new Feed<>(customFeedList, adView));
        }
        feeds.addAll(findFeeds);
        return findFeeds;
    }

    @Override
    public Object getNetworkAd() {
        // Returns the live adViews list itself.
        return adViews;
    }

    @Override
    public void destroy() {
        for (NativeExpressADView adView : adViews) {
            adView.destroy();
        }
        for (NativeExpressADView adView : earlierViews) {
            adView.destroy();
        }
    }
}
