/*
 * Receives a bid outcome: a response carrying the eCPM, or an AdError.
 */
package com.welsalin.ads.core.api.listener;

public interface HeaderBiddingListener {
	void onBidSuccess(HeaderBiddingResponse response);

	void onBidFailed(AdError error);
}
