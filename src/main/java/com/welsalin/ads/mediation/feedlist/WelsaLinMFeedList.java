/*
 * Runs a nested FeedList configured for the line item's network ad unit and relays its results
 * through this adapter. loadAd copies the native layout, network configs, mute flag, count and
 * express size onto the nested list before starting it. The nested list's listener forwards click,
 * close, load, failure and show events to this adapter's feed listener. Feeds are read straight
 * from the nested list, and destroy tears it down.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.mediation.helper.WelsaLinMHelper;

import java.util.List;

/**
 * Wraps a nested FeedList marked as WelsaLinM for the line item's ad unit. Loading, rendering and
 * events are delegated to it.
 */
public class WelsaLinMFeedList extends CustomFeedList {
    private FeedList feedList;

    public WelsaLinMFeedList(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
        // The nested list is created once here, so destroy and repeated loadAd calls act on the
        // same instance.
        feedList = new FeedList(context);
        feedList.setAdUnitId(iLineItem.getNetworkAdUnitId());
        feedList.setIsWelsaLinM(true, iLineItem.getAdUnit());
    }

    @Override
    public void destroy() {
        if (feedList != null) {
            feedList.destroy();
        }
    }

    @Override
    public View getView(@NonNull Object o, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // No view is built here; this adapter returns null for every ad.
        return null;
    }

    @Override
    public List<Feed> getFeedList() {
        return feedList.getFeedList();
    }

    @Override
    public String getNetworkSdkVersion() {
        return WelsaLinMHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return WelsaLinMHelper.getMediationVersion();
    }

    @Override
    public void loadAd() {
        if (feedList != null) {
            feedList.setNativeAdLayout(getNativeAdLayout());
            feedList.setNetworkConfigs(getNetworkConfigs());
            feedList.setMuted(getAdConfig().isMuted());
            feedList.setCount(getCount());
            feedList.setExpressAdSize(getAdConfig().getExpressAdSize());
            // Each callback first runs the listener's own default handling and then reports to
            // this adapter's listener, dropping the line item argument.
            feedList.setADListener(new com.welsalin.ads.core.api.listener.newapi.FeedAdListener() {
                @Override
                public void onAdClicked(ILineItem lineItem, @Nullable Feed feed) {
                    super.onAdClicked(lineItem, feed);
                    getFeedAdListener().onAdClicked(feed);
                }

                @Override
                public void onAdClosed(ILineItem lineItem, @Nullable Feed feed) {
                    super.onAdClosed(lineItem, feed);
                    getFeedAdListener().onAdClosed(feed);
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    getFeedAdListener().onAdFailedToLoad(adError);
                }

                @Override
                public void onAdLoaded(ILineItem lineItem) {
                    super.onAdLoaded(lineItem);
                    getFeedAdListener().onAdLoaded();
                }

                @Override
                public void onAdShown(ILineItem lineItem, @Nullable Feed feed) {
                    super.onAdShown(lineItem, feed);
                    getFeedAdListener().onAdShown(feed);
                }
            });
            // Loading starts only after every setting above is applied, so the request uses them.
            feedList.loadAd();
        }
    }
}
