/*
 * Rewarded line-item events, video start and end, and the earned reward or show failure with its
 * line item.
 */
package com.we.modoo.listener;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.we.modoo.adunit.MediationLineItem;

public interface RewardedAdListener extends AdEventListener, VideoAdListener {

    void onUserEarnedReward(MediationLineItem lineItem, RewardedVideoAd.RewardItem rewardItem);

    void onRewardedFailedToShow(MediationLineItem lineItem, int code);
}
