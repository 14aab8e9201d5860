/*
 * Adapts a network SDK's rewarded video ad to the mediation layer's CustomRewardedVideo contract.
 * The constructor initializes the SDK, builds one AdSlot from the line item's server extras and
 * prepares a load listener. loadAd then picks up an optional download listener from config and
 * requests the ad with that slot. When the SDK reports the ad cached, the listener stores it,
 * attaches the interaction, play-again and download listeners, and only then signals onAdLoaded,
 * so show depends on a successful load. The reward outcome is reported once per show through the
 * shared rewardHandled flag, which showRewardVideo clears before each display.
 */
package com.welsalin.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.CustomRewardedVideo;
import com.welsalin.ads.mediation.helper.ToutiaoAppDownloadHelper;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;
import com.welsalin.ads.mediation.helper.ToutiaoNativeHelper;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadConfig;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.TikTokRewardedVideoConfig;
import com.we.modoo.adconfig.AdConfigManager;

public class ToutiaoRewardedVideo extends CustomRewardedVideo {

    private Context context;
    private ILineItem lineItem;
    private TTAdNative adNative;
    /**
     * Set only in the cached callback, so it stays null until a load succeeds; getNetworkAd,
     * getRewardedVideoData and showRewardVideo all read it.
     */
    private TTRewardVideoAd rewardVideoAd;
    private AdSlot adSlot;
    private TTAdNative.RewardVideoAdListener rewardVideoAdListener;
    /**
     * Assigned by loadAd and possibly null; the download listener reads it on every event, so it
     * holds whatever the latest load found in config.
     */
    private TikTokAppDownloadListener tikTokDownloadListener;
    private TTAppDownloadListener downloadListener;
    /**
     * Shared between showRewardVideo, which clears it, and handleReward, which sets it on the
     * first reward callback after a show.
     */
    private boolean rewardHandled;

    public ToutiaoRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;

