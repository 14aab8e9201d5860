/*
 * Wraps one MixViewAdWrapper and forwards every call to it, so the object itself holds no state.
 * Callers configure a banner size, a native layout of one of several kinds, listeners and sizing.
 * They then load through either loadAd or loadAdUnity, which uses the core's initAndLoad. A loaded
 * ad is either fetched as a View through getAdView, built by the core's createAdView with nulls
 * for omitted arguments, or shown and hidden through showUnity and hideUnity, which reach showAd
 * and pause.
 */
package com.welsalin.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseAdListener;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.we.modoo.adapi.IAd;
import com.we.modoo.ads.MixViewAdWrapper;
import com.we.modoo.adbase.AdController;

import java.util.List;

/**
 * Every member calls the single core created in the constructor. The field is public and can be
 * read directly.
 */
public class MixViewAd implements IAd {

    /**
     * The MixViewAdCore.
     */
    public MixViewAdWrapper mixViewAdCore;

    public MixViewAd(Context context) {
        mixViewAdCore = new MixViewAdWrapper(context);
    }

    /**
     * Sets banner sizing for this ad; the express AdSize below is set separately through its own
     * core setter.
     */
    public void setBannerAdSize(@NonNull BannerAdSize bannerAdSize) {
        mixViewAdCore.setBannerAdSize(bannerAdSize);
    }

    /**
     * The overload is picked by the argument's compile-time type. Each of the three feeds a
     * different core setter: plain layout, multi-style layout or layout policy.
     */
    public void setNativeAdLayout(final NativeAdLayout nativeAdLayout) {
        mixViewAdCore.setNativeLayout(nativeAdLayout);
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout nativeAdLayout) {
        mixViewAdCore.setMultiStyleLayout(nativeAdLayout);
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy policy) {
        mixViewAdCore.setLayoutPolicy(policy);
    }

    public void setUnityNativeAdLayout(final UnityNativeAdLayout unityNativeAdLayout) {
        mixViewAdCore.setUnityLayout(unityNativeAdLayout);
    }

    @Nullable
    public BannerAdSize getBannerAdSize() {
        return mixViewAdCore.getBannerAdSize();
    }

    public void setADListener(AdListener adListener) {
        mixViewAdCore.setAdListener(adListener);
    }

    /**
     * Casts the core's listener, so a stored listener that is not an AdListener, such as one set
     * through setUnityADListener, makes this throw ClassCastException.
     */
    public AdListener getADListener() {
        return (AdListener) mixViewAdCore.getAdListener();
    }

    public void setUnityADListener(BaseAdListener unityAdsListener) {
        this.mixViewAdCore.setAdListener(unityAdsListener);
    }

