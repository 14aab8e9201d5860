/*
 * No-op adapter for rewarded video callbacks that extends AdListener with empty handlers for video
 * start and completion, reward granted or failed, and onS2SVerify, so subclasses override only the
 * events they handle.
 */
package com.welsalin.ads.core.api.listener.newapi;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

public class RewardedVideoAdListener extends AdListener implements BaseRewardedVideoAdListener {
    @Override
    public void onVideoStarted(ILineItem lineItem) {}

    @Override
    public void onVideoCompleted(ILineItem lineItem) {}

    @Override
    public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {}

    @Override
    public void onRewardFailed(ILineItem lineItem) {}

    @Override
    public void onAdLoaded(ILineItem lineItem) {}

    /**
     * onS2SVerify takes no line item, so an override cannot tell from its arguments which ad it
     * concerns.
     */
    @Override
    public void onS2SVerify() {}

    @Override
    public void onAdFailedToLoad(AdError adError) {}

    @Override
    public void onAdShown(ILineItem lineItem) {}

    @Override
    public void onAdClosed(ILineItem lineItem) {}

    @Override
    public void onAdClicked(ILineItem lineItem) {}
}
