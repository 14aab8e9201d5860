/*
 * Defines the contract for an ad loader over controllers of type T. Callers configure it with an
 * ad unit config and listeners, start it, query loading state and the current, pending and loaded
 * ads, look up the ad built for a line item, and finally release it.
 */
package com.we.modoo.adloader;

import com.we.modoo.adbase.AdController;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.listener.AdEventListener;
import com.we.modoo.listener.FeedAdListener2;

import java.util.List;

public abstract class AdLoader2<T extends AdController> {

    public abstract void setAdConfig(AdUnitConfig adConfig);

    public abstract boolean isLoading();

    public abstract T getCurrentAd();

    public abstract List<T> getPendingAds();

    public abstract List<T> getLoadedAds();

    public abstract void setEventListener(AdEventListener listener);

    public abstract void setLoadListener(FeedAdListener2 listener);

    public abstract void start();

    public abstract void release();

    public abstract T getAdForLineItem(MediationLineItem lineItem);
}
