/*
 * Adapts KuaiShou SDK draw ads to the mediation layer's feed-list contract. Either headerBidding
 * or a non-bidding loadAd calls loadDrawAd, which asks the SDK for a number of ads, appends them
 * to adList and reports the outcome. In bidding mode that report goes to the header-bidding
 * listener with an average eCPM; otherwise it goes to the feed listener. getFeedList wraps the
 * stored ads as Feed objects and keeps them in feeds, so interaction callbacks can map an SDK ad
 * back to its Feed. getView wraps each ad's draw view in a FrameLayout and records the view in
 * viewMap, where getFeedData later reads title and body text.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.KuaiShouHelper;
import com.welsalin.ads.mediation.helper.KuaiShouNativeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * implementation KuaiShou Draw Feed Ad
 */
public class KuaiShouDrawFeedList extends BaseFeedList<KsDrawAd> {
    private Context context;
    private ILineItem lineItem;
    private String posId;
    /**
     * Every ad from every successful load, appended without removing duplicates; getFeedList,
     * getNetworkAd and both bid notices all read this list.
     */
    private ArrayList<KsDrawAd> adList = new ArrayList<>();
    /**
     * Feeds handed out by getFeedList; the click and show callbacks set in getView search this
     * list for the ad's Feed.
     */
    private List<Feed<KsDrawAd>> feeds = new ArrayList<>();
    /**
     * Draw view built for each ad in getView; getFeedData reads its text, so an ad that was never
     * rendered yields an empty FeedData.
     */
    private Map<KsDrawAd, View> viewMap = new HashMap<>();