    /**
     * Takes the legacy listener type, which is read back through getOldAdListener rather than
     * getAdListener.
     */
    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.AdListener adListener) {
        this.mixViewAdCore.setAdListener(adListener);
    }

    @Deprecated
    public com.welsalin.ads.core.api.listener.AdListener getAdListener() {
        return mixViewAdCore.getOldAdListener();
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        mixViewAdCore.setAdUnitId(adUnitId);
    }

    @Nullable
    public String getAdUnitId() {
        return mixViewAdCore.getAdUnitId();
    }

    @Nullable
    public AdSize getExpressAdSize() {
        return mixViewAdCore.getExpressAdSize();
    }

    public void setExpressAdSize(@NonNull AdSize size) {
        mixViewAdCore.setExpressAdSize(size);
    }

    /**
     * The core takes position first, so the arguments are reordered as position, then width, then
     * height.
     */
    public void setPositionUnityRelative(int relativeWidth, int relativeHeight, int position) {
        mixViewAdCore.setPositionAndMargin(position, relativeWidth, relativeHeight);
    }

    /**
     * Load a {@link MixViewAd}.
     */
    @Override
    public void loadAd() {
        mixViewAdCore.loadAd();
    }

    /**
     * Goes through the core's initAndLoad, a different entry point from the plain load used by
     * loadAd.
     */
    public void loadAdUnity() {
        mixViewAdCore.initAndLoad();
    }

    @Override
    public boolean isLoading() {
        return mixViewAdCore.isLoading();
    }

    @Override
    public boolean isReady() {
        return mixViewAdCore.isReady();
    }

    public boolean isReady(String scene) {
        return mixViewAdCore.isReady(scene);
    }

    /**
     * The no-argument enterAdScene below calls the core's own no-argument overload, not this
     * method with a null scene.
     */
    public void enterAdScene(String scene) {
        mixViewAdCore.enterAdScene(scene);
    }

    public void enterAdScene() {
        mixViewAdCore.enterAdScene();
    }

    public void destroy() {
        mixViewAdCore.destroy();
    }

    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit adUnit) {
        mixViewAdCore.setIsWelsaLinM(isWelsaLinM, adUnit);
    }

    public LineItemFilter getLineItemFilter() {
        return mixViewAdCore.getLineItemFilter();
    }

    @Override
    public void setLineItemFilter(LineItemFilter lineItemFilter) {
        mixViewAdCore.setLineItemFilter(lineItemFilter);
    }

    @Override
    public void setMuted(boolean muted) {
        mixViewAdCore.setMuted(muted);
    }

    public boolean isMuted() {
        return mixViewAdCore.isMuted();
    }

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mixViewAdCore.setNetworkConfigs(networkConfigs);
    }

    /**
     * Each getAdView overload calls createAdView(context, location, layout) and passes null for
     * whichever of the three it does not take. For example, getAdView("home") becomes
     * createAdView(null, "home", null).
     */
    public View getAdView() {
        return this.mixViewAdCore.createAdView(null, null, null);
    }

    public View getAdView(String location) {
        return this.mixViewAdCore.createAdView(null, location, null);
    }

    public View getAdView(Context context) {
        return this.mixViewAdCore.createAdView(context, null, null);
    }

    public View getAdView(Context context, String location) {
        return this.mixViewAdCore.createAdView(context, location, null);
    }

    public View getAdView(Context context, NativeAdLayout nativeAdLayout) {
        return this.mixViewAdCore.createAdView(context, null, nativeAdLayout);
    }

    /**
     * This is the only overload that passes all three arguments; the context, location string and
     * layout reach the core as given.
     */
    public View getAdView(Context context, String location, NativeAdLayout nativeAdLayout) {
        return this.mixViewAdCore.createAdView(context, location, nativeAdLayout);
    }

    public View getAdView(NativeAdLayout nativeAdLayout) {
        return this.mixViewAdCore.createAdView(null, null, nativeAdLayout);
    }

    public View getAdView(String location, NativeAdLayout nativeAdLayout) {
        return this.mixViewAdCore.createAdView(null, location, nativeAdLayout);
    }

    @Nullable
    public NetworkConfigs getNetworkConfigs() {
        return mixViewAdCore.getNetworkConfigs();
    }

    /**
     * Reads the core's getReadyAdapter. getRaList returns the core's full AdController list.
     */
    @Nullable
    public AdController getRa() {
        return this.mixViewAdCore.getReadyAdapter();
    }

    @Nullable
    @Override
    public List<AdController> getRaList() {
        return mixViewAdCore.getRaList();
    }

    @Nullable
    public ILineItem getReadyLineItem() {
        return mixViewAdCore.getReadyLineItem();
    }

    @Nullable
    public IAdUnit getAdUnit() {
        return mixViewAdCore.getAdUnit();
    }

    /**
     * Displays the ad.
     */
    public void showUnity() {
        // Passes null for both activity and scene; the three overloads below fill in one or both.
        mixViewAdCore.showAd(null, null);
    }

    /**
     * Displays the ad.
     *
     * @param scene ad scene.
     */
    public void showUnity(String scene) {
        mixViewAdCore.showAd(null, scene);
    }

    /**
     * Displays the ad.
     *
     * @param activity activity to show the ad in.
     */
    public void showUnity(Activity activity) {
        mixViewAdCore.showAd(activity, null);
    }

    /**
     * Displays the ad.
     *
     * @param activity  activity to show the ad in.
     * @param scene     ad scene.
     */
    public void showUnity(Activity activity, String scene) {
        mixViewAdCore.showAd(activity, scene);
    }

    /**
     * Call to remove an ad from the current view.
     */
    public void hideUnity() {
        // Delegates to the core's pause; teardown happens only in destroy().
        mixViewAdCore.pause();
    }

    /**
     * Both values go to the core's setSize, while the one-argument setPositionUnity goes to
     * setPosition instead.
     */
    public void setPositionUnity(int horizontalPos, int verticalPos) {
        mixViewAdCore.setSize(horizontalPos, verticalPos);
    }

    /**
     * Sets the height of the ad, in dp.
     *
     * @param dpHeight height in dp
     */
    public void setUnityHeightDp(float dpHeight) {
        mixViewAdCore.setHeightDp(dpHeight);
    }

    /**
     * Sets the width of the ad, in dp.
     *
     * @param dpWidth width in dp
     */
    public void setUnityWidthDp(float dpWidth) {
        mixViewAdCore.setWidthDp(dpWidth);
    }

    /**
     * Forwards a single position code to the core's setPosition. setPositionUnityRelative instead
     * passes a position together with a width and a height.
     */
    public void setPositionUnity(int position) {
        mixViewAdCore.setPosition(position);
    }
}
