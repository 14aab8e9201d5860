/*
 * Adapts another ad network's rewarded video to the mediation loader. load() builds the network ad
 * and a listener on the thread pool, then starts loading. The listener turns each network event
 * into the matching call* callback on the base loader. The mRewardVideoAD field is shared by
 * isReadyCondition, showAd and receiveBidResult, and each of them does nothing useful until load
 * has created it. The bidding type decides which constructor is used, whether onADLoad reports a
 * price, and whether showAd sets a bid ECPM first.
 */
package com.bytedance.ad.sdk.mediation.adapter;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves one ad slot, and onDestroy clears the ad. After that, readiness reports not
 * ready, and show and bid results skip the network calls.
 */
public class YlhRewardAdapter extends MediationCustomRewardVideoLoader {
    private static final String TAG = "YlhRewardAdapter";
    private RewardVideoADListener mADListener;
    private AdSlot mAdSlot;
    private RewardVideoAD mRewardVideoAD;

    /**
     * Bidding types other than 1 or 2 count as neither client nor server bidding, so they take the
     * plain constructor and the unpriced load-success path.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Checked on the thread pool; gives up after 500 ms and reports not ready
        Future<MediationConstant.AdIsReadyStatus> readyStatusFuture = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                return (YlhRewardAdapter.this.mRewardVideoAD == null || !YlhRewardAdapter.this.mRewardVideoAD.isValid()) ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY : MediationConstant.AdIsReadyStatus.AD_IS_READY;
            }
        });
        // A timeout, interruption or failure inside call() lands in the catch, so every path out
        // returns a non-null status.
        try {
            MediationConstant.AdIsReadyStatus adIsReadyStatus = readyStatusFuture.get(500L, TimeUnit.MILLISECONDS);
            return adIsReadyStatus != null ? adIsReadyStatus : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    @Override
    public void load(final Context context, final AdSlot gmAdSlotRewardVideo, final MediationCustomServiceConfig gmCustomServiceConfig) {
        // All of the setup runs off the caller's thread, so load returns before the ad exists.
        // mAdSlot and mRewardVideoAD stay null until this task runs.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(YlhRewardAdapter.TAG, "load");
                YlhRewardAdapter.this.mAdSlot = gmAdSlotRewardVideo;
                YlhRewardAdapter.this.mADListener = new RewardVideoADListener() {
                    @Override
                    public void onADClick() {
                        LogUtil.d(YlhRewardAdapter.TAG, "onADClick");
                        YlhRewardAdapter.this.callRewardVideoAdClick();
                    }

                    @Override
                    public void onADClose() {
                        LogUtil.d(YlhRewardAdapter.TAG, "onADClose");
                        YlhRewardAdapter.this.callRewardVideoAdClosed();
                    }

                    @Override
                    public void onADExpose() {
                        LogUtil.d(YlhRewardAdapter.TAG, "onADExpose");
                    }

                    @Override
                    public void onADLoad() {
                        LogUtil.d(YlhRewardAdapter.TAG, "onADLoad");
                        // Only client bidding passes a price to the base loader. A negative ECPM
                        // such as -1.0 is raised to 0.0 first. mRewardVideoAD is already set here,
                        // because loadAD is called after the assignment.
                        if (YlhRewardAdapter.this.isClientBidding()) {
                            double ecpm = YlhRewardAdapter.this.mRewardVideoAD.getECPM();
                            if (ecpm < 0.0d) {
                                ecpm = 0.0d;
                            }
                            LogUtil.d(YlhRewardAdapter.TAG, "ecpm:" + ecpm);
                            YlhRewardAdapter.this.callLoadSuccess(ecpm);
                            return;
                        }
                        YlhRewardAdapter.this.callLoadSuccess();
                    }

                    @Override
                    public void onADShow() {
                        LogUtil.d(YlhRewardAdapter.TAG, "onADShow");
                        YlhRewardAdapter.this.callRewardVideoAdShow();
                    }

                    @Override
                    public void onError(AdError adError) {
                        // When the network gives no error object, a fixed code 40000 with the
                        // message "no ad" is reported, so the loader always gets a load failure.
                        if (adError != null) {
                            int errorCode = adError.getErrorCode();
                            String errorMsg = adError.getErrorMsg();
                            LogUtil.i(YlhRewardAdapter.TAG, "onNoAD errorCode = " + errorCode + " errorMessage = " + errorMsg);
                            YlhRewardAdapter.this.callLoadFail(errorCode, errorMsg);
                            return;
                        }
                        YlhRewardAdapter.this.callLoadFail(40000, "no ad");
                    }

                    @Override
                    public void onReward(final Map<String, Object> map) {
                        LogUtil.d(YlhRewardAdapter.TAG, "onReward");
                        // The amount and name are read from the slot each time they are asked for.
                        // The network's reward map is passed through unchanged as custom data, and
                        // verification is always reported as passed.
                        MediationRewardItem mediationRewardItem = new MediationRewardItem() {
                            @Override
                            public float getAmount() {
                                return gmAdSlotRewardVideo.getRewardAmount();
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return map;
                            }

                            @Override
                            public String getRewardName() {
                                return gmAdSlotRewardVideo.getRewardName();
                            }

                            @Override
                            public boolean rewardVerify() {
                                return true;
                            }
                        };
                        YlhRewardAdapter.this.callRewardVideoRewardVerify(mediationRewardItem);
                    }

                    @Override
                    public void onVideoCached() {
                        LogUtil.d(YlhRewardAdapter.TAG, "onVideoCached");
                        YlhRewardAdapter.this.callAdVideoCache();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.d(YlhRewardAdapter.TAG, "onVideoComplete");
                        YlhRewardAdapter.this.callRewardVideoComplete();
                    }
                };
                // A missing mediation slot counts as not muted. The constructors get the negation
                // of muted, so a muted slot passes false.
                boolean muted = gmAdSlotRewardVideo.getMediationAdSlot() != null && gmAdSlotRewardVideo.getMediationAdSlot().isMuted();
                // Server bidding also hands the ad markup from getAdm() to the constructor. The
                // other bidding types use the four-argument form.
                if (YlhRewardAdapter.this.isServerBidding()) {
                    YlhRewardAdapter.this.mRewardVideoAD = new RewardVideoAD(context, gmCustomServiceConfig.getADNNetworkSlotId(), YlhRewardAdapter.this.mADListener, true ^ muted, YlhRewardAdapter.this.getAdm());
                } else {
                    YlhRewardAdapter.this.mRewardVideoAD = new RewardVideoAD(context, gmCustomServiceConfig.getADNNetworkSlotId(), YlhRewardAdapter.this.mADListener, true ^ muted);
                }
                ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
                // If the ID lookup throws any Error or Exception, the user ID is simply left unset
                // and loading goes on.
                try {
                    builder.setUserId(OpenUDIDClient.getOpenUDID(context));
                } catch (Error | Exception e) {
                    e.printStackTrace();
                }
                if (gmAdSlotRewardVideo.getMediationAdSlot() != null) {
                    builder.setCustomData(String.valueOf(gmAdSlotRewardVideo.getMediationAdSlot().getExtraObject().get("gdt")));
                }
                // The verification options are attached before loadAD, so they are in place for
                // this load.
                YlhRewardAdapter.this.mRewardVideoAD.setServerSideVerificationOptions(builder.build());
                YlhRewardAdapter.this.mRewardVideoAD.loadAD();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        this.mRewardVideoAD = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int lossReason, Map<String, Object> extra) {
        // The raw price is only logged here. The notifications below use a clamped, truncated
        // copy.
        LogUtil.i(TAG, "receiveBidResultwin:" + win + "winnerPrice:" + winnerPrice + "loseReason:" + lossReason);
        // A negative price becomes 0. The int cast then drops the fraction, so 12.9 becomes 12 and
        // -3.0 becomes 0.
        double clampedPrice = winnerPrice < 0.0d ? 0.0d : winnerPrice;
        int price = (int) clampedPrice;
        RewardVideoAD rewardVideoAD = this.mRewardVideoAD;
        // Without a loaded ad, no network notification is sent, but the base loader is still told
        // the result below.
        if (rewardVideoAD != null) {
            if (win) {
                rewardVideoAD.sendWinNotification(price);
            } else {
                // On a loss, the code tries to use the shown ECPM of the first "rewardAd" entry in
                // the slot's extra data as the loss price.
                if (this.mAdSlot != null && this.mAdSlot.getMediationAdSlot() != null && this.mAdSlot.getMediationAdSlot().getExtraObject() != null) {
                    Map<String, Object> extraObject = this.mAdSlot.getMediationAdSlot().getExtraObject();
                    try {
                        List list = (List) extraObject.get("rewardAd");
                        if (list != null && !list.isEmpty()) {
                            // A null or empty list keeps the clamped bid price.
                            String ecpm = ((TTRewardVideoAd) list.get(0)).getMediationManager().getShowEcpm().getEcpm();
                            LogUtil.i(TAG, "receiveBidResult ecpm:" + ecpm);
                            // Truncates the parsed value, so "8.7" becomes 8. A failed cast, a
                            // null or a bad number is swallowed by the empty catch, and price
                            // stays at the clamped bid.
                            price = (int) Double.parseDouble(ecpm);
                        }
                    } catch (Exception unused) {
                    }
                }
                this.mRewardVideoAD.sendLossNotification(price, lossReason, "");
            }
        }
        // The base loader gets the clamped double, not the truncated int or the ECPM taken from
        // the extra data.
        super.receiveBidResult(win, clampedPrice, lossReason, extra);
    }

    @Override
    public void showAd(final Activity activity) {
        LogUtil.d(TAG, "自定义的showAd");
        // Showing is posted to the UI thread. If the ad is null, nothing is shown and no callback
        // fires.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (YlhRewardAdapter.this.mRewardVideoAD != null) {
                    // Under server bidding, the ad's own ECPM is set as its bid just before
                    // showAD.
                    if (YlhRewardAdapter.this.isServerBidding()) {
                        YlhRewardAdapter.this.mRewardVideoAD.setBidECPM(YlhRewardAdapter.this.mRewardVideoAD.getECPM());
                    }
                    YlhRewardAdapter.this.mRewardVideoAD.showAD(activity);
                }
            }
        });
    }
}
