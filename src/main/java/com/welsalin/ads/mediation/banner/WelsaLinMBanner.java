/*
 * Wraps a BannerAdView as a network banner. The host shows the container, and loadAd copies the ad
 * config into the wrapped view, forwards the view's events to this adapter's listener and starts
 * the load. Readiness and destruction are delegated to the wrapped view.
 */
package com.welsalin.ads.mediation.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.welsalin.ads.core.api.ad.BannerAdView;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.mediation.helper.WelsaLinMHelper;

/**
 * @hide
 */
public class WelsaLinMBanner extends CustomBanner {
    private BannerAdView adView;

    private FrameLayout container;

    /**
     * Wraps a BannerAdView flagged as WelsaLinM for the line item's ad unit. The container, built
     * on the application context, is what the host shows.
     */
    public WelsaLinMBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        adView = new BannerAdView(context);
        adView.setAdUnitId(lineItem.getNetworkAdUnitId());
        adView.setIsWelsaLinM(true, lineItem.getAdUnit());

        container = new FrameLayout(context.getApplicationContext());
        container.addView(adView);
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public View getAdView() {
        return container;
    }

    @Override
    public String getNetworkSdkVersion() {
        return WelsaLinMHelper.getSdkVersion();
    }

    @Override
    public boolean isReady() {
        // Readiness comes straight from the wrapped view, so it follows that view's own load
        // state.
        return adView.isReady();
    }

    @Override
    public void loadAd() {
        if (adView != null) {
            // Sizes, network configs and mute are copied again on every load, so config changes
            // made before a later loadAd take effect.
            adView.setAdSize(getAdConfig().getBannerAdSize());
            adView.setExpressAdSize(getAdConfig().getExpressAdSize());
            adView.setNetworkConfigs(getNetworkConfigs());
            adView.setMuted(getAdConfig().isMuted());

            //添加事件监听器
            adView.setADListener(new com.welsalin.ads.core.api.listener.newapi.AdListener() {
                @Override
                public void onAdClicked(ILineItem lineItem) {
                    super.onAdClicked(lineItem);
                    getAdListener().onAdClicked();
                }

                @Override
                public void onAdClosed(ILineItem lineItem) {
                    super.onAdClosed(lineItem);
                    getAdListener().onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    getAdListener().onAdFailedToLoad(adError);
                }

                @Override
                public void onAdLoaded(ILineItem lineItem) {
                    super.onAdLoaded(lineItem);
                    getAdListener().onAdLoaded();
                }

                @Override
                public void onAdShown(ILineItem lineItem) {
                    super.onAdShown(lineItem);
                    getAdListener().onAdShown();
                }
            });
            // The load starts only after the listener is set, so the load callbacks reach the
            // adapter.
            adView.loadAd();
        }
    }

    @Override
    public String getMediationVersion() {
        return WelsaLinMHelper.getMediationVersion();
    }
}
