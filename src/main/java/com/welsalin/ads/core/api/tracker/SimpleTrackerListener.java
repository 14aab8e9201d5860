/*
 * Implements every TrackerListener callback with an empty body, so a subclass overrides only the
 * events it needs and inherits no-ops for the rest. Each TrackerInfo callback covers a line-item
 * event and each AdUnitInfo callback covers an ad-unit event. None of the bodies reads its
 * argument.
 */
package com.welsalin.ads.core.api.tracker;

public class SimpleTrackerListener implements TrackerListener {
    /**
     * An override must keep the exact parameter type. A subclass method taking a different type
     * becomes an overload, and the tracker never calls it.
     */
    @Override
    public void onAdRequest(TrackerInfo info) {

    }

    @Override
    public void onAdLoaded(TrackerInfo info) {

    }

    @Override
    public void onAdFailedToLoad(TrackerInfo info) {

    }

    @Override
    public void onAdShown(TrackerInfo info) {

    }

    @Override
    public void onAdCallShow(TrackerInfo info) {

    }

    @Override
    public void onAdUnitCallShow(AdUnitInfo info) {

    }

    @Override
    public void onAdSkipped(TrackerInfo info) {

    }

    @Override
    public void onAdClicked(TrackerInfo info) {

    }

    @Override
    public void onAdClosed(TrackerInfo info) {

    }

    @Override
    public void onVideoStarted(TrackerInfo info) {

    }

    @Override
    public void onVideoCompleted(TrackerInfo info) {

    }

    @Override
    public void onRewarded(TrackerInfo info) {

    }

    @Override
    public void onRewardFailed(TrackerInfo info) {

    }

    /**
     * From here on every callback takes AdUnitInfo; overriding one with a TrackerInfo parameter
     * would not compile as an override.
     */
    @Override
    public void onAdUnitRequest(AdUnitInfo info) {

    }

    @Override
    public void onAdUnitLoaded(AdUnitInfo info) {

    }

    @Override
    public void onAdUnitFailedToLoad(AdUnitInfo info) {

    }

    @Override
    public void onAdUnitShown(AdUnitInfo info) {

    }

    @Override
    public void onAdUnitSkipped(AdUnitInfo info) {

    }

    @Override
    public void onAdUnitClicked(AdUnitInfo info) {

    }

    @Override
    public void onAdUnitClosed(AdUnitInfo info) {

    }

    @Override
    public void onAdUnitVideoStarted(AdUnitInfo info) {

    }

    @Override
    public void onAdUnitVideoCompleted(AdUnitInfo info) {

    }

    @Override
    public void onAdUnitRewarded(AdUnitInfo info) {

    }

    @Override
    public void onAdUnitRewardFailed(AdUnitInfo info) {

    }
}
