/*
 * No-op FeedAdListener, so callers override just the events they need; the nullable Feed arguments
 * are ignored here.
 */
package com.welsalin.ads.core.api.listener;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.feedlist.Feed;

public class SimpleFeedAdListener implements FeedAdListener {
	@Override
	public void onAdLoaded() {

	}

	@Override
	public void onAdFailedToLoad(AdError error) {

	}

	@Override
	public void onAdShown(@Nullable Feed feed) {

	}

	@Override
	public void onAdClicked(@Nullable Feed feed) {

	}

	@Override
	public void onAdClosed(@Nullable Feed feed) {

	}

}
