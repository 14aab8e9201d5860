/*
 * Adapts a RewardVideoAD network ad to the mediation's BaseRewardedVideo contract by turning its
 * listener callbacks into calls on the mediation's ad and header-bidding listeners. The
 * constructor initializes the network with an app id from the line item's server extras and builds
 * the one listener used for every load. requestAd creates the RewardVideoAD lazily, with the mute
 * setting and server-side verification options, then loads it. onVideoCached decides the outcome
 * of each load, and the adLoaded flag lets onError tell a load failure from a later error. For
 * header-bidding items, headerBidding must run before loadAd, because loadAd then only checks
 * whether the fetched ad is ready.
 */
package com.welsalin.ads.mediation.rewardedvideo;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseRewardedVideo;
import com.welsalin.ads.core.custom.multi.CustomMultiRewardedVideo;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.GDTHelper;
import com.welsalin.ads.mediation.networkconfig.GDTRewardedVideoConfig;
import com.we.modoo.adconfig.AdConfigManager;

import java.util.Map;

public class GDTNormalRewardedVideo extends BaseRewardedVideo {

    private Context context;
    private ILineItem adLineItem;
    private CustomMultiRewardedVideo parentVideo;

    /**
     * Cleared at the start of every request and set only where onVideoCached reports success, so
     * onError can tell whether an error belongs to loading or comes after it.
     */
    private boolean adLoaded;

    private RewardVideoAD rewardVideoAD;
    /**
     * Built once in the constructor and handed to the RewardVideoAD when requestAd creates it, so
     * every later reload reports through this same listener.
     */
    private RewardVideoADListener rewardVideoListener;

    public GDTNormalRewardedVideo(Context context, ILineItem lineItem, CustomMultiRewardedVideo parentVideo,
                                  RewardedVideoAdListener rewardedVideoAdListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, rewardedVideoAdListener, headerBiddingListener);
        this.context = context;
        this.adLineItem = lineItem;
        this.parentVideo = parentVideo;

        // Initialization happens here, before requestAd can create any ad object that depends on
        // it.
        String appId = GDTHelper.getAppId(lineItem.getServerExtras());
        GDTHelper.init(context, appId);

        rewardVideoListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtil.d(TAG, "onADLoad");
            }

            @Override
            public void onVideoCached() {
                LogUtil.d(TAG, "onVideoCached, duration: " + rewardVideoAD.getVideoDuration());
                LogUtil.d(TAG, "mRewardVideoAD.checkValidity(): " + rewardVideoAD.isValid());

                // The secondary line item is built from the eCPM level on every cache event,
                // before the branch, so all three modes get it.
                setSecondaryLineItem(GDTHelper.generateSecondaryLineItem(TAG, adLineItem.getAdUnit().getId(),
                        rewardVideoAD.getECPMLevel(), adLineItem.isHeaderBidding()));

                if (adLineItem.isHeaderBidding()) {
                    adLoaded = true;
                    // The raw eCPM is divided by 100 to give the bid price, e.g. 1250 becomes
                    // 12.5.
                    double ecpm = rewardVideoAD.getECPM() / 100f;
                    LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + ecpm);
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(ecpm).build());
                } else if (GDTHelper.useEcpmLevel(adLineItem.getServerExtras())) {
                    LogUtil.d(TAG, "useEcpmLevel");
                    String ecpmLevel = rewardVideoAD.getECPMLevel();
                    LogUtil.d(TAG, "eCPM Level: " + ecpmLevel + ", eCPM: " + rewardVideoAD.getECPM());
                    // An empty level cannot be parsed into a price, so the load is reported as
                    // failed with the level included in the error.
                    if (TextUtils.isEmpty(ecpmLevel)) {
                        LogUtil.d(TAG, "eCPMLevel is empty");
                        getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(ecpmLevel));
                    } else {
                        float ecpm = 0;
                        // A parse failure leaves ecpm at 0 and falls into the failure branch:
                        // "8.5" sets the line item eCPM to 8.5 and reports loaded, while "abc",
                        // "0" or "-3" report a failed load.
                        try {
                            ecpm = Float.parseFloat(ecpmLevel);
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                        if (ecpm > 0.0f) {
                            adLineItem.updateEcpm(ecpm);
                            LogUtil.d(TAG, "updateEcpm: " + ecpm);
                            adLoaded = true;
                            getAdListener().onAdLoaded();
                        } else {
                            getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(ecpmLevel));
                        }
                    }
                } else {
                    LogUtil.d(TAG, "not useEcpmLevel and bidding");
                    adLoaded = true;
                    getAdListener().onAdLoaded();
                }
            }

            @Override
            public void onADShow() {
                LogUtil.d(TAG, "onADShow");
            }

            @Override
            public void onADExpose() {
                LogUtil.d(TAG, "onADExpose");
                // Exposure is the single point that reports both that the ad was shown and that
                // its video started.
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtil.d(TAG, "onReward: " + map);
                // The reward map is only logged; the listener always receives null as the reward.
                getAdListener().onRewarded(null);
            }

            @Override
            public void onADClick() {
                LogUtil.d(TAG, "onADClick");
                getAdListener().onAdClicked();
            }

            @Override
            public void onVideoComplete() {
                LogUtil.d(TAG, "onVideoComplete");
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onADClose() {
                LogUtil.d(TAG, "onADClose");
                getAdListener().onAdClosed();
            }

            @Override
            public void onError(AdError adError) {
                // Routing: a header-bidding error before any cache is a failed bid, a normal-mode
                // error before a cache is a failed load, and an error after a successful cache in
                // either mode is reported as the ad closing.
                if (adLineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    if (!adLoaded) {
                        getHeaderBiddingListener().onBidFailed(GDTHelper.getAdError(adError));
                    } else {
                        LogUtil.d(TAG, "on Show Error: " + adError.getErrorCode() + ", " + adError.getErrorMsg());
                        getAdListener().onAdClosed();
                    }
                } else {
                    if (!adLoaded) {
                        LogUtil.d(TAG, "on Load Error");
                        getAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
                    } else {
                        LogUtil.d(TAG, "on Show Error: " + adError.getErrorCode() + ", " + adError.getErrorMsg());
                        getAdListener().onAdClosed();
                    }
                }
            }
        };
    }

    @Override
    public void destroy() {

    }

    @Override
    public Object getNetworkAd() {
        // Stays null until the first requestAd call creates the ad.
        return rewardVideoAD;
    }

    @Override
    public RewardedVideoData getRewardedVideoData() {
        RewardedVideoData videoData = new RewardedVideoData();
        // Needs requestAd to have created the ad; the ad mode is always reported as 0.
        videoData.setVideoDuration(rewardVideoAD.getVideoDuration());
        videoData.setAdMode(0);
        return videoData;
    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        // Here the network request is actually sent; its result comes back through onVideoCached
        // as a bid success or through onError as a bid failure.
        requestAd();
    }

    @Override
    public boolean isReady() {
        // Ready means the ad object exists and the network still reports it as valid.
        return rewardVideoAD != null && rewardVideoAD.isValid();
    }

    @Override
    public void loadAd() {
        // A header-bidding item was already fetched by headerBidding, so loadAd sends no new
        // request and only reports loaded or an internal "Ad not Ready" error.
        if (adLineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR()
                        .appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            requestAd();
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice notice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        // The winner price is scaled by 100 and truncated to int, e.g. 3.456 becomes 345.
        rewardVideoAD.sendLossNotification((int) (notice.getWinnerPrice() * 100.0), 1, "");
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice notice) {
        // Only a BID win sends a notification, and the price sent is this ad's own raw eCPM.
        if (notice.getWinType() == BidWinNotice.WinType.BID) {
            int winnerPrice = rewardVideoAD.getECPM();
            LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice = " + winnerPrice);
            rewardVideoAD.sendWinNotification(winnerPrice);
        }
    }

    @Override
    public void show(Context context) {
        // Requires requestAd to have created the ad.
        rewardVideoAD.showAD();
    }

    private void requestAd() {
        // Reset so that errors arriving during this request are treated as load failures.
        adLoaded = false;

        // The ad object is created only once; later requests reuse it, keeping the same listener,
        // volume and verification options, and simply load again.
        if (rewardVideoAD == null) {
            GDTRewardedVideoConfig rewardedVideoConfig = getNetworkConfigOrGlobal(GDTRewardedVideoConfig.class);
            LogUtil.d(TAG, rewardedVideoConfig != null ? "Has GDTRewardedVideoConfig" : "Don't Has GDTRewardedVideoConfig");

            // The SDK takes a volume-on flag, the opposite of the config's muted setting.
            boolean volumeOn = !getAdConfig().isMuted();
            LogUtil.d(TAG, "AdConfig volumeOn: " + volumeOn);

            rewardVideoAD =
                    new RewardVideoAD(context, GDTHelper.getPosId(adLineItem.getServerExtras()), rewardVideoListener, volumeOn);
            ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
            try {
                // If the user id lookup throws any Exception or Error, the failure is only printed
                // and the options are built without a user id.
                builder.setUserId(OpenUDIDClient.getOpenUDID(context));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // The custom data is a report built from this line item together with its parent
            // video.
            builder.setCustomData(AdConfigManager.getInstance().buildCachedLineItemReport(context, adLineItem, parentVideo));
            rewardVideoAD.setServerSideVerificationOptions(builder.build());
        }
        // Runs for both a newly created ad and a reused one.
        rewardVideoAD.loadAD();
    }
}
