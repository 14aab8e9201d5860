/*
 * Deprecated IAd wrapper for native ads that forwards each call to a single NativeAdWrapper built
 * from the given context and holds no other state. Callers set an ad unit id, listener and layout,
 * call loadAd, check isReady, and then fetch the rendered ad as a View through one of the
 * getAdView overloads. Those overloads differ only in whether a context, a layout or both are
 * passed. A layout can be fixed, chosen per line item by a policy, or chosen per feed style
 * through MultiStyleNativeAdLayout.
 */
package com.welsalin.ads.core.api.ad.nativead;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.we.modoo.adbase.AdController;
import com.we.modoo.ads.NativeAdWrapper;
import com.we.modoo.adapi.IAd;

import java.util.List;

@Deprecated public class NativeAd implements IAd {
    public NativeAdWrapper delegate;

    public NativeAd(Context context){
        delegate = new NativeAdWrapper(context);
    }

    public void destroy() {delegate.destroy();}
    public void enterAdScene() {delegate.enterAdScene();}
    /**
     * The cast assumes the wrapper holds a new-API AdListener; any other stored listener type
     * makes it throw ClassCastException.
     */
    public AdListener getADListener() {return (AdListener) delegate.getAdListener();}
    public com.welsalin.ads.core.api.listener.AdListener getAdListener() {return delegate.getOldAdListener();}
    @Nullable public IAdUnit getAdUnit() {return delegate.getAdUnit();}
    @Nullable public String getAdUnitId() {return delegate.getAdUnitId();}
    /**
     * Nullable, so callers must check the result before adding it to a view hierarchy.
     */
    @Nullable public View getAdView() {return delegate.getAdView();}
    @Nullable public AdSize getExpressAdSize() {return delegate.getExpressAdSize();}
    public LineItemFilter getLineItemFilter() {return delegate.getLineItemFilter();}
    @Nullable public NetworkConfigs getNetworkConfigs() {return delegate.getNetworkConfigs();}
    @Nullable public AdController getRa() {return delegate.getReadyAdapter();}
    @Override @Nullable public List<AdController> getRaList() {return delegate.getRaList();}
    @Nullable public ILineItem getReadyLineItem() {return delegate.getReadyLineItem();}

    @Override public boolean isLoading() {return delegate.isLoading();}
    public boolean isMuted() {return delegate.isMuted();}
    @Override public boolean isReady() {return delegate.isReady();}
    @Override public void loadAd() {delegate.loadAd();}
    public void setADListener(AdListener adListener) {delegate.setAdListener(adListener);}
    @Deprecated public void setAdListener(com.welsalin.ads.core.api.listener.AdListener adListener) {delegate.setAdListener(adListener);}
    @Override public void setAdUnitId(String adUnitId) {delegate.setAdUnitId(adUnitId);}
    public void setExpressAdSize(@NonNull AdSize adSize) {delegate.setExpressAdSize(adSize);}
    public void setIsWelsaLinM(boolean isWelsaLinM,IAdUnit iAdUnit) {delegate.setIsWelsaLinM(isWelsaLinM, iAdUnit);}
    @Override public void setLineItemFilter(LineItemFilter lineItemFilter) {delegate.setLineItemFilter(lineItemFilter);}
    @Override public void setMuted(boolean mute) {delegate.setMuted(mute);}
    /**
     * The three setNativeAdLayout overloads are chosen by argument type and reach three different
     * wrapper setters: fixed layout, per-line-item policy and per-feed-style layout.
     */
    public void setNativeAdLayout(NativeAdLayout layout) {delegate.setNativeLayout(layout);}
    @Override public void setNetworkConfigs(NetworkConfigs networkConfigs) {delegate.setNetworkConfigs(networkConfigs);}

    public void enterAdScene(String positionId) {
        delegate.enterAdScene(positionId);
    }

    /**
     * Builds the view with the supplied context instead of the one given to the constructor.
     */
    @Nullable
    public View getAdView(Context context) {
        return delegate.getAdViewWithContext(context);
    }

    public boolean isReady(String positionId) {
        return delegate.isReady(positionId);
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy policy) {
        delegate.setLayoutPolicy(policy);
    }

    /**
     * Passes an explicit layout for this view request.
     */
    @Nullable
    public View getAdView(NativeAdLayout layout) {
        return delegate.getAdViewForLayout(layout);
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
        delegate.setMultiStyleLayout(multiStyleNativeAdLayout);
    }

    /**
     * Combines both variants, passing a context and an explicit layout together.
     */
    @Nullable
    public View getAdView(Context context, NativeAdLayout layout) {
        return delegate.getAdViewWithLayout(context, layout);
    }
}
