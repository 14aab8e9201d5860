/*
 * A FrameLayout banner that forwards every call to one BannerAdCore, which the constructors create
 * with the context and this view itself. The view keeps no state of its own: listeners, ad unit,
 * sizes, filters, mute and position all live in the core. Window visibility changes are passed on
 * after the framework handles them. Calls such as loadAd, showUnity, hideUnity and destroy reach
 * the core unchanged, so any ordering rules between them are the core's.
 */
package com.welsalin.ads.core.api.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseAdListener;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.internal.adcore.BannerAdCore;
import com.we.modoo.adapi.IAd;
import com.we.modoo.adbase.AdController;

import java.util.List;

/**
 * Banner ad view. All calls are delegated to its {@link BannerAdCore}.
 */
public class BannerAdView extends FrameLayout implements IAd {

    /**
     * Created once in the three-argument constructor, and every method dereferences it directly.
     */
    public BannerAdCore bannerAdCore;

    /**
     * Chains to the two-argument constructor with null attributes, which chains to the
     * three-argument one with style 0. The core is therefore created exactly once on every
     * construction path.
     */
    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bannerAdCore = new BannerAdCore(context, this);
    }

    /**
     * The superclass handles the change first, then the core receives the same visibility value.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        bannerAdCore.onWindowVisibilityChanged(visibility);
    }

    /**
     * Takes the legacy listener type and passes it to a separate setAdListener overload on the
     * core. getAdListener reads it back through getOldAdListener.
     */
    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.AdListener listener) {
        bannerAdCore.setAdListener(listener);
    }

    @Deprecated
    public com.welsalin.ads.core.api.listener.AdListener getAdListener() {
        return bannerAdCore.getOldAdListener();
    }

    public void setADListener(AdListener listener) {
        bannerAdCore.setAdListener(listener);
    }

    /**
     * Casts whatever listener the core holds. If the stored listener is not an AdListener, for
     * example one set through setUnityADListener, the cast throws ClassCastException. A null
     * listener is returned as null.
     */
    public AdListener getADListener() {
        return (AdListener) bannerAdCore.getAdListener();
    }

    public void setUnityADListener(BaseAdListener listener) {
        bannerAdCore.setAdListener(listener);
    }

    /**
     * Start load ad to {@link BannerAdView} .
     */
    public void loadAdUnity() {
        bannerAdCore.loadAdUnity();
    }

    public void enterAdScene(String scene) {
        bannerAdCore.enterAdScene(scene);
    }

    public void enterAdScene() {
        bannerAdCore.enterAdScene();
    }

    /**
     * Displays the {@link BannerAdView} ad.
     */
    public void showUnity() {
        bannerAdCore.showUnity();
    }

    /**
     * Forwards to the core's setUnityPosition. The deprecated showUnity(int) and showUnity(int,
     * int) pass the same values to the core's showUnity instead.
     */
    public void setPositionUnity(int position) {
        bannerAdCore.setUnityPosition(position);
    }

    public void setPositionUnity(int horizontalPos, int verticalPos) {
        bannerAdCore.setUnityPosition(horizontalPos, verticalPos);
    }

    /**
     * Call to remove an ad from the current view.
     */
    public void hideUnity() {
        bannerAdCore.hideUnity();
    }

    @Deprecated
    public void showUnity(int position) {
        bannerAdCore.showUnity(position);
    }

    /**
     * A call with exactly two ints binds here rather than to the varargs overload below, because
     * Java tries fixed-arity methods first.
     */
    @Deprecated
    public void showUnity(int horizontalPos, int verticalPos) {
        bannerAdCore.showUnity(horizontalPos, verticalPos);
    }

    // the extra values are ignored
    @Deprecated
    public void showUnity(int position, int... extra) {
        bannerAdCore.showUnity(position);
    }

    // the extra values are ignored
    @Deprecated
    public void showUnity(int horizontalPos, int verticalPos, int... extra) {
        bannerAdCore.showUnity(horizontalPos, verticalPos);
    }

    /**
     * Set the {@link BannerAdSize}.
     */
    public void setAdSize(@NonNull BannerAdSize size) {
        bannerAdCore.setBannerAdSize(size);
    }

    /**
     * Return the {@link BannerAdSize}.
     */
    @Nullable
    public BannerAdSize getAdSize() {
        return bannerAdCore.getBannerAdSize();
    }

    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit adUnit) {
        bannerAdCore.setIsWelsaLinM(isWelsaLinM, adUnit);
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        bannerAdCore.setAdUnitId(adUnitId);
    }

    @Nullable
    public String getAdUnitId() {
        return bannerAdCore.getAdUnitId();
    }

    @Nullable
    public ILineItem getReadyLineItem() {
        return bannerAdCore.getReadyLineItem();
    }

    @Nullable
    public IAdUnit getAdUnit() {
        return bannerAdCore.getAdUnit();
    }

    /**
     * Load a {@link BannerAdView}.
     */
    @Override
    public void loadAd() {
        bannerAdCore.loadAd();
    }

    @Override
    public boolean isLoading() {
        return bannerAdCore.isLoading();
    }

    @Override
    public boolean isReady() {
        return bannerAdCore.isReady();
    }

    public boolean isReady(String scene) {
        return bannerAdCore.isReady(scene);
    }

    /**
     * Tears down only the core; this view is not removed from its parent here.
     */
    public void destroy() {
        bannerAdCore.destroy();
    }

    public void setInAdapter(boolean inAdapter) {
        bannerAdCore.setInAdapter(inAdapter);
    }

    public LineItemFilter getLineItemFilter() {
        return bannerAdCore.getLineItemFilter();
    }

    @Override
    public void setLineItemFilter(LineItemFilter lineItemFilter) {
        bannerAdCore.setLineItemFilter(lineItemFilter);
    }

    @Override
    public void setMuted(boolean muted) {
        bannerAdCore.setMuted(muted);
    }

    public boolean isMuted() {
        return bannerAdCore.isMuted();
    }

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        bannerAdCore.setNetworkConfigs(networkConfigs);
    }

    @Nullable
    public NetworkConfigs getNetworkConfigs() {
        return bannerAdCore.getNetworkConfigs();
    }

    /**
     * Reads the core's getReadyAdapter. getRaList returns the core's full AdController list.
     */
    @Nullable
    public AdController getRa() {
        return bannerAdCore.getReadyAdapter();
    }

    @Nullable
    @Override
    public List<AdController> getRaList() {
        return bannerAdCore.getRaList();
    }

    /**
     * The express AdSize is a separate setting from the BannerAdSize used by setAdSize and
     * getAdSize, and each goes to its own core setter.
     */
    @Nullable
    public AdSize getExpressAdSize() {
        return bannerAdCore.getExpressAdSize();
    }

    public void setExpressAdSize(@NonNull AdSize expressAdSize) {
        bannerAdCore.setExpressAdSize(expressAdSize);
    }
}
