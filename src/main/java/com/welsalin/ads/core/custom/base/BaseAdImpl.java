/*
 * Holds the state shared by the ad format bases in this package: the line item, the listeners and
 * the configuration objects. It also supplies defaults for readiness and header bidding: readiness
 * checks return true, and the bidding hooks do nothing. The line item and listeners come in
 * through a constructor. AdConfig, NetworkConfigs and SecondaryLineItem arrive later through
 * setters, so their getters return null until those setters run. Format-specific subclasses add
 * loading, showing and view methods, and override whichever defaults they need.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

public abstract class BaseAdImpl {

    /**
     * Uses the runtime class, so each concrete subclass gets its own simple name rather than
     * BaseAdImpl.
     */
    public String TAG = getClass().getSimpleName();

    private NetworkConfigs networkConfigs;
    private AdConfig adConfig;
    public ILineItem lineItem;
    private AdListener adListener;
    private HeaderBiddingListener headerBiddingListener;
    private SecondaryLineItem secondaryLineItem;

    /**
     * Leaves the header bidding listener null, so getHeaderBiddingListener returns null for
     * objects built this way.
     */
    public BaseAdImpl(Context context, ILineItem lineItem, AdListener adListener) {
        this.lineItem = lineItem;
        this.adListener = adListener;
    }

    public BaseAdImpl(Context context, ILineItem lineItem, AdListener adListener, HeaderBiddingListener headerBiddingListener) {
        this.lineItem = lineItem;
        this.adListener = adListener;
        this.headerBiddingListener = headerBiddingListener;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public HeaderBiddingListener getHeaderBiddingListener() {
        return headerBiddingListener;
    }

    /**
     * Default has no lifecycle listener; subclasses override this to supply one.
     */
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    /**
     * Returns null when setNetworkConfigs has not run or was given null; otherwise the lookup by
     * class is passed to the stored NetworkConfigs.
     */
    public <C> C getNetworkConfig(Class<C> clazz) {
        if (networkConfigs != null) {
            return networkConfigs.getNetworkConfig(clazz);
        }
        return null;
    }

    /**
     * Unlike getNetworkConfig, a missing NetworkConfigs does not yield null directly; the static
     * global lookup answers instead.
     */
    public <C> C getNetworkConfigOrGlobal(Class<C> clazz) {
        if (networkConfigs != null) {
            return networkConfigs.getNetworkConfigOrGlobal(clazz);
        }
        return NetworkConfigs.getGlobalNetworkConfig(clazz);
    }

    public NetworkConfigs getNetworkConfigs() {
        return networkConfigs;
    }

    public Object getNetworkAd() {
        return null;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    /**
     * A subclass that does not override this reports ready at all times.
     */
    public boolean isReady() {
        return true;
    }

    public boolean isHeaderBiddingReady() {
        return true;
    }

    /**
     * Both header bidding overloads and the win and loss notices do nothing by default, so
     * subclasses without bidding support can ignore them.
     */
    public void headerBidding() {

    }

    public void headerBidding(int winPrice) {

    }

    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {

    }

    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {

    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        this.networkConfigs = networkConfigs;
    }

    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
    }
}
