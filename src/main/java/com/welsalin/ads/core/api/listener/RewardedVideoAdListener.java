/*
 * Adds video start and completion events, plus reward outcomes: granted with a RewardItem, or
 * failed with or without a numeric code.
 */
package com.welsalin.ads.core.api.listener;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;

public interface RewardedVideoAdListener extends AdListener {

	void onVideoStarted();

	void onVideoCompleted();

	void onRewarded(RewardedVideoAd.RewardItem item);

	void onRewardFailed();

	void onRewardFailed(int code);
}
