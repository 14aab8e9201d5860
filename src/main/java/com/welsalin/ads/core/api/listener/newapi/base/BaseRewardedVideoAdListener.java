/*
 * Extends BaseAdListener for rewarded video ads with video start and completion, a reward granted
 * with its RewardItem, reward failure, and the argument-less onS2SVerify.
 */
package com.welsalin.ads.core.api.listener.newapi.base;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.model.ILineItem;

public interface BaseRewardedVideoAdListener extends BaseAdListener {
    void onVideoStarted(ILineItem item);

    void onVideoCompleted(ILineItem item);

    void onRewarded(ILineItem item, RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed(ILineItem item);

    void onS2SVerify();
}
