/*
 * Adapts Baidu's rewarded video SDK to the mediation CustomRewardedVideo contract. The constructor
 * initialises Baidu for the line item's app id and builds one RewardVideoAd whose listener turns
 * SDK callbacks into mediation events. A load is reported only after the video download succeeds.
 * For header-bidding line items, headerBidding() starts the SDK load and sends its result to the
 * bidding listener, and loadAd afterwards only checks readiness. Win and loss notices are passed
 * back to the SDK.
 */
package com.welsalin.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomRewardedVideo;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.BaiduHelper;
import com.we.modoo.adconfig.AdConfigManager;

public class BaiduRewardedVideo extends CustomRewardedVideo {

    private Context context;

    private ILineItem lineItem;

    private RewardVideoAd rewardVideoAd;


    public BaiduRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);

        this.context = context;
        this.lineItem = lineItem;

        // Init must run before the RewardVideoAd is created, and the app id and placement id both
        // come from the line item's server extras.
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));

        this.rewardVideoAd = new RewardVideoAd(context, BaiduHelper.getAdPlaceId(lineItem.getServerExtras()), new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "");
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdClose(float v) {
                LogUtil.d(TAG, "onAdClose, playScale: " + v);
                // Closing is forwarded on the main thread 1000 ms after the SDK callback rather
                // than at once.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAdListener().onAdClosed();
                    }
                }, 1000);
            }

            @Override
            public void onAdFailed(final String s) {
                LogUtil.e(TAG, "onAdFailed: " + s);
                // Failures go to the bidding listener for header-bidding line items and to the ad
                // listener otherwise, with the SDK message appended to an internal error.
                if(lineItem.isHeaderBidding()){
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError(s));
                } else{
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(s));
                }
            }

            @Override
            public void onAdLoaded() {
                // Nothing is reported as loaded here, because the mediation load event waits for
                // onVideoDownloadSuccess.
                LogUtil.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "");
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onAdSkip(float v) {
                LogUtil.d(TAG, "" + v);
            }

            @Override
            public void onRewardVerify(boolean b) {
                // A false verification is reported as a reward failure rather than ignored, and a
                // successful one passes no reward item.
                if(b) {
                    LogUtil.d(TAG, "onRewardVerify success");
                    getAdListener().onRewarded(null);
                } else {
                    LogUtil.e(TAG, "onRewardVerify fail");
                    getAdListener().onRewardFailed();
                }

            }

            @Override
            public void onVideoDownloadFailed() {

                LogUtil.e(TAG, "onVideoDownloadFailed");

                if(lineItem.isHeaderBidding()){
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("onVideoDownloadFailed"));
                } else {
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Video Download Failed"));
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.d(TAG, "onVideoDownloadSuccess");

                String adEcpm = rewardVideoAd.getECPMLevel();
                LogUtil.d(TAG, "" + adEcpm + " cent");

                float ecpm = 0.0f;
                if(!TextUtils.isEmpty(adEcpm)){
                    try {
                        // The ECPM level is taken as cents and converted, e.g. "250" becomes 2.5,
                        // while an empty or unparsable string leaves ecpm at 0.
                        ecpm = Float.parseFloat(adEcpm) / 100.0f;
                    } catch (Exception | Error e){
                        e.printStackTrace();
                    }
                }
                LogUtil.d(TAG, "" + ecpm);

                // In header bidding the converted price becomes the bid and is sent even when it
                // is 0.
                if(lineItem.isHeaderBidding()){
                    LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + ecpm);
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(ecpm).build());
                } else {
                    if (BaiduHelper.useEcpmLevel(lineItem.getServerExtras())) {

                        // When the line item uses the ECPM level, a positive value replaces the
                        // line item's ECPM before onAdLoaded, and 0 (also the result of a missing
                        // or bad level) fails the load.
                        if(ecpm > 0){
                            lineItem.updateEcpm(ecpm);
                            LogUtil.d(TAG, "updateEcpm: " + ecpm);
                            getAdListener().onAdLoaded();
                        } else {
                            getAdListener().onAdFailedToLoad(BaiduHelper.getInvalidEcpmLevelError("0"));
                        }
                    } else {
                        LogUtil.d(TAG, "not useEcpmLevel or bidding");
                        getAdListener().onAdLoaded();
                    }
                }
            }

            @Override
            public void playCompletion() {
                LogUtil.d(TAG, "playCompletion");
                getAdListener().onVideoCompleted();
            }
        });

    }

    @Override
    public boolean isReady() {
        return this.rewardVideoAd.isReady();
    }

    @Override
    public void loadAd() {
        // For header bidding the SDK load already ran in headerBidding(), so this only reports
        // whether that ad is ready.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            // Normal loads attach a cached line-item report from AdConfigManager as extra info
            // before loading.
            String extra = AdConfigManager.getInstance().buildCachedLineItemReport(this.context, this.lineItem, this);
            LogUtil.d(TAG, "loadAd_normal_extra=" + extra);
            this.rewardVideoAd.setExtraInfo(extra);
            this.rewardVideoAd.load();
        }
    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        this.rewardVideoAd.load();
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingWin");

        // Only wins of type BID are reported, with the beat price multiplied by 100 into cents,
        // e.g. 1.5 becomes "150.0".
        if(bidWinNotice.getWinType() == BidWinNotice.WinType.BID){
            this.rewardVideoAd.biddingSuccess(String.valueOf(bidWinNotice.getBeatPrice() * 100.0));
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");

        // Only losses of type BID are reported to the SDK, with a fixed reason code.
        if(bidLossNotice.getLossType() == BidLossNotice.LossType.BID){
            this.rewardVideoAd.biddingFail("203");
        }
    }

    @Override
    public void show(@Nullable Activity activity) {
        // The activity argument is not used, since the SDK's show() takes no activity.
        this.rewardVideoAd.show();
    }

    @Override
    public void destroy() {

    }

    @Override
    public Object getNetworkAd() {
        return this.rewardVideoAd;
    }

    @Override
    public String getNetworkSdkVersion() {
        return BaiduHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "9.322.1";
    }
}
