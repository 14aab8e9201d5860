/*
 * Result of a header-bidding request for one placement: the bid response on success, else the
 * error.
 */
package com.we.modoo.listener;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;

public interface HeaderBiddingListener2 {

    void onHeaderBiddingLoaded(String placementId, HeaderBiddingResponse response);

    void onHeaderBiddingFailed(String placementId, AdError error);
}
