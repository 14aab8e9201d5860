/*
 * Adapts a GDT native unified ad source to the mediation feed-list contract. The constructor
 * initializes the SDK and builds one NativeUnifiedAD. Its listener keeps each loaded batch in
 * `ads` and either reports a header-bidding price or a load result. headerBidding and a normal
 * loadAd both request through loadAdData, which applies config first; in header-bidding mode
 * loadAd only reports isReady(). Loaded ads are wrapped as Feed objects and remembered in `feeds`
 * so that exposure and click callbacks can find them, then bound to views in getView. Win and loss
 * notices go to every loaded ad, and destroy releases them.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.track.InteractionTracker;
import com.welsalin.ads.core.api.ad.track.SimpleImpressionListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.GDTFeedListHelper;
import com.welsalin.ads.mediation.helper.GDTHelper;
import com.welsalin.ads.mediation.networkconfig.GDTAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.GDTCustom2_0FeedListConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GDT Feed List 自定义方式
 */
public class GDTCustom2_0FeedList extends BaseFeedList<NativeUnifiedADData> {

    /**
     * Holds the application context rather than the caller's, and is used for SDK init and the ad
     * request.
     */
    private Context context;
    private NativeUnifiedAD nativeAd;
    private NativeADUnifiedListener unifiedListener;
    /**
     * Collects every Feed handed out by getFeedList, so that ad callbacks can map ad data back to
     * its Feed; it is cleared by destroy.
     */
    private List<Feed<NativeUnifiedADData>> feeds = new ArrayList<>();
    /**
     * Set on each request by applyAdConfig; it may be null, and is passed to the helper on
     * exposure and on status changes.
     */
    private GDTAppDownloadListener appDownloadListener;
    /**
     * Set by applyAdConfig from config or a muted-aware default, then used when binding the video
     * player in getView.
     */
    private VideoOption videoOption;
    private boolean muted;
    /**
     * Null until the first non-empty onADLoaded; each later load replaces it with a fresh copy of
     * the returned list.
     */
    private List<NativeUnifiedADData> ads;

    private ILineItem lineItem;

    public GDTCustom2_0FeedList(final Context context, ILineItem lineItem, final FeedAdListener adListener, HeaderBiddingListener headerBiddingListener) {
        super(context,lineItem ,adListener, headerBiddingListener);

        // The application context is used for everything this object keeps, so a short-lived
        // caller context is not retained.
        this.context = context.getApplicationContext();
        this.lineItem = lineItem;
        // The SDK is initialized with the app id from the server extras before the NativeUnifiedAD
        // below is created.
        GDTHelper.init(this.context, GDTHelper.getAppId(lineItem.getServerExtras()));

        // 定义 Ad Listener
        unifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list counts as a failure, and ads is left as it was.
                if (list != null && !list.isEmpty()) {
                    LogUtil.d(TAG, "onADLoaded, size: " + list.size());

                    // A copy is stored, so the stored ads keep their contents even if the SDK's
                    // list changes later.
                    ads = new ArrayList<>(list);

                    // The secondary line item is derived from the first ad's eCPM level only.
                    setSecondaryLineItem(GDTHelper.generateSecondaryLineItem(TAG, lineItem.getAdUnit().getId(), list.get(0).getECPMLevel(), lineItem.isHeaderBidding()));

                    if (GDTCustom2_0FeedList.this.lineItem.isHeaderBidding()){
                        // The price comes from the first ad only and is divided by 100, so 1234
                        // becomes 12.34, matching the cents conversion in notifyHeaderBiddingLoss.
                        // This branch does not call onAdLoaded; loadAd later reports readiness
                        // instead.
                        float realEcpm = ads.get(0).getECPM() / 100f;

                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(realEcpm).build());
                    }else{
                        // The line item's eCPM is replaced by the average of the ads' level
                        // strings. With levels "10", "20" and "" over three ads, the sum is 30 and
                        // the result is 30 / 3 = 10. Empty or unparseable levels add nothing, yet
                        // they still count in the divisor.
                        if (GDTHelper.useEcpmLevel(lineItem.getServerExtras())) {
                            LogUtil.d(TAG, "useEcpmLevel");
                            float ecpm = 0.0f;

                            for (NativeUnifiedADData it : list) {
                                String ecpmLevel = it.getECPMLevel();

                                LogUtil.d(TAG, "eCPM Level: " + ecpmLevel + ", eCPM: " + it.getECPM());
                                if (!TextUtils.isEmpty(ecpmLevel)) {
                                    try {
                                        ecpm += Float.parseFloat(ecpmLevel);
                                    } catch (Exception | Error e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // A total of zero, as when every level is empty, unparseable or zero,
                            // fails the load with the invalid-level error and code "0".
                            if (ecpm > 0) {
                                float updateEcpm = ecpm / list.size();
                                lineItem.updateEcpm(updateEcpm);
                                LogUtil.d(TAG, "updateEcpm: " + updateEcpm);
                                getFeedAdListener().onAdLoaded();
                            } else {
                                String errorCode = "0";
                                getFeedAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(errorCode));
                            }
                        } else {
                            LogUtil.d(TAG, "not useEcpmLevel and header bidding");
                            getFeedAdListener().onAdLoaded();
                        }
                    }

                } else {
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onADLoaded but list is null or empty"));
                }
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                LogUtil.d(TAG, "onNoAD");
                getFeedAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
            }
        };


