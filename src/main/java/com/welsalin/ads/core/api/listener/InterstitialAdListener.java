/*
 * Adds video start and completion events to the base ad lifecycle.
 */
package com.welsalin.ads.core.api.listener;

public interface InterstitialAdListener extends AdListener {

	void onVideoStarted();

	void onVideoCompleted();
}