    /**
     * The SDK is initialised here with an id taken from the line item's server extras. posId is
     * kept as a string and parsed as a long only when loadDrawAd runs, so a non-numeric id fails
     * at load time rather than here.
     */
    public KuaiShouDrawFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, feedAdListener, headerBiddingListener);
        String appId = KuaiShouHelper.getAppId(lineItem.getServerExtras());
        KuaiShouHelper.init(context, appId);
        this.context = context;
        this.lineItem = lineItem;
        posId = KuaiShouHelper.getPosId(lineItem.getServerExtras());
    }

    /**
     * Only the local collections are emptied; nothing is called on the SDK ad objects themselves.
     */
    @Override
    public void destroy() {
        if (adList != null) {
            adList.clear();
        }
        if (feeds != null) {
            feeds.clear();
        }
        if (viewMap != null) {
            viewMap.clear();
        }
    }

    /**
     * Each call builds new wrappers for every stored ad and appends them to feeds, so calling it
     * twice leaves two Feeds per ad in that list.
     */
    @Override
    public List<Feed<KsDrawAd>> getFeedList(CustomFeedList<KsDrawAd> customFeedList) {
        List<Feed<KsDrawAd>> result = new ArrayList<>();
        for (KsDrawAd ad : adList) {
            result.add(new Feed<>(customFeedList, ad));
        }
        feeds.addAll(result);
        return result;
    }

    /**
     * The live list is returned, so later loads and destroy change what the caller holds.
     */
    @Override
    public Object getNetworkAd() {
        return adList;
    }

    @Override
    public void headerBidding(int count) {
        LogUtil.d(TAG, "headerBidding");
        loadDrawAd(count);
    }

    /**
     * In bidding mode the ads were already fetched by headerBidding, so count is ignored and only
     * readiness is reported. Outside bidding, a real request is made.
     */
    @Override
    public void loadAd(int count) {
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
            loadDrawAd(count);
        }
    }

    /**
     * The winner price is multiplied by 100 and truncated to int, the reverse of the divide-by-100
     * in onDrawAdLoad. For example, 12.345 becomes 1234. Every stored ad receives the same reason.
     */
    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        if (adList != null) {
            LogUtil.d(TAG, "notifyHeaderBiddingLoss, winner price is : " + bidLossNotice.getWinnerPrice());
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            adExposureFailedReason.winEcpm = (int) (bidLossNotice.getWinnerPrice() * 100.0);
            for (int i = 0; i < adList.size(); i++) {
                adList.get(i).reportAdExposureFailed(2, adExposureFailedReason);
            }
        }
    }

    /**
     * Only a BID-type win is reported. Each ad's bid eCPM is set to its own reported eCPM; the
     * beat price is only logged.
     */
    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        if (adList != null) {
            if (bidWinNotice.getWinType() == BidWinNotice.WinType.BID) {
                LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice is : " + bidWinNotice.getBeatPrice());
                for (int i = 0; i < adList.size(); i++) {
                    adList.get(i).setBidEcpm(adList.get(i).getECPM());
                }
            }
        }
    }

    /**
     * Results arrive asynchronously through the listener below; count is passed as the requested
     * ad number.
     */
    private void loadDrawAd(int count) {
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).adNum(count).build();
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        mLoadManager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors are routed by mode: bid failure when header bidding, load failure
                // otherwise.
                LogUtil.e(TAG, "onError, code: " + errorCode + ", description: " + errorMessage);
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(KuaiShouHelper.getAdError(errorCode, errorMessage));
                } else {
                    getFeedAdListener().onAdFailedToLoad(KuaiShouHelper.getAdError(errorCode, errorMessage));
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                if (adList != null && !adList.isEmpty()) {
                    LogUtil.d(TAG, "onDrawAdLoad, count: " + adList.size());
                    // The callback parameter shadows the field, hence the qualified name; new ads
                    // are appended to whatever earlier loads stored.
                    KuaiShouDrawFeedList.this.adList.addAll(adList);
                    for (KsDrawAd ad : adList) {
                        LogUtil.d(TAG, "eCPM: " + ad.getECPM());
                    }

                    if (lineItem.isHeaderBidding()) {
                        // The bid price is the mean of this batch's eCPMs divided by 100. For
                        // example, ads at 1500 and 2500 give 15.0 and 25.0, averaging 20.0. Ads
                        // from earlier loads are not included.
                        double realEcpm = 0;
                        for (KsDrawAd ad : adList) {
                            double ecpm = ad.getECPM() / 100f;
                            LogUtil.d(TAG, "eCPM: " + ecpm);
                            realEcpm += ecpm;
                        }
                        realEcpm /= adList.size();
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(realEcpm).build());
                    } else {
                        LogUtil.d(TAG, "KS Not Bidding");
                        getFeedAdListener().onAdLoaded();
                    }
                } else {
                    // A null or empty list is treated as a failure in either mode.
                    LogUtil.e(TAG, "onDrawAdLoad but List<KsDrawAd> is null or empty");
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("onDrawAdLoad but List<KsDrawAd> is null or empty"));
                    } else {
                        getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onDrawAdLoad but List<KsDrawAd> is null or empty"));
                    }
                }
            }
        });
    }

    @Override
    public FeedData getFeedData(KsDrawAd ksDrawAd) {
        // Title and body come from named text views inside the stored draw view. Any exception
        // falls back to the base class's data.
        try {
            FeedData feedData = new FeedData();
            View view = viewMap.get(ksDrawAd);
            if (view != null) {
                TextView desView = view.findViewById(KuaiShouNativeHelper.getResId(context, "ksad_ad_normal_des"));
                TextView titleView = view.findViewById(KuaiShouNativeHelper.getResId(context, "ksad_ad_normal_title"));
                if (desView != null) {
                    feedData.setBody(desView.getText().toString());
                }
                if (titleView != null) {
                    feedData.setTitle(titleView.getText().toString());
                }
            }
            return feedData;
        } catch (Exception e) {
            return super.getFeedData(ksDrawAd);
        }
    }

    @Override
    public FeedType getFeedType(@NonNull KsDrawAd kuaiShouDrawFeedAd) {
        // Draw ads are always reported as UNKNOWN.
        return FeedType.UNKNOWN;
    }

    @Override
    public View getView(@NonNull KsDrawAd kuaiShouDrawFeedAd, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // The listener is replaced on every getView call. Clicks and impressions are forwarded
        // with the Feed found in feeds, while video events are only logged.
        kuaiShouDrawFeedAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
                getFeedAdListener().onAdClicked(com.welsalin.ads.core.api.ad.feedlist.Feed.findFeed(kuaiShouDrawFeedAd, feeds));
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                getFeedAdListener().onAdShown(com.welsalin.ads.core.api.ad.feedlist.Feed.findFeed(kuaiShouDrawFeedAd, feeds));
            }

            @Override
            public void onVideoPlayStart() {
                LogUtil.d(TAG, "onVideoPlayStart");
            }

            @Override
            public void onVideoPlayPause() {
                LogUtil.d(TAG, "onVideoPlayPause");
            }

            @Override
            public void onVideoPlayResume() {
                LogUtil.d(TAG, "onVideoPlayResume");
            }

            @Override
            public void onVideoPlayError() {
                LogUtil.d(TAG, "onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtil.d(TAG, "onVideoPlayEnd");
            }
        });

        //获取Draw视频View
        View drawView = kuaiShouDrawFeedAd.getDrawView(context);
        // When the SDK returns no view, nothing is recorded in viewMap and null is returned.
        if (null != drawView) {
            viewMap.put(kuaiShouDrawFeedAd, drawView);
            FrameLayout.LayoutParams layoutParams;
            // A valid configured size is converted from dp to pixels. Otherwise the view fills the
            // screen's width and height.
            AdSize adSize = getAdConfig().getExpressAdSize();
            if (adSize != null && adSize.isValid()) {
                LogUtil.d(TAG, "AdConfig ExpressAdSize: " + adSize);
                layoutParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(context, adSize.getWidthFloat()), ScreenUtil.dp2px(context, adSize.getHeightFloat()));
            } else {
                LogUtil.d(TAG, "AdConfig ExpressAdSize is null or invalid, use default screen size");
                layoutParams = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
            }
            // The view is centred in a new FrameLayout, so a configured size smaller than the
            // container leaves even margins.
            layoutParams.gravity = Gravity.CENTER;
            FrameLayout mFullscreenRoot = new FrameLayout(context);
            mFullscreenRoot.addView(drawView, layoutParams);
            return mFullscreenRoot;
        }
        return null;
    }
}