        // The placement id comes from server extras; every load made by this instance reports to
        // unifiedListener.
        nativeAd = new NativeUnifiedAD(this.context, GDTHelper.getPosId(lineItem.getServerExtras()), unifiedListener);
        nativeAd.setDownAPPConfirmPolicy(GDTHelper.getDownAPPConfirmPolicy());
    }

    /**
     * 自定义请求方法
     * @param adCount 请求的广告数量
     */
    @Override
    public void headerBidding(int adCount) {
        LogUtil.d(TAG, "headerBidding");

        // This is the same request as a normal load; only the line item's header-bidding flag
        // makes the listener report a bid instead of a load.
        loadAdData(adCount);
    }

    @Override
    public void loadAd(int adCount) {
        // In header-bidding mode no request is made here, and the outcome rests on the ads already
        // fetched by headerBidding.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getFeedAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadAdData(adCount);
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice lossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        // Nothing is sent when no batch has been loaded, or after destroy has cleared the list.
        if (ads == null || ads.isEmpty()) return;
        // Only BID losses are forwarded; other loss types send nothing.
        if (lossNotice.getLossType() == BidLossNotice.LossType.BID) {
            for (int i = 0; i < ads.size(); i++) {
                // The winner's price is truncated to whole cents, so 12.345 becomes 1234. Every ad
                // then gets the same price, loss type 1 and an empty third argument.
                int winnerPriceInCent = (int) (lossNotice.getWinnerPrice() * 100.0);
                int loss_type = 1;
                ads.get(i).sendLossNotification(winnerPriceInCent, loss_type, "");
            }
        }
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice winNotice) {
        if (ads == null || ads.isEmpty()) return;

        // For a BID win, each ad reports its own eCPM as the winning price; other win types send
        // nothing.
        if (winNotice.getWinType() == BidWinNotice.WinType.BID) {
            for (int i = 0; i < ads.size(); i++) {
                int ecpm = ads.get(i).getECPM();
                ads.get(i).sendWinNotification(ecpm);
            }
        }
    }

    /**
     * @return 接入方的广告实体
     */
    @Override
    public Object getNetworkAd() {
        // This is the live list, which is null before any load and empty after destroy.
        return ads;
    }

    /**
     * 获取 广告数据内的 广告数据实体类
     *
     * @return 广告数据内的 广告数据实体类
     */
    @Override
    public List<Feed<NativeUnifiedADData>> getFeedList(CustomFeedList<NativeUnifiedADData> customFeedList) {
        // This needs a prior successful load, because ads is iterated directly. Each call creates
        // new Feed wrappers and appends them to feeds, so repeated calls leave several wrappers
        // for the same ad data.
        List<Feed<NativeUnifiedADData>> feedList = new ArrayList<>();
        for (NativeUnifiedADData it : ads) {
            feedList.add(new Feed<>(customFeedList, it));
        }
        feeds.addAll(feedList);
        return feedList;
    }

    /**
     * 获取广告数据实体类，获取广告数据实体
     *
     * @return 封装好的广告数据实体
     */
    @Override
    public FeedData getFeedData(NativeUnifiedADData adData) {
        FeedData feedData = new FeedData();
        GDTFeedListHelper.fillAdContentInfo(feedData, adData, 2);
        return feedData;
    }

    @Override
    public FeedType getFeedType(@NonNull NativeUnifiedADData adData) {
        // The feed type depends only on the ad's pattern type, as mapped by the helper.
        return GDTFeedListHelper.getFeedType(adData.getAdPatternType());
    }

    /**
     * 广告数据具体内容的渲染回调方法
     *
     * @param adData            广告V实体类
     * @param feedType          广告的展示类型{@link FeedType }，由父类传递
     * @param nativeAdContainer 用于显示广告的视图布局
     * @return 一个显示了广告View
     */
    @Override
    public View getView(@NonNull NativeUnifiedADData adData, FeedType feedType, final NativeAdLayout nativeAdContainer) {
        int adPatternType = adData.getAdPatternType();
        LogUtil.d(TAG, "AdPatternType: " + GDTFeedListHelper.getAdPatternTypeDesc(adPatternType));

        nativeAdContainer.setTitle(adData.getTitle());
        nativeAdContainer.setBody(adData.getDesc());
        // Call To Action （CTA文案）
        nativeAdContainer.setCallToAction(GDTFeedListHelper.getCallToAction(adData));
        nativeAdContainer.setRating(adData.getAppScore());
        nativeAdContainer.setPrice(adData.getAppPrice());

        //设置Icon图片
        nativeAdContainer.setIcon(adData.getIconUrl());

        MediaView mediaView = null;
        // 若原生广告支持视频播放，需要将视频 View 添加到 mediaView 中
        Context context = nativeAdContainer.getRootLayout().getContext();
        // Media is set only when the layout has a media area; otherwise mediaView stays null and
        // no video player is bound below.
        if (nativeAdContainer.hasMediaViewLayout()) {
            switch (feedType) {
                case SMALL_IMAGE:
                case LARGE_IMAGE:
                    //设置图片
                    nativeAdContainer.setMedia(adData.getImgUrl());
                    break;
                case GROUP_IMAGE:
                    //设置组图
                    nativeAdContainer.setMediaGroupImageList(adData.getImgList());
                    break;
                case VIDEO:
                    //设置视频，预览图叠在视频 View 上方
                    FrameLayout mediaViewGroup = new FrameLayout(context);
                    MediaView videoView = new MediaView(context);
                    mediaViewGroup.addView(videoView, createMediaLayoutParams());
                    ImageView imageView = createImageView(context, adData.getImgUrl());
                    mediaViewGroup.addView(imageView, createMediaLayoutParams());
                    // The inner MediaView is kept for bindMediaView, while the layout receives the
                    // wrapping frame.
                    mediaView = videoView;
                    nativeAdContainer.setMediaView(mediaViewGroup);
                    break;
                // Other feed types set no media.
                default:

            }
        }
        //接入方的view在创建时，要包在com.qq.e.ads.nativ.widget.NativeAdContainer里面
        final NativeAdContainer nativeAdLayout = new NativeAdContainer(context);
        // An Android view can have only one parent, so the root is detached from any earlier
        // parent before being wrapped again. This lets getView run again on the same layout.
        ViewUtil.removeFromParent(nativeAdContainer.getRootLayout());
        nativeAdLayout.addView(nativeAdContainer.getRootLayout());
        List<View> clickableViews = nativeAdContainer.getInteractiveViewList();
        if (feedType == FeedType.VIDEO) {
            // For video ads the media area is taken out of the clickable list before binding.
            clickableViews.remove(nativeAdContainer.getMediaViewLayout());
        }
        // The same list serves as both the clickable views and the CTA-style views, and no layout
        // params are given.
        adData.bindAdToView(context, nativeAdLayout, null, clickableViews, clickableViews);
        // A separate CTA binding happens only when the layout has a CTA view and the ad has CTA
        // text.
        if (nativeAdContainer.getCallToAction() != null && !TextUtils.isEmpty(adData.getCTAText())) {
            adData.bindCTAViews(Collections.singletonList(nativeAdContainer.getCallToAction()));
        }
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                LogUtil.d(TAG, "onADExposed");

                // Feed.findFeed searches feeds, so the Feed for this ad must have come from
                // getFeedList on this instance.
                getFeedAdListener().onAdShown(Feed.findFeed(adData,feeds));

                GDTFeedListHelper.reportAppDownload(adData, appDownloadListener);
            }

            @Override
            public void onADClicked() {
                LogUtil.d(TAG, "onADClicked");

                getFeedAdListener().onAdClicked(Feed.findFeed(adData,feeds));
            }

            @Override
            public void onADError(com.qq.e.comm.util.AdError error) {
                if (error != null) {
                    LogUtil.d(TAG, "ADData onADError: " + error.getErrorCode() + ", " + error.getErrorMsg());
                } else {
                    LogUtil.d(TAG, "ADData onADError");
                }
            }

            @Override
            public void onADStatusChanged() {
                // After a status change, the CTA text is rebuilt from the ad data and the download
                // state is reported again.
                TextView callToAction = nativeAdContainer.getCallToAction();
                if (callToAction != null) {
                    callToAction.setText(GDTFeedListHelper.getCallToAction(adData));
                }

                GDTFeedListHelper.reportAppDownload(adData, appDownloadListener);
            }
        });
        // 当 Feeds 广告是视频广告时，媒体数据变更（如播发、暂停、结束、加载等）监听接口。
        // 可以在回调接口{@link com.qq.e.ads.nativ.NativeADMediaListener } 中获取媒体数据发生变更。
        if (feedType == FeedType.VIDEO && mediaView != null) {
            adData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    LogUtil.d(TAG, "onVideoInit");
                }

                @Override
                public void onVideoLoading() {
                    LogUtil.d(TAG, "onVideoLoading");
                }

                @Override
                public void onVideoReady() {
                    LogUtil.d(TAG, "onVideoReady");
                }

                @Override
                public void onVideoLoaded(int i) {
                    LogUtil.d(TAG, "onVideoLoaded, videoDuration: " + i);
                }

                @Override
                public void onVideoStart() {
                    LogUtil.d(TAG, "onVideoStart");
                    // The cast relies on the media view being the FrameLayout built in the VIDEO
                    // case. The loop hides only the first ImageView child, which is the preview
                    // image.
                    FrameLayout videoLayout = (FrameLayout) nativeAdContainer.getMediaView();
                    if (videoLayout != null) {
                        int count = videoLayout.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View view = videoLayout.getChildAt(i);
                            if (view instanceof ImageView) {
                                view.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onVideoPause() {
                    LogUtil.d(TAG, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    LogUtil.d(TAG, "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    LogUtil.d(TAG, "onVideoCompleted");
                }

                @Override
                public void onVideoError(com.qq.e.comm.util.AdError adError) {
                    if (adError != null) {
                        LogUtil.d(TAG, "onVideoError, error: " + adError.getErrorCode() + "_" + adError.getErrorMsg());
                    } else {
                        LogUtil.d(TAG, "onVideoError");
                    }
                }

                @Override
                public void onVideoClicked() {
                    LogUtil.d(TAG, "onVideoClicked");
                }

                @Override
                public void onVideoStop() {
                    LogUtil.d(TAG, "onVideoStop");
                }
            });
        }

        // Each time the tracker reports the root as visible, the ad is resumed.
        new InteractionTracker().trackImpression(nativeAdContainer.getRootLayout(), new SimpleImpressionListener() {
            @Override
            public void onVisible() {
                adData.resume();
            }
        });

        return nativeAdLayout;
    }

    @Override
    public void destroy() {
        // Each non-null ad is destroyed and both lists are cleared; ads stays non-null but empty,
        // so the notify methods return early afterwards.
        if (ads != null) {
            for (NativeUnifiedADData it : ads) {
                if (it != null) {
                    it.destroy();
                }
            }
            ads.clear();
        }
        if (feeds != null) {
            feeds.clear();
        }
    }

    private void loadAdData(int adCount){
        // Config is reapplied before every request, so changed settings take effect on the next
        // load.
        applyAdConfig();
        nativeAd.loadData(adCount);
    }

    private void applyAdConfig() {
        // Here muted only affects the default video option chosen below.
        muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig isMuted: " + muted);

        GDTCustom2_0FeedListConfig config = getNetworkConfigOrGlobal(GDTCustom2_0FeedListConfig.class);
        LogUtil.d(TAG, config != null ? "Has GDTCustom2_0FeedListConfig" : "Don't Has GDTCustom2_0FeedListConfig");

        appDownloadListener = config != null ? config.getAppDownloadListener() : null;
        if (appDownloadListener != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }

        videoOption = config != null ? config.getVideoOption() : null;
        if (videoOption == null) {
            LogUtil.d(TAG, "Don't Has VideoOption, Use Default");

            videoOption = GDTHelper.getDefaultVideoOption(muted);
        } else {
            LogUtil.d(TAG, "Has VideoOption");
        }

        // Without a config both durations are 0. Only positive values are applied, and once set
        // they stay on nativeAd for later requests even if a later config gives 0.
        int minVideoDuration = config != null ? config.getMinVideoDuration() : 0;
        int maxVideoDuration = config != null ? config.getMaxVideoDuration() : 0;
        LogUtil.d(TAG, "MinVideoDuration: " + minVideoDuration + "s, MaxVideoDuration: " + maxVideoDuration + "s");
        if (minVideoDuration > 0) {
            LogUtil.d(TAG, "setMinVideoDuration: " + minVideoDuration + "s");
            nativeAd.setMinVideoDuration(minVideoDuration);
        }
        if (maxVideoDuration > 0) {
            LogUtil.d(TAG, "setMaxVideoDuration: " + maxVideoDuration + "s");
            nativeAd.setMaxVideoDuration(maxVideoDuration);
        }
    }

    private FrameLayout.LayoutParams createMediaLayoutParams() {
        // Fills the parent and centers the child; both the video and the preview image in the
        // VIDEO frame use it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    private ImageView createImageView(Context context, String url) {
        ImageView imgView = new ImageView(context);
        // FIT_CENTER keeps the image's whole aspect within the frame, and NativeAdLayout.loadImage
        // fills it from the URL.
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        NativeAdLayout.loadImage(url, imgView);
        return imgView;
    }

}
