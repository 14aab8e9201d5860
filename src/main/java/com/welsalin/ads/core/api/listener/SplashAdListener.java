/*
 * Adds a skip event to the base ad lifecycle callbacks.
 */
package com.welsalin.ads.core.api.listener;

public interface SplashAdListener extends AdListener {

	void onAdSkipped();
}
