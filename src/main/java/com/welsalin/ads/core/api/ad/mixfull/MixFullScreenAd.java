/*
 * Exposes a mixed full-screen ad as an IAd by forwarding every call to one MixFullMediator,
 * created from the given context in the constructor; the wrapper keeps no other state. Callers
 * configure the mediator through the setters (ad unit id, listener, sizes, line item filter,
 * network configs, native layouts). They start a load with loadAd or loadAdUnity, and poll isReady
 * or isLoading. They then call one of the show overloads, and all of them reach showAd with a
 * nullable activity, scene and per-call native layout.
 */
package com.welsalin.ads.core.api.ad.mixfull;

import android.app.Activity;
import android.content.Context;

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
import com.we.modoo.adbase.AdController;
import com.we.modoo.ads.MixFullMediator;
import com.we.modoo.adapi.IAd;

import java.util.List;

public class MixFullScreenAd implements IAd {
    /**
     * Public and non-final, so callers can read or replace the mediator directly; every method
     * below uses it without a null check.
     */
    public MixFullMediator delegate;

    public MixFullScreenAd(Context context){
        delegate = new MixFullMediator(context);
    }

    public void destroy() {delegate.destroy();}
    public void enterAdScene() {delegate.enterAdScene();}
    /**
     * The cast assumes the mediator's stored listener is a new-API AdListener; if it holds any
     * other type, the cast throws ClassCastException.
     */
    public AdListener getADListener() {return (AdListener) delegate.getAdListener();}
    @Deprecated public com.welsalin.ads.core.api.listener.AdListener getAdListener() {return delegate.getOldAdListener();}
    @Nullable public IAdUnit getAdUnit() {return delegate.getAdUnit();}
    @Nullable public String getAdUnitId() {return delegate.getAdUnitId();}
    @Nullable public BannerAdSize getBannerAdSize() {return delegate.getBannerAdSize();}
    @Nullable public AdSize getExpressAdSize() {return delegate.getExpressAdSize();}
    public LineItemFilter getLineItemFilter() {return delegate.getLineItemFilter();}
    @Nullable public NetworkConfigs getNetworkConfigs() {return delegate.getNetworkConfigs();}
    @Nullable public AdController getRa() {return delegate.getReadyAdapter();}
    @Override @Nullable public List<AdController> getRaList() {return delegate.getRaList();}
    @Nullable
    public ILineItem getReadyLineItem() {return delegate.getReadyLineItem();}


    @Override public boolean isLoading() {return delegate.isLoading();}
    public boolean isMuted() {return delegate.isMuted();}
    @Override public boolean isReady() {return delegate.isReady();}
    @Override public void loadAd() { delegate.loadAd(); }
    /**
     * Unlike loadAd, this forwards to the mediator's startLoading, a separate entry point on the
     * mediator.
     */
    public void loadAdUnity() {delegate.startLoading();}
    public void setADListener(AdListener adListener) 
	{delegate.setAdListener(adListener);}
    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.AdListener adListener) {delegate.setAdListener(adListener);}
    @Override public void setAdUnitId(String adUnitId) {delegate.setAdUnitId(adUnitId);}
    /**
     * Forwards to setEnableBack on the mediator, under a different name from this method.
     */
    public void setBackPressEnable(boolean enableBtn) {delegate.setEnableBack(enableBtn);}
    public void setBannerAdSize(@NonNull BannerAdSize bannerAdSize) {delegate.setBannerAdSize(bannerAdSize);}
    public void setExpressAdSize(@NonNull AdSize adSize) {delegate.setExpressAdSize(adSize);}
    public void setIsWelsaLinM(boolean isWelsaLinM,IAdUnit iAdUnit) {delegate.setIsWelsaLinM(isWelsaLinM,iAdUnit);}
    @Override public void setLineItemFilter(LineItemFilter lineItemFilter) {delegate.setLineItemFilter(lineItemFilter);}
    @Override public void setMuted(boolean mute) {delegate.setMuted(mute);}
    public void setNativeAdLayout(NativeAdLayout layout) {delegate.setNativeAdLayout(layout);}
    @Override public void setNetworkConfigs(NetworkConfigs networkConfigs) {delegate.setNetworkConfigs(networkConfigs);}
    @Deprecated public void setReuseAdapter(boolean reuseAdapter) {delegate.setReuseAdapter(reuseAdapter);}
    /**
     * Passes a BaseAdListener to the same-named mediator setter used by setADListener; Java picks
     * the overload by the argument's static type.
     */
    public void setUnityADListener( BaseAdListener adListener) {delegate.setAdListener(adListener);}
    public void setUnityNativeAdLayout(UnityNativeAdLayout unityNativeAdLayout) {delegate.setUnityNativeAdLayout(unityNativeAdLayout);}
    /**
     * Same as show with a null activity, which reaches showAd with a null activity, scene and
     * layout; what a null activity means is left to the mediator.
     */
    @Deprecated public void show() { show(null);}
    /**
     * Passes a null scene and a null per-call layout to showAd.
     */
    public void show(final Activity activity) { delegate.showAd(activity, null, null);}
    public void enterAdScene(String scene) { delegate.enterAdScene(scene); }

    public boolean isReady(String scene) {
        return delegate.isReady(scene);
    }


    /**
     * Unlike the NativeAdLayout overload, this registers a policy that may return a different
     * layout for each line item.
     */
    public void setNativeAdLayout(INativeAdLayoutPolicy policy) {
        delegate.setNativeAdLayoutPolicy(policy);
    }


    public void show(Activity activity, String scene) {
        delegate.showAd(activity, scene, null);
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
        delegate.setMultiStyleNativeAdLayout(multiStyleNativeAdLayout);
    }

    public void show(Activity activity, NativeAdLayout nativeAdLayout) {
        delegate.showAd(activity, null, nativeAdLayout);
    }

    /**
     * The most general show; the other show overloads reach the same showAd call with null in
     * place of the arguments they lack.
     */
    public void show(Activity activity, String scene, NativeAdLayout nativeAdLayout) {
        delegate.showAd(activity, scene, nativeAdLayout);
    }

}
