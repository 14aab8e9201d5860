/*
 * Exposes a splash-ad API by forwarding every call to a SplashAd2 created in the constructor. This
 * class keeps no state of its own besides that delegate. Configuration calls (ad unit, network
 * configs, line-item filter, container, bottom text or view, size, mute, scene) and listener
 * setters all reach the same delegate, so any effect they have, and any order they need, is
 * decided there. Several methods map to delegate methods with different names, for example showAd
 * to showReadyAd, setContainer to setSplashContainer and loadAdOnly to loadAndShow.
 */
package com.welsalin.ads.core.api.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.newapi.SplashAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseSplashAdListener;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.we.modoo.adapi.IAd;
import com.we.modoo.ads.SplashAd2;
import com.we.modoo.adbase.AdController;

import java.util.List;

public class SplashAd implements IAd {

    /**
     * Public and non-final, so outside code can read or replace the SplashAd2 that every method
     * below forwards to.
     */
    public SplashAd2 delegate;

    /**
     * Creates the delegate eagerly, so the forwarding methods have a delegate from construction on
     * unless the public field is overwritten.
     */
    public SplashAd(Context context) {
        delegate = new SplashAd2(context);
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        delegate.setAdUnitId(adUnitId);
    }

    @Nullable
    public String getAdUnitId() {
        return delegate.getAdUnitId();
    }

    @Nullable
    public IAdUnit getAdUnit() {
        return delegate.getAdUnit();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public boolean isLoading() {
        return delegate.isLoading();
    }

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        delegate.setNetworkConfigs(networkConfigs);
    }

    @Nullable
    public NetworkConfigs getNetworkConfigs() {
        return delegate.getNetworkConfigs();
    }

    @Override
    public void setLineItemFilter(LineItemFilter filter) {
        delegate.setLineItemFilter(filter);
    }

    public LineItemFilter getLineItemFilter() {
        return delegate.getLineItemFilter();
    }

    /**
     * Forwards to the delegate's getReadyAdapter, so the result is whatever controller the
     * delegate currently reports, or null.
     */
    @Nullable
    public AdController getRa() {
        return delegate.getReadyAdapter();
    }

    @Nullable
    @Override
    public List<AdController> getRaList() {
        return delegate.getRaList();
    }

    @Nullable
    public ILineItem getReadyLineItem() {
        return delegate.getReadyLineItem();
    }

    @Override
    public void loadAd() {
        delegate.loadAd();
    }

    /**
     * Deprecated listener path: this stores the old AdListener type, and getAdListener reads it
     * back through getOldAdListener, not through the getAdListener that getADListener uses.
     */
    @Deprecated
    public void setAdListener(AdListener listener) {
        delegate.setAdListener(listener);
    }

    @Deprecated
    public AdListener getAdListener() {
        return delegate.getOldAdListener();
    }

    /**
     * Reads the delegate's getAdListener and casts the result to SplashAdListener.
     */
    public SplashAdListener getADListener() {
        return (SplashAdListener) delegate.getAdListener();
    }

    public void setADListener(SplashAdListener listener) {
        delegate.setAdListener(listener);
    }

    /**
     * Maps to the delegate's showReadyAd, the counterpart to loadAd.
     */
    public void showAd() {
        delegate.showReadyAd();
    }

    public void setContainer(ViewGroup container) {
        delegate.setSplashContainer(container);
    }

    /**
     * Forwards to the delegate's loadAndShow, not to loadAd.
     */
    public void loadAdOnly() {
        delegate.loadAndShow();
    }

    public void setUnityADListener(BaseSplashAdListener listener) {
        delegate.setAdListener(listener);
    }

    /**
     * Passes a null gravity together with the int position. The two-argument overload below passes
     * a gravity string and an offsetY instead.
     */
    public void showUnity(int position) {
        delegate.showSplash(null, position);
    }

    public void showUnity(String gravity, int offsetY){
        delegate.showSplash(gravity, offsetY);
    }

    public void setBottomText(String title, String desc) {
        delegate.setSplashTexts(title, desc);
    }

    public void setBottomView(View bottom) {
        delegate.setBottomView(bottom);
    }

    /**
     * Takes a name string rather than a View and forwards it to setUnityBottomText.
     */
    public void setUnityBottomView(String bottomName) {
        delegate.setUnityBottomText(bottomName);
    }

    @Override
    public void setMuted(boolean muted) {
        delegate.setMuted(muted);
    }

    public boolean isMuted() {
        return delegate.isMuted();
    }

    public void setExpressAdSize(@NonNull AdSize adSize) {
        delegate.setExpressAdSize(adSize);
    }

    @Nullable
    public AdSize getExpressAdSize() {
        return delegate.getExpressAdSize();
    }

    public void destroy() {
        delegate.destroy();
    }

    /**
     * Forwards the flag together with the ad unit in a single call.
     */
    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit adUnit) {
        delegate.setIsWelsaLinM(isWelsaLinM, adUnit);
    }

    public void enterAdScene() {
        delegate.enterAdScene();
    }

    /**
     * Records a scene id on the delegate. enterAdScene(String) passes an id directly, while the
     * no-argument enterAdScene passes none.
     */
    public void setSceneId(String sceneId) {
        delegate.setSceneId(sceneId);
    }

    public void enterAdScene(String sceneId) {
        delegate.enterAdScene(sceneId);
    }

    /**
     * Scene-specific readiness check, forwarded separately from the no-argument isReady.
     */
    public boolean isReady(String sceneId) {
        return delegate.isReady(sceneId);
    }
}
