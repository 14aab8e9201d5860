/*
 * No-op InterstitialAdListener: every lifecycle and video callback is empty, so a subclass
 * overrides only the events it handles.
 */
package com.welsalin.ads.core.api.listener;

public class SimpleInterstitialAdListener implements InterstitialAdListener {

	@Override
	public void onAdLoaded() {

	}

	@Override
	public void onAdFailedToLoad(AdError error) {

	}

	@Override
	public void onAdShown() {

	}

	@Override
	public void onAdClicked() {

	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onVideoStarted() {

	}

	@Override
	public void onVideoCompleted() {

	}
}
