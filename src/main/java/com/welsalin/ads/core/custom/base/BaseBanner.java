/*
 * Base for banner adapters. It captures the screen width at construction and maps the line item's
 * banner size and network to the pixel width and height the banner should get. Subclasses supply
 * the view, the loading and the teardown. getWidth and getHeight read lineItem on every call, so
 * lineItem must be non-null before they are used. The remaining overrides only call the BaseAdImpl
 * versions.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;
import android.view.View;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.BannerData;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

public abstract class BaseBanner extends BaseAdImpl {

    /**
     * Screen width in pixels, read once from the display metrics at construction; nothing in this
     * class refreshes it afterwards. It serves as the full-width size in getWidth.
     */
    public int SIZE_MATCH_PARENT;
    private Context context;

    public BaseBanner(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        initScreenWidth(context);
    }

    public BaseBanner(Context context, ILineItem lineItem, AdListener adListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
        initScreenWidth(context);
    }

    /**
     * Both constructors call this, so context and SIZE_MATCH_PARENT are set before any size query.
     * The application context is kept for the later ScreenUtil.dp2px calls, and a null context
     * throws NullPointerException here.
     */
    private void initScreenWidth(Context context) {
        this.context = context.getApplicationContext();
        SIZE_MATCH_PARENT = this.context.getResources().getDisplayMetrics().widthPixels;
    }

    public abstract View getAdView();

    public abstract void loadAd();

    public abstract void destroy();

    /**
     * The switch is on an enum, so a null getBannerAdSize result throws NullPointerException, and
     * sizes not listed fall back to the full screen width. Example: on a screen 1080 pixels wide,
     * a BANNER_320_50 line item from GDT gets 1080. The same size from a network other than
     * FACEBOOK or GDT gets ScreenUtil.dp2px(context, 320).
     */
    public int getWidth() {
        switch (lineItem.getBannerAdSize()) {
            case BANNER_320_50:
                // FACEBOOK and GDT span the whole width at this size; for the 320x100 and 300x250
                // sizes below, only FACEBOOK does.
                if (lineItem.getNetwork() == Network.FACEBOOK || lineItem.getNetwork() == Network.GDT) {
                    return SIZE_MATCH_PARENT;
                } else {
                    return ScreenUtil.dp2px(context, 320);
                }
            case BANNER_320_100:
                if (lineItem.getNetwork() == Network.FACEBOOK) {
                    return SIZE_MATCH_PARENT;
                } else {
                    return ScreenUtil.dp2px(context, 320);
                }
            case BANNER_300_250:
                if (lineItem.getNetwork() == Network.FACEBOOK) {
                    return SIZE_MATCH_PARENT;
                } else {
                    return ScreenUtil.dp2px(context, 300);
                }
            // These two sizes get their fixed width for every network, with no network-specific
            // branch.
            case BANNER_468_60:
                return ScreenUtil.dp2px(context, 468);
            case BANNER_728_90:
                return ScreenUtil.dp2px(context, 728);
        }
        return SIZE_MATCH_PARENT;
    }

    /**
     * Heights are fixed per size, with 50 as the fallback. So an unlisted size gets the full
     * screen width and a height of ScreenUtil.dp2px(context, 50).
     */
    public int getHeight() {
        switch (lineItem.getBannerAdSize()) {
            case BANNER_320_50:
                return ScreenUtil.dp2px(context, 50);
            case BANNER_320_100:
                // FACEBOOK's 320x100 banner is given a height of 90 instead of 100.
                if (lineItem.getNetwork() == Network.FACEBOOK) {
                    return ScreenUtil.dp2px(context, 90);
                } else {
                    return ScreenUtil.dp2px(context, 100);
                }
            case BANNER_300_250:
                return ScreenUtil.dp2px(context, 250);
            case BANNER_468_60:
                return ScreenUtil.dp2px(context, 60);
            case BANNER_728_90:
                return ScreenUtil.dp2px(context, 90);
        }
        return ScreenUtil.dp2px(context, 50);
    }

    /**
     * Returns a fresh, default BannerData on each call unless a subclass overrides it to fill one
     * in.
     */
    public BannerData getBannerData() {
        return new BannerData();
    }

    /**
     * Every override from here down only calls super, so behaviour matches BaseAdImpl: unset
     * configs give null, readiness gives true and the bidding hooks do nothing.
     */
    @Override
    public AdConfig getAdConfig() {
        return super.getAdConfig();
    }

    @Override
    public AdListener getAdListener() {
        return super.getAdListener();
    }

    @Override
    public HeaderBiddingListener getHeaderBiddingListener() {
        return super.getHeaderBiddingListener();
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return super.getLifecycleListener();
    }

    @Override
    public <C> C getNetworkConfig(Class<C> clazz) {
        return super.getNetworkConfig(clazz);
    }

    @Override
    public <C> C getNetworkConfigOrGlobal(Class<C> clazz) {
        return super.getNetworkConfigOrGlobal(clazz);
    }

    @Override
    public NetworkConfigs getNetworkConfigs() {
        return super.getNetworkConfigs();
    }

    @Override
    public boolean isReady() {
        return super.isReady();
    }

    @Override
    public boolean isHeaderBiddingReady() {
        return super.isHeaderBiddingReady();
    }

    @Override
    public void headerBidding() {
        super.headerBidding();
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        super.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        super.notifyHeaderBiddingLoss(bidLossNotice);
    }

    /**
     * The value is kept in BaseAdImpl's private field. A subclass that overrides this without
     * calling super leaves getSecondaryLineItem returning null.
     */
    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        super.setSecondaryLineItem(secondaryLineItem);
    }
}
