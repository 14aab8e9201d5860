/*
 * Wraps a core InterstitialAd and runs it as an inner ad under the line item's network ad unit.
 * The constructor creates the inner ad. loadAd copies ad config and network configs onto it,
 * attaches a listener that forwards five events to this adapter's listener, and starts the load.
 * show passes the activity and scene id through.
 */
package com.welsalin.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.InterstitialAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomInterstitial;
import com.welsalin.ads.mediation.helper.WelsaLinMHelper;

/**
 * Adapter that runs a core InterstitialAd in WelsaLinM mode under the line item's network ad unit
 * and forwards its events.
 */
public class WelsaLinMInterstitial extends CustomInterstitial {
	
	public InterstitialAd interstitialAd;
	public ILineItem lineItem;
	
	public WelsaLinMInterstitial(Context context, ILineItem lineItem) {
		super(context, lineItem);
		this.lineItem = lineItem;
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(lineItem.getNetworkAdUnitId());
		// Marks the inner ad as WelsaLinM and passes the parent line item's ad unit.
		interstitialAd.setIsWelsaLinM(true, lineItem.getAdUnit());
	}
	
	@Override
	public void destroy() {
		// Guards destroy so it is safe to call on an adapter whose inner ad is null.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
	}
	
	@Override
	public String getMediationVersion() {
		return WelsaLinMHelper.getMediationVersion();
	}
	
	@Override
	public String getNetworkSdkVersion() {
		return WelsaLinMHelper.getSdkVersion();
	}
	
	@Override
	public boolean isReady() {
		// Delegates readiness to the inner ad.
		return interstitialAd.isReady();
	}
	
	@Override
	public void loadAd() {
		if (interstitialAd == null) {
			return;
		}
		// Settings are copied at every load, so any change to the ad config or network configs
		// since construction takes effect.
		interstitialAd.setExpressAdSize(getAdConfig().getExpressAdSize());
		interstitialAd.setNetworkConfigs(getNetworkConfigs());
		interstitialAd.setMuted(getAdConfig().isMuted());
		// Each callback runs the base behaviour, then forwards the event to this adapter's
		// listener without the ILineItem argument.
		interstitialAd.setADListener(new com.welsalin.ads.core.api.listener.newapi.AdListener() {
			@Override
			public void onAdClicked(ILineItem adInfo) {
				super.onAdClicked(adInfo);
				getAdListener().onAdClicked();
			}
			
			@Override
			public void onAdClosed(ILineItem adInfo) {
				super.onAdClosed(adInfo);
				getAdListener().onAdClosed();
			}
			
			@Override
			public void onAdFailedToLoad(AdError error) {
				super.onAdFailedToLoad(error);
				getAdListener().onAdFailedToLoad(error);
			}
			
			@Override
			public void onAdLoaded(ILineItem adInfo) {
				super.onAdLoaded(adInfo);
				getAdListener().onAdLoaded();
			}
			
			@Override
			public void onAdShown(ILineItem adInfo) {
				super.onAdShown(adInfo);
				getAdListener().onAdShown();
			}
		});
		interstitialAd.loadAd();
	}
	
	@Override
	public void show(@Nullable Activity activity) {
		// A null activity only logs; no close or failure event is sent.
		if (activity != null) {
			interstitialAd.show(activity, getSceneId());
		} else {
			LogUtil.e(TAG, "Cannot To Show, Activity is null");
		}
	}
}
