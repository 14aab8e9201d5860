// Stand-in for the ad network's mediation layer (an outside ad service): the base of a rewarded-video adapter
// for a network the mediation layer does not hold itself. The mediation layer creates such an adapter by the
// class name in its server config and relays the events it reports to the app's rewarded-video listener;
// that layer is not here, so the events are logged where it would take them.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

import java.util.Map;

public abstract class MediationCustomRewardVideoLoader {

    private static final String TAG = "MediationCustomLoader";

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /** 0: no bidding, 1: client bidding, 2: server bidding. The stand-in's mediation layer holds no auction. */
    public int getBiddingType() {
        return 0;
    }

    /** The ad markup won in a server bid: none without an auction. */
    public String getAdm() {
        return null;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int lossReason, Map<String, Object> extra) {
        Log.d(TAG, "bid result: " + (win ? "win" : "loss") + ", price " + winnerPrice);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public final void callLoadSuccess() {
        Log.d(TAG, "loaded");
    }

    public final void callLoadSuccess(double ecpm) {
        Log.d(TAG, "loaded, ecpm " + ecpm);
    }

    public final void callLoadFail(int code, String message) {
        Log.d(TAG, "load failed: " + code + " " + message);
    }

    public final void callAdVideoCache() {
        Log.d(TAG, "video cached");
    }

    public final void callRewardVideoAdShow() {
        Log.d(TAG, "shown");
    }

    public final void callRewardVideoAdClick() {
        Log.d(TAG, "clicked");
    }

    public final void callRewardVideoAdClosed() {
        Log.d(TAG, "closed");
    }

    public final void callRewardVideoComplete() {
        Log.d(TAG, "video completed");
    }

    public final void callRewardVideoRewardVerify(MediationRewardItem item) {
        Log.d(TAG, "reward " + item.getRewardName() + " x" + item.getAmount() + ", verified " + item.rewardVerify());
    }
}
