/*
 * Callback contract for feed ads that mirrors BaseAdListener's method names but does not extend
 * it. Its show, close and click callbacks also take a nullable source Feed, so a BaseAdListener
 * implementation does not satisfy it.
 */
package com.welsalin.ads.core.api.listener.newapi.base;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;

public interface BaseFeedAdListener {
    void onAdLoaded(ILineItem lineItem);

    void onAdFailedToLoad(AdError adError);

    void onAdShown(ILineItem lineItem, @Nullable Feed sourceFeed);

    void onAdClosed(ILineItem lineItem, @Nullable Feed sourceFeed);

    void onAdClicked(ILineItem lineItem, @Nullable Feed sourceFeed);
}
