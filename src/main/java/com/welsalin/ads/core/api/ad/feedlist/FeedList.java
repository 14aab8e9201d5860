/*
 * Exposes a feed-ad API by forwarding each call to a FeedListMediator created in the constructor,
 * and keeps no other state. A layout can be given in three forms: a single NativeAdLayout, a
 * MultiStyleNativeAdLayout or an INativeAdLayoutPolicy. Each form goes to its own mediator setter.
 * Two listener types coexist: the deprecated listener.FeedAdListener through setListener and
 * getListener, and the newapi FeedAdListener through setNewListener and getNewListener. Loaded
 * items are read back as Feed wrappers through getFeedList.
 */
package com.welsalin.ads.core.api.ad.feedlist;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.FeedAdListener;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.we.modoo.adapi.IAd;
import com.we.modoo.ads.FeedListMediator;
import com.we.modoo.adbase.AdController;

import java.util.List;

public class FeedList implements IAd {
    /**
     * Public and mutable; every method forwards to whatever mediator this field holds at the time
     * of the call.
     */
    public FeedListMediator delegate;

    public FeedList(Context context) {
        delegate = new FeedListMediator(context);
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
     * Maps to getReadyAdapter on the mediator, or returns null if it has none.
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
     * Uses the fully qualified name because the imported FeedAdListener is the newapi type with
     * the same simple name.
     */
    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.FeedAdListener listener) {
        delegate.setListener(listener);
    }

    @Deprecated
    public com.welsalin.ads.core.api.listener.FeedAdListener getAdListener() {
        return delegate.getListener();
    }

    public FeedAdListener getADListener() {
        return delegate.getNewListener();
    }

    public void setADListener(FeedAdListener listener) {
        delegate.setNewListener(listener);
    }

    /**
     * The three overloads differ only in parameter type, so the static type of the argument
     * decides which mediator setter runs.
     */
    public void setNativeAdLayout(NativeAdLayout layout) {
        delegate.setNativeLayout(layout);
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout layout) {
        delegate.setMultiStyleLayout(layout);
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy layout) {
        delegate.setLayoutPolicy(layout);
    }

    public void setCount(int count) {
        delegate.setCount(count);
    }

    public void setExpressAdSize(@NonNull AdSize adSize) {
        delegate.setExpressAdSize(adSize);
    }

    @Nullable
    public AdSize getExpressAdSize() {
        return delegate.getExpressAdSize();
    }

    @Override
    public void setMuted(boolean muted) {
        delegate.setMuted(muted);
    }

    public boolean isMuted() {
        return delegate.isMuted();
    }

    /**
     * Returns a raw List<Feed>, so the element type parameter is not checked for callers.
     */
    public List<Feed> getFeedList() {
        return delegate.getFeedList();
    }

    public void destroy() {
        delegate.destroy();
    }

    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit adUnit) {
        delegate.setIsWelsaLinM(isWelsaLinM, adUnit);
    }

    public void enterAdScene() {
        delegate.enterAdScene();
    }

    /**
     * Passes the scene id directly, while the no-argument overload above passes none.
     */
    public void enterAdScene(String sceneId) {
        delegate.enterAdScene(sceneId);
    }

    public boolean isReady(String sceneId) {
        return delegate.isReady(sceneId);
    }

}
