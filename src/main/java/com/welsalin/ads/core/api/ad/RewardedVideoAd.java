package com.welsalin.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.we.modoo.adapi.IAd;
import com.we.modoo.ads.RewardedVideoAdWrapper;
import com.we.modoo.adbase.AdController;
import com.we.modoo.util.StringDecoder;

import java.util.List;

/**
 * Rewarded video ad. All calls are delegated to its core.
 */
public class RewardedVideoAd implements IAd {

    /**
     * The RewardedVideoAdCore.
     */
    public RewardedVideoAdWrapper rewardedVideoAdCore;

    /**
     * Initialize the rewarded video ad.
     *
     * @param context Pass in application context.
     */
    public RewardedVideoAd(Context context) {
        this.rewardedVideoAdCore = new RewardedVideoAdWrapper(context);
    }

    /**
     * Set listener of this ad.
     */
    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.RewardedVideoAdListener adListener) {
        this.rewardedVideoAdCore.setAdListener(adListener);
    }

    /**
     * Return this ad listener.
     */
    @Deprecated
    public com.welsalin.ads.core.api.listener.RewardedVideoAdListener getAdListener() {
        return (com.welsalin.ads.core.api.listener.RewardedVideoAdListener) this.rewardedVideoAdCore.getOldAdListener();
    }

    public void setADListener(RewardedVideoAdListener listener) {
        this.rewardedVideoAdCore.setAdListener(listener);
    }

    public RewardedVideoAdListener getADListener() {
        return (RewardedVideoAdListener) this.rewardedVideoAdCore.getAdListener();
    }

    /**
     * Set listener of this ad.
     */
    public void setUnityADListener(BaseRewardedVideoAdListener unityRewardedAdsListener) {
        this.rewardedVideoAdCore.setAdListener(unityRewardedAdsListener);
    }

    /**
     * Load the rewarded video ad.
     */
    @Override
    public void loadAd() {
        this.rewardedVideoAdCore.loadAd();
    }

    public void enterAdScene(String scene) {
        this.rewardedVideoAdCore.enterAdScene(scene);
    }

    public void enterAdScene() {
        this.rewardedVideoAdCore.enterAdScene();
    }

    /**
     * Show the rewarded video ad on the {@link Activity}
     *
     * @param activity Pass in current activity of application.
     */
    public void show(Activity activity) {
        this.rewardedVideoAdCore.showAd(activity, null);
    }

    /**
     * Show the rewarded video ad on the {@link Activity}
     *
     * @param activity Pass in current activity of application.
     * @param scene    ad scene.
     */
    public void show(Activity activity, String scene) {
        this.rewardedVideoAdCore.showAd(activity, scene);
    }

    @Deprecated
    public void show() {
        this.rewardedVideoAdCore.showAd(null, null);
    }

    @Override
    public boolean isLoading() {
        return this.rewardedVideoAdCore.isLoading();
    }

    @Override
    public boolean isReady() {
        return this.rewardedVideoAdCore.isReady();
    }

    public boolean isReady(String scene) {
        return this.rewardedVideoAdCore.isReady(scene);
    }

    public void destroy() {
        this.rewardedVideoAdCore.destroy();
    }

    public LineItemFilter getLineItemFilter() {
        return rewardedVideoAdCore.getLineItemFilter();
    }

    @Override
    public void setLineItemFilter(LineItemFilter filter) {
        rewardedVideoAdCore.setLineItemFilter(filter);
    }

    @Override
    public void setMuted(boolean muted) {
        this.rewardedVideoAdCore.setMuted(muted);
    }

    public boolean isMuted() {
        return this.rewardedVideoAdCore.isMuted();
    }

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        this.rewardedVideoAdCore.setNetworkConfigs(networkConfigs);
    }

    @Nullable
    public NetworkConfigs getNetworkConfigs() {
        return this.rewardedVideoAdCore.getNetworkConfigs();
    }

    @Nullable
    public AdController getRa() {
        return this.rewardedVideoAdCore.getReadyAdapter();
    }

    @Nullable
    @Override
    public List<AdController> getRaList() {
        return this.rewardedVideoAdCore.getRaList();
    }

    @Nullable
    public ILineItem getReadyLineItem() {
        return this.rewardedVideoAdCore.getReadyLineItem();
    }

    @Nullable
    public IAdUnit getAdUnit() {
        return this.rewardedVideoAdCore.getAdUnit();
    }

    @Nullable
    public String getAdUnitId() {
        return this.rewardedVideoAdCore.getAdUnitId();
    }

    /**
     * Sets up the ad unit id where ads are loaded. This needs to be set before the ad is loaded.
     *
     * @param adUnitId ad unit id
     */
    @Override
    public void setAdUnitId(String adUnitId) {
        this.rewardedVideoAdCore.setAdUnitId(adUnitId);
    }

    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit adUnit) {
        this.rewardedVideoAdCore.setIsWelsaLinM(isWelsaLinM, adUnit);
    }

    @Nullable
    public RewardItem getRewardItem() {
        return rewardedVideoAdCore.getRewardItem();
    }

    /**
     * Reward type and amount.
     */
    public static class RewardItem {

        public String type;

        public int amount;

        public RewardItem(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }

        public String getType() {
            return type;
        }

        @NonNull
        @Override
        public String toString() {
            return StringDecoder.decode("") + type + StringDecoder.decode("") + amount;
        }
    }
}
