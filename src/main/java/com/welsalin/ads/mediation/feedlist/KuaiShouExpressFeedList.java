/*
 * Adapts the KuaiShou SDK's express feed ads to the mediation layer's feed list contract.
 * requestFeedAds loads ads through the SDK's load manager. In header bidding it reports the
 * average eCPM as a bid; otherwise it signals a normal load. A later loadAd on a bidding line item
 * only checks readiness. Loaded ads collect in ads, and getFeedList wraps them as Feed objects
 * kept in feeds so that SDK click and show callbacks can be matched back. getView caches each
 * rendered view in adViews, and getFeedData reads title and body text from it. destroy empties all
 * three collections.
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
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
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

public class KuaiShouExpressFeedList extends BaseFeedList<KsFeedAd> {
    private Context context;
    private ILineItem lineItem;
    private String posId;
    /**
     * Every ad from each successful load is appended here. Only destroy clears it, so a second
     * load adds to the earlier ads.
     */
    private ArrayList<KsFeedAd> ads = new ArrayList<>();

    /**
     * Feeds handed out by getFeedList, searched by the interaction listener to map an SDK ad back
     * to its Feed.
     */
    private List<Feed<KsFeedAd>> feeds = new ArrayList<>();


    /**
     * Rendered SDK view per ad, filled by getView and read by getFeedData.
     */
    private Map<KsFeedAd, View> adViews = new HashMap<>();

    public KuaiShouExpressFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, feedAdListener, headerBiddingListener);
        // The SDK is initialised with the app ID from the server extras before the placement ID is
        // read. The placement ID is kept as text and parsed only at request time.
        String appId = KuaiShouHelper.getAppId(lineItem.getServerExtras());
        KuaiShouHelper.init(context,appId);
        this.context = context;
        this.lineItem = lineItem;
        this.posId = KuaiShouHelper.getPosId(lineItem.getServerExtras());
    }

    @Override
    public void destroy() {
        if (ads!=null) {
            ads.clear();
        }
        if (feeds!=null) {
            feeds.clear();
        }
        if (adViews!=null) {
            adViews.clear();
        }
    }

    @Override
    public List<Feed<KsFeedAd>> getFeedList(CustomFeedList<KsFeedAd> feedList) {
        // A new Feed is built for every stored ad on each call, and each call appends its new
        // wrappers to feeds.
        List<Feed<KsFeedAd>> result = new ArrayList<>();
        for (KsFeedAd ad : ads) {
            result.add(new Feed(feedList, ad));
        }
        feeds.addAll(result);
        return result;
    }

    @Override
    public Object getNetworkAd() {
        return ads;
    }

    @Override
    public void headerBidding(int adCount) {
        LogUtil.d(TAG, "headerBidding");
        requestFeedAds(adCount);
    }

    @Override
    public void loadAd(int adCount) {
        // For bidding line items the ads were already fetched by headerBidding, so this only
        // reports whether they are ready instead of requesting again.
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
            requestFeedAds(adCount);
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        if (ads != null) {
            // 上报竞胜价格
            LogUtil.d(TAG, "notifyHeaderBiddingLoss, winner price is : " + bidLossNotice.getWinnerPrice());
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            // The winner price is scaled by 100, the inverse of the division applied to eCPM when
            // bidding, and the int cast truncates: a winner price of 12.345 becomes 1234.
            adExposureFailedReason.winEcpm = (int) (bidLossNotice.getWinnerPrice() * 100.0);
            for (int i = 0; i < ads.size(); i++) {
                // Every loaded ad gets the loss report with the same reason object.
                ads.get(i).reportAdExposureFailed(2, adExposureFailedReason);
            }
        }
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        if (ads != null) {
            // Only a win of type BID sets the bid eCPM, echoing each ad's own eCPM back as its bid
            // price. Other win types change nothing.
            if (bidWinNotice.getWinType() == BidWinNotice.WinType.BID) {
                LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice is : " + bidWinNotice.getBeatPrice());
                for (int i = 0; i < ads.size(); i++) {
                    ads.get(i).setBidEcpm(ads.get(i).getECPM());
                }
            }
        }
    }

    private void requestFeedAds(int adCount) {
        // posId must parse as a long, or parseLong throws NumberFormatException here. The count
        // is passed to the SDK as the number of ads to request.
        KsScene kuaiShouScene = new KsScene.Builder(Long.parseLong(posId)).adNum(adCount).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(kuaiShouScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e(TAG, "onError, code: " + i + ", description: " + s);
                // The SDK code and message are turned into an AdError. It goes to the bidding
                // listener for header-bidding line items and to the load listener otherwise.
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    AdError adError = KuaiShouHelper.getAdError(i, s);
                    getHeaderBiddingListener().onBidFailed(adError);
                } else {
                    AdError adError = KuaiShouHelper.getAdError(i, s);
                    getFeedAdListener().onAdFailedToLoad(adError);
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // A null or empty list counts as a failure and is routed the same way as onError.
                if (list == null || list.isEmpty()) {
                    LogUtil.e(TAG, "onFeedAdLoad but List<KsFeedAd> is null or empty");
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("onFeedAdLoad but List<KsFeedAd> is null or empty"));
                    } else {
                        getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onFeedAdLoad but List<KsFeedAd> is null or empty"));
                    }
                } else {
                    LogUtil.d(TAG, "onFeedAdLoad, count: " + list.size());
                    // Ads are stored before any listener callback fires, so listeners can already
                    // reach them through getFeedList.
                    ads.addAll(list);
                    for (KsFeedAd ksFeedAd : list) {
                        LogUtil.d(TAG, "eCPM: "+ksFeedAd.getECPM());
                    }
                    if (lineItem.isHeaderBidding()) {
                        // The bid is the mean of this batch's eCPMs, each divided by 100. For two
                        // ads reporting 150 and 250 this gives 1.5 and 2.5, so the bid is 2.0. Ads
                        // from earlier loads are not part of the average.
                        double total = 0;
                        for (KsFeedAd ksFeedAd : list) {
                            double ecpm = ksFeedAd.getECPM() / 100f;
                            LogUtil.d(TAG, "eCPM: "+ecpm);
                            total = total+ecpm;
                        }
                        double realEcpm = total/list.size();
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                        HeaderBiddingResponse headerBiddingResponse = HeaderBiddingResponse.Builder().setECPM(realEcpm).build();
                        getHeaderBiddingListener().onBidSuccess(headerBiddingResponse);
                    } else {
                        LogUtil.d(TAG, "KS Not Bidding");
                        getFeedAdListener().onAdLoaded();
                    }
                }
            }
        });
    }

    @Override
    public FeedData getFeedData(KsFeedAd ad) {
        try {
            FeedData feedData = new FeedData();
            View view = adViews.get(ad);
            if (view != null) {
                // Title and body are read from the SDK's own rendered layout by resource name.
                // Without a prior getView call for this ad there is no cached view, and an empty
                // FeedData is returned.
                TextView descView = view.findViewById(KuaiShouNativeHelper.getResId(context,"ksad_ad_desc"));
                TextView titleView = view.findViewById(KuaiShouNativeHelper.getResId(context, "ksad_app_title"));
                if (descView != null) {
                    String desc = descView.getText().toString();
                    feedData.setBody(desc);
                }
                if (titleView != null) {
                    String title = titleView.getText().toString();
                    feedData.setTitle(title);
                }
            }
            return feedData;
        } catch (Exception e) {
            return super.getFeedData(ad);
        }
    }

    @Override
    public FeedType getFeedType(@NonNull KsFeedAd feedAd) {
        // Every ad reports UNKNOWN type, since the SDK supplies the finished view.
        return FeedType.UNKNOWN;
    }

    @Override
    public View getView(@NonNull KsFeedAd feedAd, FeedType feedType, NativeAdLayout container) {
        // Sound follows the ad config's mute flag, and autoplay on mobile data is turned off.
        boolean adConfigVideoSoundEnable = !getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig VideoSoundEnable: " + adConfigVideoSoundEnable);
        feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(adConfigVideoSoundEnable)
                .dataFlowAutoStart(false)
                .build());
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
                // The Feed is looked up in feeds, so clicks and shows only map to a Feed if
                // getFeedList produced one for this ad.
                Feed<KsFeedAd> feed = Feed.findFeed(feedAd, feeds);
                getFeedAdListener().onAdClicked(feed);
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                Feed<KsFeedAd> feed = Feed.findFeed(feedAd, feeds);
                getFeedAdListener().onAdShown(feed);
            }

            @Override
            public void onDislikeClicked() {
                LogUtil.d(TAG, "onDislikeClicked");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                LogUtil.d(TAG, "onDownloadTipsDialogDismiss");
            }

            @Override
            public void onDownloadTipsDialogShow() {
                LogUtil.d(TAG, "onDownloadTipsDialogShow");
            }
        });
        // The view is cached only when the SDK returns one. On null the method still returns an
        // empty container.
        View feedView = feedAd.getFeedView(context);
        if (feedView != null) {
            adViews.put(feedAd, feedView);
        }

        // The SDK view is centred in a new FrameLayout sized to the configured express size,
        // converted from dp to pixels.
        AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig ExpressAdSize: " + adSize);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(context, adSize.getWidthFloat()), ScreenUtil.dp2px(context, adSize.getHeightFloat()));
        layoutParams.gravity = Gravity.CENTER;
        FrameLayout frameLayout = new FrameLayout(context);
        if (feedView != null) {
            frameLayout.addView(feedView, layoutParams);
        }
        return frameLayout;
    }
}
