/*
 * Adapts the KuaiShou native ad SDK to the mediation layer's feed list contract. The constructor
 * initialises the SDK and reads the placement id from the line item's server extras. requestAds
 * then loads ads into mNativeAds and either reports an averaged bid price (header bidding) or
 * signals a normal load. In header bidding mode the later loadAd call does not request again and
 * only reports what isReady says. getFeedList wraps the stored ads in Feed objects and records
 * them in feedFeeds, which the interaction callbacks in getView search to report clicks and shows
 * against the matching Feed.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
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
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.KuaiShouHelper;
import com.welsalin.ads.mediation.helper.KuaiShouNativeHelper;
import com.welsalin.ads.mediation.networkconfig.KuaiShouAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.KuaiShouCustomFeedListConfig;

import java.util.ArrayList;
import java.util.List;

public class KuaiShouCustomFeedList extends BaseFeedList<KsNativeAd> {
    private ILineItem mLineItem;
    /**
     * Collects every ad returned by requestAds; successful loads append to it, and only destroy
     * empties it.
     */
    private ArrayList<KsNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Every Feed wrapper handed out by getFeedList, kept so click and show callbacks can map a
     * KsNativeAd back to its Feed.
     */
    private List<Feed<KsNativeAd>> feedFeeds = new ArrayList<>();
    private String posId;

    public KuaiShouCustomFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, feedAdListener, headerBiddingListener);
        // The SDK is initialised with the app id taken from the same server extras that later
        // supply posId.
        KuaiShouHelper.init(context, KuaiShouHelper.getAppId(lineItem.getServerExtras()));
        mLineItem = lineItem;
        posId = KuaiShouHelper.getPosId(lineItem.getServerExtras());
    }

    @Override
    public void destroy() {
        // Both lists are emptied, so getFeedList and getNetworkAd have no ads to expose after
        // destroy.
        if (mNativeAds != null) {
            mNativeAds.clear();
        }

        if (feedFeeds != null) {
            feedFeeds.clear();
        }
    }

    @Override
    public List<Feed<KsNativeAd>> getFeedList(CustomFeedList<KsNativeAd> customFeedList) {
        // Each call builds fresh wrappers for all stored ads and appends them to feedFeeds, so
        // calling it twice leaves two Feed objects per ad in feedFeeds.
        List<Feed<KsNativeAd>> newFeedList = new ArrayList<>();
        for (KsNativeAd nativeAd : mNativeAds) {
            newFeedList.add(new Feed<>(customFeedList, nativeAd));
        }

        feedFeeds.addAll(newFeedList);
        return newFeedList;
    }

    @Override
    public Object getNetworkAd() {
        return mNativeAds;
    }

    @Override
    public void headerBidding(int count) {
        LogUtil.d(TAG, "headerBidding");
        requestAds(count);
    }

    @Override
    public void loadAd(int count) {
        // In header bidding the ads were already fetched by headerBidding, so this call only
        // reports the result instead of issuing a second request.
        if (mLineItem.isHeaderBidding()) {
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
            requestAds(count);
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        if (mNativeAds != null) {
            LogUtil.d(TAG, "notifyHeaderBiddingLoss, winner price is : " + bidLossNotice.getWinnerPrice());
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            // The winner price is scaled by 100 and truncated to an int, so a winner price of
            // 12.345 becomes 1234.
            adExposureFailedReason.winEcpm = (int) (bidLossNotice.getWinnerPrice() * 100.0);

            // The same loss reason is reported on every stored ad, not just those from the latest
            // request.
            for (int i = 0; i < mNativeAds.size(); i++) {
                mNativeAds.get(i).reportAdExposureFailed(2, adExposureFailedReason);
            }
        }
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Only a win of type BID sets bid prices; any other win type leaves the ads untouched.
        if (mNativeAds != null && bidWinNotice.getWinType() == BidWinNotice.WinType.BID) {
            LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice is : " + bidWinNotice.getBeatPrice());

            for (int i = 0; i < mNativeAds.size(); i++) {
                // Each ad is given its own eCPM as the winning bid price, not the beat price that
                // is logged.
                mNativeAds.get(i).setBidEcpm(mNativeAds.get(i).getECPM());
            }
        }
    }

    private void requestAds(int count) {
        // posId must parse as a long; a non-numeric or missing id throws before any request is
        // made.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .adNum(count)
                .build();

        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", description: " + message);

                // Failures go to the bidding listener in header bidding mode and to the feed
                // listener otherwise, never to both.
                if (mLineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(KuaiShouHelper.getAdError(code, message));
                } else {
                    getFeedAdListener().onAdFailedToLoad(KuaiShouHelper.getAdError(code, message));
                }
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> nativeAdList) {
                if (nativeAdList != null && !nativeAdList.isEmpty()) {
                    LogUtil.d(TAG, "onNativeAdLoad, count: " + nativeAdList.size());
                    // New ads are appended, so earlier ads from previous requests stay in the
                    // list.
                    mNativeAds.addAll(nativeAdList);

                    for (KsNativeAd ad : nativeAdList) {
                        LogUtil.d(TAG, "eCPM: " + ad.getECPM());
                    }

                    if (mLineItem.isHeaderBidding()) {
                        double total = 0;
                        for (KsNativeAd ad : nativeAdList) {
                            // The SDK eCPM is divided by 100 before averaging, so a value of 1234
                            // gives 12.34.
                            double realEcpm = ad.getECPM() / 100.0F;
                            LogUtil.d(TAG, "eCPM: " + realEcpm);
                            total += realEcpm;
                        }

                        // The empty check above guarantees a non-zero divisor; for two ads with
                        // eCPM 1000 and 2000 the bid is (10.0 + 20.0) / 2 = 15.0.
                        double result = total / nativeAdList.size();
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + result);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(result).build());
                    } else {
                        LogUtil.d(TAG, "KS Not Bidding");
                        getFeedAdListener().onAdLoaded();
                    }
                } else {
                    // A null or empty list counts as a failure and uses the same
                    // bidding-versus-normal routing as onError.
                    LogUtil.e(TAG, "onNativeAdLoad but List<KsNativeAd> is null or empty");
                    if (mLineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("onNativeAdLoad but List<KsNativeAd> is null or empty"));
                    } else {
                        getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeAdLoad but List<KsNativeAd> is null or empty"));
                    }
                }
            }
        });
    }

    @Override
    public FeedData getFeedData(KsNativeAd nativeAd) {
        FeedData feedData = new FeedData();
        // The helper copies the ad's content into a fresh FeedData on each call, so nothing is
        // cached per ad.
        KuaiShouNativeHelper.fillAdContentInfo(feedData, nativeAd);
        return feedData;
    }

    @Override
    public FeedType getFeedType(@NonNull KsNativeAd nativeAd) {
        return KuaiShouNativeHelper.getFeedType(nativeAd);
    }

    @Override
    public View getView(@NonNull final KsNativeAd nativeAd, final FeedType feedType, final NativeAdLayout adLayout) {
        // When no config is available, no download listener is passed to the layout helper.
        KuaiShouCustomFeedListConfig kuaiShouCustomFeedListConfig = getNetworkConfigOrGlobal(KuaiShouCustomFeedListConfig.class);
        LogUtil.d(TAG, kuaiShouCustomFeedListConfig != null ? "Has KuaiShouCustomFeedListConfig" : "Don't Has KuaiShouCustomFeedListConfig");
        KuaiShouAppDownloadListener appDownloadListener = kuaiShouCustomFeedListConfig != null ? kuaiShouCustomFeedListConfig.getAppDownloadListener() : null;
        LogUtil.d(TAG, appDownloadListener != null ? "Has KuaiShouAppDownloadListener" : "Don't Has KuaiShouAppDownloadListener");

        KuaiShouNativeHelper.fillNativeAdLayout(
                TAG,
                adLayout,
                nativeAd,
                getAdConfig(),
                appDownloadListener,
                new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        LogUtil.d(TAG, "onAdClicked");
                        // The Feed is looked up by the nativeAd parameter of getView, not by the
                        // ksNativeAd callback argument, in the feedFeeds list that getFeedList
                        // filled.
                        getFeedAdListener().onAdClicked(Feed.findFeed(nativeAd, feedFeeds));
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        LogUtil.d(TAG, "onAdShow");
                        getFeedAdListener().onAdShown(Feed.findFeed(nativeAd, feedFeeds));
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                        LogUtil.d(TAG, "onDownloadTipsDialogShow");
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                        LogUtil.d(TAG, "onDownloadTipsDialogDismiss");
                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        return false;
                    }
                }
        );
        // The helper fills adLayout with this ad's content and the listeners above, and its root
        // view is what callers receive.
        return adLayout.getRootLayout();
    }
}
