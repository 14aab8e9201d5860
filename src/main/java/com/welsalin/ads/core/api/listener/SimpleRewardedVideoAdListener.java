/*
 * No-op RewardedVideoAdListener in which every callback is empty, including both onRewardFailed
 * overloads. A subclass must override onRewarded to act on a granted reward, since nothing happens
 * here.
 */
package com.welsalin.ads.core.api.listener;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;

public class SimpleRewardedVideoAdListener implements RewardedVideoAdListener {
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

	@Override
	public void onRewarded(RewardedVideoAd.RewardItem item) {

	}

	@Override
	public void onRewardFailed() {

	}

	@Override
	public void onRewardFailed(int code) {

	}
}
