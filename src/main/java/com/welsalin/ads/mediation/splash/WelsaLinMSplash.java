/*
 * Runs a nested core splash ad for one line item and relays its lifecycle events to the adapter's
 * own listener. The constructor fixes the ad unit, WelsaLinM mode and the shared container; loadAd
 * then copies the current ad config and network configs onto the inner ad, installs the relaying
 * listener and starts the load. The inner ad draws into the container, which getAdView returns
 * unchanged.
 */
package com.welsalin.ads.mediation.splash;

import android.content.Context;
import android.view.View;

import com.welsalin.ads.core.api.ad.SplashAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.CustomSplash;
import com.welsalin.ads.mediation.helper.WelsaLinMHelper;

/**
 * Splash adapter that wraps the core SplashAd in WelsaLinM mode and forwards its events to this
 * adapter's listener.
 */
public class WelsaLinMSplash extends CustomSplash {

    private SplashAd splashAd;

    public WelsaLinMSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // Created once per adapter; every later method works on this instance.
        this.splashAd = new SplashAd(context);
        this.splashAd.setAdUnitId(lineItem.getNetworkAdUnitId());
        this.splashAd.setIsWelsaLinM(true, lineItem.getAdUnit());
        // Hands over the adapter's container so the inner ad renders into the same view that
        // getAdView returns.
        this.splashAd.setContainer(getContainer());
    }

    /**
     * 广告是否已经加载完成
     *
     * @return true 已经 false 没有
     */
    @Override
    public boolean isReady() {
        return splashAd.isReady();
    }

    /**
     * 广告加载
     */
    @Override
    public void loadAd() {
        if (splashAd != null) {
            // Config is copied at each load rather than at construction, so ad config changes made
            // before loadAd take effect.
            this.splashAd.setUnityBottomView(getAdConfig().getUnitySplashBottomView());
            this.splashAd.setBottomView(getAdConfig().getSplashBottomView());
            this.splashAd.setBottomText(getAdConfig().getSplashTitle(), getAdConfig().getSplashDesc());
            this.splashAd.setExpressAdSize(getAdConfig().getExpressAdSize());
            this.splashAd.setNetworkConfigs(getNetworkConfigs());
            this.splashAd.setMuted(getAdConfig().isMuted());
            // Each callback runs the base listener's handling first, then forwards the event
            // without its line item; a new listener is installed on every load.
            this.splashAd.setADListener(new com.welsalin.ads.core.api.listener.newapi.SplashAdListener() {
                @Override
                public void onAdShown(ILineItem lineItem) {
                    super.onAdShown(lineItem);
                    getSplashAdListener().onAdShown();
                }

                @Override
                public void onAdClicked(ILineItem lineItem) {
                    super.onAdClicked(lineItem);
                    getSplashAdListener().onAdClicked();
                }

                @Override
                public void onAdClosed(ILineItem lineItem) {
                    super.onAdClosed(lineItem);
                    getSplashAdListener().onAdClosed();
                }

                @Override
                public void onAdSkipped(ILineItem lineItem) {
                    super.onAdSkipped(lineItem);
                    getSplashAdListener().onAdSkipped();
                }

                @Override
                public void onAdLoaded(ILineItem lineItem) {
                    super.onAdLoaded(lineItem);
                    getSplashAdListener().onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    super.onAdFailedToLoad(error);
                    getSplashAdListener().onAdFailedToLoad(error);
                }
            });
            // Called last, after every setting and the listener are in place.
            this.splashAd.loadAd();
        }
    }

    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public View getAdView() {
        // The container already belongs to the inner ad, so no show call is needed here.
        return getContainer();
    }

    @Override
    public String getMediationVersion() {
        // Both version strings come from the helper rather than from the wrapped ad.
        return WelsaLinMHelper.getMediationVersion();
    }

    @Override
    public String getNetworkSdkVersion() {
        return WelsaLinMHelper.getSdkVersion();
    }
}
