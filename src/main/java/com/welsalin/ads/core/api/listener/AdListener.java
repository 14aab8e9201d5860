/*
 * Lifecycle callbacks: loaded, or failed with an AdError, then shown, clicked and closed.
 */
package com.welsalin.ads.core.api.listener;

public interface AdListener {

	void onAdLoaded();

	void onAdFailedToLoad(AdError error);

	void onAdShown();

	void onAdClicked();

	void onAdClosed();
}
