package com.welsalin.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseAdListener;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.we.modoo.adapi.IAd;
import com.we.modoo.ads.InterstitialMediator;
import com.we.modoo.adbase.AdController;

import java.util.List;

/**
 * Interstitial ad. All calls are delegated to its core.
 */
public class InterstitialAd implements IAd {

    /**
     * The InterstitialAdCore.
     */
    public InterstitialMediator interstitialAdCore;

    /**
     * Initialize the interstitial ad.
     *
     * @param context Pass in application context.
     */
    public InterstitialAd(Context context) {
        this.interstitialAdCore = new InterstitialMediator(context);
    }

    /**
     * Set listener of this ad.
     */
    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.AdListener adListener) {
        this.interstitialAdCore.setAdListener(adListener);
    }

    /**
     * Return this ad listener.
     */
    @Deprecated
    public com.welsalin.ads.core.api.listener.AdListener getAdListener() {
        return interstitialAdCore.getOldAdListener();
    }

    public void setADListener(AdListener adListener) {
        this.interstitialAdCore.setAdListener(adListener);
    }

    public AdListener getADListener() {
        return (AdListener) this.interstitialAdCore.getAdListener();
    }

    /**
     * Set listener of this ad.
     */
    public void setUnityADListener(BaseAdListener unityAdsListener) {
        this.interstitialAdCore.setAdListener(unityAdsListener);
    }

    /**
     * Load the interstitial ad.
     */
    @Override
    public void loadAd() {
        interstitialAdCore.loadAd();
    }

    public void enterAdScene(String scene) {
        interstitialAdCore.enterAdScene(scene);
    }

    public void enterAdScene() {
        interstitialAdCore.enterAdScene();
    }

    /**
     * Show the interstitial ad on the {@link Activity}
     *
     * @param activity Pass in current activity of application.
     */
    public void show(Activity activity) {
        interstitialAdCore.show(activity, null);
    }

    /**
     * Show the interstitial ad on the {@link Activity}
     *
     * @param activity Pass in current activity of application.
     * @param scene    ad scene.
     */
    public void show(Activity activity, String scene) {
        interstitialAdCore.show(activity, scene);
    }

    @Deprecated
    public void show() {
        interstitialAdCore.show(null, null);
    }

    @Override
    public boolean isLoading() {
        return this.interstitialAdCore.isLoading();
    }

    @Override
    public boolean isReady() {
        return this.interstitialAdCore.isReady();
    }

    public boolean isReady(String scene) {
        return this.interstitialAdCore.isReady(scene);
    }

    public void destroy() {
        this.interstitialAdCore.destroy();
    }

    @Deprecated
    public void setReuseAdapter(boolean reuseAdapter) {
        this.interstitialAdCore.setReuseAdapter(reuseAdapter);
    }

    public LineItemFilter getLineItemFilter() {
        return interstitialAdCore.getLineItemFilter();
    }

    @Override
    public void setLineItemFilter(LineItemFilter filter) {
        interstitialAdCore.setLineItemFilter(filter);
    }

    @Override
    public void setMuted(boolean muted) {
        this.interstitialAdCore.setMuted(muted);
    }

    public boolean isMuted() {
        return this.interstitialAdCore.isMuted();
    }

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        this.interstitialAdCore.setNetworkConfigs(networkConfigs);
    }

    @Nullable
    public NetworkConfigs getNetworkConfigs() {
        return this.interstitialAdCore.getNetworkConfigs();
    }

    @Nullable
    public AdController getRa() {
        return this.interstitialAdCore.getReadyAdapter();
    }

    @Nullable
    @Override
    public List<AdController> getRaList() {
        return this.interstitialAdCore.getRaList();
    }

    @Nullable
    public ILineItem getReadyLineItem() {
        return this.interstitialAdCore.getReadyLineItem();
    }

    @Nullable
    public IAdUnit getAdUnit() {
        return this.interstitialAdCore.getAdUnit();
    }

    /**
     * Sets up the ad unit id where ads are loaded. This needs to be set before the ad is loaded.
     *
     * @param location ad unit id
     */
    @Override
    public void setAdUnitId(String location) {
        this.interstitialAdCore.setAdUnitId(location);
    }

    @Nullable
    public String getAdUnitId() {
        return this.interstitialAdCore.getAdUnitId();
    }

    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit adUnit) {
        this.interstitialAdCore.setIsWelsaLinM(isWelsaLinM, adUnit);
    }

    @Nullable
    public AdSize getExpressAdSize() {
        return interstitialAdCore.getExpressAdSize();
    }

    public void setExpressAdSize(@NonNull AdSize expressAdSize) {
        interstitialAdCore.setExpressAdSize(expressAdSize);
    }
}
