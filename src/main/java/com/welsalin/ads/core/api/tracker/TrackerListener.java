/*
 * Declares the callbacks a tracker invokes during an ad's life, in two parallel families. The
 * TrackerInfo callbacks report individual line-item events and the AdUnitInfo callbacks report
 * whole ad-unit events. SimpleTrackerListener supplies no-op versions of all of them.
 */
package com.welsalin.ads.core.api.tracker;

/**
 * details in {@link TrackerInfo}
 */
public interface TrackerListener {

    /**
     * Every method here is abstract, so a direct implementation must define all of them; extending
     * SimpleTrackerListener avoids that.
     */
    void onAdRequest(TrackerInfo info);

    void onAdLoaded(TrackerInfo info);

    void onAdFailedToLoad(TrackerInfo info);

    void onAdShown(TrackerInfo info);

    void onAdCallShow(TrackerInfo info);

    /**
     * This is the one ad-unit callback declared among the line-item group, so it receives
     * AdUnitInfo rather than TrackerInfo.
     */
    void onAdUnitCallShow(AdUnitInfo adUnitInfo);

    void onAdSkipped(TrackerInfo info);

    /**
     * 用户点击
     */
    void onAdClicked(TrackerInfo info);

    void onAdClosed(TrackerInfo info);

    void onVideoStarted(TrackerInfo info);

    void onVideoCompleted(TrackerInfo info);

    void onRewarded(TrackerInfo info);

    void onRewardFailed(TrackerInfo info);

    /**
     * 广告位请求
     */
    void onAdUnitRequest(AdUnitInfo adUnitInfo);

    /**
     * 广告位加载成功
     */
    void onAdUnitLoaded(AdUnitInfo adUnitInfo);

    /**
     * 广告位加载失败
     */
    void onAdUnitFailedToLoad(AdUnitInfo adUnitInfo);

    /**
     * 广告位展示成功
     */
    void onAdUnitShown(AdUnitInfo adUnitInfo);

    /**
     * 广告位被跳过
     */
    void onAdUnitSkipped(AdUnitInfo adUnitInfo);

    /**
     * 广告位被用户点击
     */
    void onAdUnitClicked(AdUnitInfo adUnitInfo);

    /**
     * 广告位被关闭或者结束
     */
    void onAdUnitClosed(AdUnitInfo adUnitInfo);

    /**
     * 视频开始播放
     */
    void onAdUnitVideoStarted(AdUnitInfo adUnitInfo);

    /**
     * 视频完整播放
     */
    void onAdUnitVideoCompleted(AdUnitInfo adUnitInfo);

    /**
     * 激励视频奖励成功
     */
    void onAdUnitRewarded(AdUnitInfo adUnitInfo);

    /**
     * 激励视频奖励失败
     */
    void onAdUnitRewardFailed(AdUnitInfo adUnitInfo);

}
