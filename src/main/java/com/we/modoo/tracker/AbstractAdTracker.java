/*
 * A base for per-network readers that each turn a TrackerInfo into AdData2. Every reader receives
 * the context stored when the tracker was built. Subclasses supply all seven readers.
 */
package com.we.modoo.tracker;

import android.content.Context;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.we.modoo.model.AdData2;

import java.util.List;

/**
 * One network's readers, one per ad format; {@link #resolveAdData} picks the reader by the line
 * item's ad type.
 */
public abstract class AbstractAdTracker {
    public final Context context;

    public AbstractAdTracker(Context context) {
        this.context = context;
    }

    public AdData2 resolveAdData(TrackerInfo trackerInfo) {
        // Native and FeedList share the feed reader, and any type not listed here falls through to
        // getDrawAd. A null line item or a null ad type throws before any reader runs.
        switch (trackerInfo.getLineItem().getAdType()) {
            case Banner:
                return getBannerAd(context, trackerInfo);
            case Interstitial:
                return getInterstitialAd(context, trackerInfo);
            case Native:
            case FeedList:
                return getFeedAd(context, trackerInfo);
            case RewardedVideo:
                return getRewardAd(context, trackerInfo);
            case Splash:
                return getSplashAd(context, trackerInfo);
            default:
                return getDrawAd(context, trackerInfo);
        }
    }

    public abstract AdData2 getBannerAd(Context context, TrackerInfo trackerInfo);

    public abstract AdData2 getInterstitialAd(Context context, TrackerInfo trackerInfo);

    public abstract AdData2 getFeedAd(Context context, TrackerInfo trackerInfo);

    /**
     * This is the only reader that resolveAdData never calls; it returns every ad of the load
     * rather than one.
     */
    public abstract List<AdData2> getFeedAdList(Context context, TrackerInfo trackerInfo);

    public abstract AdData2 getRewardAd(Context context, TrackerInfo trackerInfo);

    public abstract AdData2 getSplashAd(Context context, TrackerInfo trackerInfo);

    public abstract AdData2 getDrawAd(Context context, TrackerInfo trackerInfo);
}
