/*
 * Adapts a rewarded video from KsAdSDK to the mediation layer's CustomRewardedVideo contract. The
 * constructor initialises the SDK and builds one KsScene from the line item's server extras, and
 * every later load reuses that scene. Both header bidding and normal loading go through
 * loadRewardVideo, which keeps the first returned ad in rewardVideoAd and reports the outcome to
 * the header-bidding listener or the ad listener, depending on the line item. For a bidding line
 * item, loadAd then only reports whether that stored ad is still enabled, and show attaches
 * callbacks that forward playback events before displaying it.
 */
package com.welsalin.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomRewardedVideo;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.welsalin.ads.mediation.helper.KuaiShouHelper;
import com.welsalin.ads.mediation.networkconfig.KuaiShouRewardedVideoConfig;
import com.we.modoo.adconfig.AdConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaiShouRewardedVideo extends CustomRewardedVideo {
    private Context context;
    /**
     * Holds the first ad from the latest successful load and stays null until then; isReady, the
     * bid notices, show and getNetworkAd all read it.
     */
    private KsRewardVideoAd rewardVideoAd;
    private ILineItem lineItem;
    /**
     * True only when the server extras give video play orientation 1; passed to showLandscape when
     * the ad is shown.
     */
    private boolean landscape;
    private KsScene scene;

    @Override
    public String getMediationVersion() {
        return "3.3.44.0";
    }

    public KuaiShouRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // The SDK is initialised before the scene is built, using the app id from the same server
        // extras.
        KuaiShouHelper.init(context,KuaiShouHelper.getAppId(lineItem.getServerExtras()));
        this.context = context;
        this.lineItem = lineItem;
        Map<String, String> ext = new HashMap<>();
        
        // If reading the OpenUDID throws any Exception or Error, the failure is only printed and
        // thirdUserId is left out of the map, while extraData is still added.
        try {
            ext.put("thirdUserId", OpenUDIDClient.getOpenUDID(context));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        ext.put("extraData", AdConfigManager.getInstance().buildCachedLineItemReport(this.context, this.lineItem, this));
        // Long.parseLong throws NumberFormatException when the placement id is not a decimal
        // number, so the server extras must carry a numeric id; the ext map is attached as reward
        // callback extra data.
        scene = new KsScene.Builder(Long.parseLong(KuaiShouHelper.getPosId(lineItem.getServerExtras())))
                .rewardCallbackExtraData(ext).build();

        landscape = KuaiShouHelper.getVideoPlayOrientation(lineItem.getServerExtras()) == 1;
    }

    @Override
    public String getNetworkSdkVersion() {
        return KuaiShouHelper.getSdkVersion();
    }

    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        loadRewardVideo();
    }

    @Override
    public boolean isReady() {
        // An ad counts as ready only while one is stored and the SDK still reports it enabled, so
        // a loaded ad can stop being ready.
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        // For bidding line items the request already happened in headerBidding, so loadAd only
        // reports whether that ad is still usable instead of loading again.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            //预加载的调用
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadRewardVideo();
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        if (rewardVideoAd != null) {
            LogUtil.d(TAG, "notifyHeaderBiddingLoss, winner price is : " + bidLossNotice.getWinnerPrice());
            AdExposureFailedReason reason = new AdExposureFailedReason();
            // The winner price is scaled by 100 and truncated by the int cast, e.g. 12.345 gives
            // 1234.5, stored as 1234.
            reason.winEcpm = (int) (bidLossNotice.getWinnerPrice() * 100.0);
            rewardVideoAd.reportAdExposureFailed(2, reason);
        }
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Only a win of type BID sets the bid ecpm, and it passes back the ad's own reported ECPM;
        // the beat price is only logged.
        if (rewardVideoAd != null && bidWinNotice.getWinType() == BidWinNotice.WinType.BID) {
            LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice is : " + bidWinNotice.getBeatPrice());
            rewardVideoAd.setBidEcpm(rewardVideoAd.getECPM());
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void show(@Nullable Activity activity) {
        // Without an Activity nothing is shown and no listener callback fires; only an error is
        // logged.
        if (null != activity) {
            showRewardVideo(activity);
        } else {
            LogUtil.e(TAG, "show error: Need Activity Context");
        }
    }

    private void loadRewardVideo() {
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", description: " + message);
                // Each load callback picks its listener by lineItem.isHeaderBidding(), so this one
                // load path serves both headerBidding and normal loadAd.
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(KuaiShouHelper.getAdError(code, message));
                } else {
                    getAdListener().onAdFailedToLoad(KuaiShouHelper.getAdError(code, message));
                }
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // A null or empty list is reported as an internal error, using the same listener
                // choice as onError.
                if (list != null && !list.isEmpty()) {
                    // Only the first ad is kept, and a later successful load replaces the stored
                    // one.
                    rewardVideoAd = list.get(0);
                    if (lineItem.isHeaderBidding()) {
                        // The SDK's ECPM is divided by 100 for the bid response, e.g. 1500 becomes
                        // 15.0.
                        double bidEcpm = rewardVideoAd.getECPM() / 100.0F;
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + bidEcpm);
                        HeaderBiddingResponse response = HeaderBiddingResponse.Builder()
                                .setECPM(bidEcpm)
                                .build();
                        getHeaderBiddingListener().onBidSuccess(response);
                    } else {
                        LogUtil.d(TAG, "KS Not Bidding");
                        getAdListener().onAdLoaded();
                    }
                } else {
                    LogUtil.e(TAG, "onRewardVideoAdLoad but List<KsRewardVideoAd> is null or empty");
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("onRewardVideoAdLoad but List<KsRewardVideoAd> is null or empty"));
                    } else {
                        getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onRewardVideoAdLoad but List<KsRewardVideoAd> is null or empty"));
                    }
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                // Only logs the fill count; success and failure are signalled from
                // onRewardVideoAdLoad and onError.
                if (list != null) {
                    LogUtil.d(TAG, "Number of full-screen video ad requests filled: " + list.size());
                }
            }
        });
    }

    private void showRewardVideo(Activity activity) {
        // The interaction listener is attached on every show, before showRewardVideoAd, so events
        // from this display are forwarded to the ad listener.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
                getAdListener().onAdClicked();
            }

            @Override
            public void onExtraRewardVerify(int i) {
                LogUtil.d(TAG, "onExtraRewardVerify");
            }

            @Override
            public void onPageDismiss() {
                LogUtil.d(TAG, "onPageDismiss");
                getAdListener().onAdClosed();
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                LogUtil.d(TAG, "onRewardStepVerify, taskType = " + taskType + ", currentTaskStatus : " + currentTaskStatus);
            }

            @Override
            public void onRewardVerify() {
                LogUtil.d(TAG, "onRewardVerify");
                // The reward is reported with a null argument; step and extra reward verifications
                // above are only logged.
                getAdListener().onRewarded(null);
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtil.d(TAG, "onVideoPlayEnd");
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtil.d(TAG, "onVideoPlayError, code: " + code + ", extra: " + extra);
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onVideoPlayStart() {
                LogUtil.d(TAG, "onVideoPlayStart");
                // Playback start is the point at which the ad is reported as shown, followed by
                // the video start event.
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                LogUtil.d(TAG, "onVideoSkipToEnd");
                // Skipping to the end also reports completion, as onVideoPlayEnd and
                // onVideoPlayError do.
                getAdListener().onVideoCompleted();
            }
        });

        // The network-specific config is optional; when it is absent, skipThirtySecond is left at
        // the builder's default.
        KuaiShouRewardedVideoConfig config = getNetworkConfigOrGlobal(KuaiShouRewardedVideoConfig.class);
        LogUtil.d(TAG, config != null ? "Has KuaiShouRewardedVideoConfig" : "Don't Has KuaiShouRewardedVideoConfig");

        // Sound is enabled exactly when the ad config is not muted.
        boolean videoSoundEnable = !getAdConfig().isMuted();

        LogUtil.d(TAG, "AdConfig VideoSoundEnable: " + videoSoundEnable);

        KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
        builder.showLandscape(landscape);
        if (config != null) {
            builder.skipThirtySecond(config.skipThirtySecond());
        }
        builder.videoSoundEnable(videoSoundEnable);
        rewardVideoAd.showRewardVideoAd(activity, builder.build());
    }

    @Override
    public Object getNetworkAd() {
        // Returns null before any successful load.
        return rewardVideoAd;
    }
}
