/*
 * Feed-ad lifecycle callbacks; the shown, clicked and closed events pass the Feed involved, which
 * may be null.
 */
package com.welsalin.ads.core.api.listener;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.feedlist.Feed;

public interface FeedAdListener {

    void onAdLoaded();

    void onAdFailedToLoad(AdError error);

    void onAdShown(@Nullable Feed feed);

    void onAdClicked(@Nullable Feed feed);

    void onAdClosed(@Nullable Feed feed);
}