        // SDK initialization comes before getAdManager because the ad native is created from the
        // same context right after.
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));
        adNative = TTAdSdk.getAdManager().createAdNative(context);

        // 1代表竖屏，2代表横屏
        boolean orientation = ToutiaoHelper.getOrientation(lineItem.getServerExtras()) == 1;
        LogUtil.d(TAG, "Orientation: " + (orientation ? "Vertical" : "Horizontal"));

        AdSlot.Builder builder = new AdSlot.Builder();
        // The slot is built once here from server extras, so later loads reuse these settings
        // rather than reading the line item again.
        builder.setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setOrientation(orientation ? 1 : 2);

        // Mode 1 selects the express form, which also gets the full screen width and height in dp
        // as its accepted view size; other modes keep only the image size.
        if (ToutiaoHelper.getRewardedVideoMode(lineItem.getServerExtras()) == 1) {
            LogUtil.d(TAG, "is Express");
            builder.setExpressViewAcceptedSize(ScreenUtil.getScreenWidthDp(context),
                ScreenUtil.getScreenHeightDp(context));
        }

        // Failure to get the device id is only printed, whether it is an Exception or an Error,
        // and the slot is still built without a user id.
        try {
            builder.setUserID(OpenUDIDClient.getOpenUDID(context));//用户id
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // The media extra carries a report built for this line item and this instance, handed to
        // the SDK through the slot.
        builder.setMediaExtra(AdConfigManager.getInstance().buildCachedLineItemReport(context, lineItem, this));

        adSlot = builder.build();

        rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
                // The helper turns the SDK's code and message into the mediation error type before
                // the failure is reported.
                getAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Only logs; the ad is kept, and onAdLoaded fired, in the cached callback instead.
                LogUtil.d(TAG, "onRewardVideoAdLoad: " + ToutiaoHelper.getInteractionTypeDesc(ad.getInteractionType()));
            }
            /**
             * 已过期，使用带参数的{@link #onRewardVideoCached(TTRewardVideoAd)}
             */
            @Override
            public void onRewardVideoCached() {
                LogUtil.d(TAG, "onRewardVideoCached [Deprecated]");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                LogUtil.d(TAG, "onRewardVideoCached");
                // Storing the ad here replaces any earlier one, and every listener below is
                // attached to the new instance before onAdLoaded fires, so a show never runs on an
                // ad without them.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    // 每次展示只上报一次奖励结果
                    private synchronized void handleReward(boolean rewardVerify, RewardedVideoAd.RewardItem rewardItem) {
                        if (rewardHandled) {
                            return;
                        }
                        rewardHandled = true;

                        if (rewardVerify) {
                            getAdListener().onRewarded(rewardItem);
                        } else {
                            getAdListener().onRewardFailed();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtil.d(TAG, "onAdShow");
                        // A show also counts as the video start, so both events fire together.
                        getAdListener().onAdShown();
                        getAdListener().onVideoStarted();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.d(TAG, "onAdVideoBarClick");
                        getAdListener().onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.d(TAG, "onAdClose");
                        getAdListener().onAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.d(TAG, "onVideoComplete");
                        getAdListener().onVideoCompleted();
                    }

                    @Override
                    public void onVideoError() {
                        LogUtil.d(TAG, "onVideoError");
                        getAdListener().onVideoCompleted();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        String logText = "onRewardVerify"
                                + ", rewardVerify: " + rewardVerify
                                + ", rewardAmount: " + rewardAmount
                                + ", errorCode: " + code
                                + ", errorMsg: " + msg;
                        if (rewardVerify) {
                            LogUtil.d(TAG, logText);
                        } else {
                            LogUtil.e(TAG, logText);
                        }
                        // The SDK's name and amount become the reward item even when verification
                        // failed; handleReward then reports failure and does not use the item.
                        handleReward(rewardVerify, new RewardedVideoAd.RewardItem(rewardName, rewardAmount));
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.d(TAG, "onSkippedVideo");
                    }

                    // Only logs; reward decisions here rest solely on onRewardVerify.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        String logText = "onRewardArrived,"
                                + " isRewardValid: " + isRewardValid
                                + ", rewardType: " + rewardType
                                + ", extraInfo: " + extraInfo.toString();
                        LogUtil.d(TAG, logText);
                    }
                });

                // Play-again callbacks only log, so a second playback within the same show sends
                // no events or rewards to the mediation listener.
                rewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtil.d(TAG, "RewardPlayAgainInteractionListener: onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.d(TAG, "RewardPlayAgainInteractionListener: onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.d(TAG, "RewardPlayAgainInteractionListener: onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.d(TAG, "RewardPlayAgainInteractionListener: onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        LogUtil.d(TAG, "RewardPlayAgainInteractionListener: onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        LogUtil.d(TAG, "RewardPlayAgainInteractionListener: onRewardVerify");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.d(TAG, "RewardPlayAgainInteractionListener: onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        String logText = "onRewardArrived,"
                                + " isRewardValid: " + isRewardValid
                                + ", rewardType: " + rewardType
                                + ", extraInfo: " + extraInfo.toString();
                        LogUtil.d(TAG, logText);
                    }
                });

                // Each download state is forwarded to the helper together with the line item and
                // the config listener. Progress updates are the only state not logged here.
                downloadListener = new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LogUtil.d(TAG, "DownloadListener, onIdle");
                        ToutiaoAppDownloadHelper.reportOnIdle(lineItem, tikTokDownloadListener);
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        ToutiaoAppDownloadHelper.reportOnDownloadActive(
                                lineItem, tikTokDownloadListener, totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadPaused(
                                lineItem, tikTokDownloadListener, totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadFailed(
                                lineItem, tikTokDownloadListener, totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadFinished(
                                lineItem, tikTokDownloadListener, totalBytes, fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                        ToutiaoAppDownloadHelper.reportOnInstalled(
                                lineItem, tikTokDownloadListener, fileName, appName);
                    }
                };
                rewardVideoAd.setDownloadListener(downloadListener);

                // Called last, after all listeners are wired, so the mediation layer may show the
                // ad from this point.
                getAdListener().onAdLoaded();
            }
        };}

    @Override
    public Object getNetworkAd() {
        // Null before the first successful load.
        return rewardVideoAd;
    }

    @Override
    public String getNetworkSdkVersion() {
        return ToutiaoHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        // A fixed adapter version string, separate from the SDK version returned above.
        return "5.6.2.8.0";
    }

    @Override
    public RewardedVideoData getRewardedVideoData() {
        RewardedVideoData adData = new RewardedVideoData();
        // The loaded ad's interaction type decides whether the data marks it as an app ad; this
        // reads the ad stored by the cached callback.
        adData.setIsApp(ToutiaoNativeHelper.getIsApp(rewardVideoAd.getInteractionType()));
        return adData;
    }

    @Override
    public void loadAd() {
        // Looks up the rewarded video config, with the global config as fallback; when neither
        // exists the download listener stays null and download events are still passed to the
        // helper with null.
        TikTokAppDownloadConfig config = getNetworkConfigOrGlobal(TikTokRewardedVideoConfig.class);
        LogUtil.d(TAG, (config != null ? "Has" : "Don't Has") + " TikTokRewardedVideoConfig");
        tikTokDownloadListener = config != null ? config.getAppDownloadListener() : null;
        if (tikTokDownloadListener != null) LogUtil.d(TAG, "Has AppDownloadListener");

        // The same prebuilt slot and listener are reused for every load, so each successful load
        // overwrites the stored ad.
        adNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
    }

    @Override
    public void show(@Nullable Activity activity) {
        // With a null activity the call only logs an error, and no show, reward or close event
        // follows.
        if (activity != null) {
            showRewardVideo(activity);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    private void showRewardVideo(Activity activity) {
        // Clearing the flag first lets this show report one reward outcome; otherwise the flag
        // left set by a previous show would block every later reward or failure report.
        rewardHandled = false;
        rewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * Nothing is released here; the ad and its listeners stay referenced by this object.
     */
    @Override
    public void destroy() {}

}
