/*
 * No-op adapter for feed ad callbacks, for subclasses that override only the events they handle.
 * It stands apart from AdListener because its shown, closed and clicked callbacks also receive the
 * source Feed.
 */
package com.welsalin.ads.core.api.listener.newapi;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.base.BaseFeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

public class FeedAdListener implements BaseFeedAdListener {

    @Override
    public void onAdLoaded(ILineItem lineItem) {}

    @Override
    public void onAdFailedToLoad(AdError adError) {}

    /**
     * sourceFeed is annotated nullable, so an override must handle a null feed.
     */
    @Override
    public void onAdShown(ILineItem lineItem, @Nullable Feed sourceFeed) {}

    @Override
    public void onAdClosed(ILineItem lineItem, @Nullable Feed sourceFeed) {}

    @Override
    public void onAdClicked(ILineItem lineItem, @Nullable Feed sourceFeed) {}

}
