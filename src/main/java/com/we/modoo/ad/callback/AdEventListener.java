/*
 * Gathers the start, load and swipe-state callbacks with interstitial and banner events into one
 * listener. Visibility changes, failures with an error type and status code, an interstitial shown
 * with its content height and scroll offset, and a banner load with its content size all reach a
 * single implementation.
 */
package com.we.modoo.ad.callback;

import com.we.modoo.swipe.NestedSwipeChild;
import com.we.modoo.swipe.NestedSwipeParent;

public interface AdEventListener extends
        AdStartListener,
        AdLoadListener,
        AdEventDispatcher {

    void onInterstitialVisibility(
            NestedSwipeParent parent,
            boolean isVisible
    );

    void onInterstitialShown(
            NestedSwipeParent parent,
            int contentHeight,
            int contentScrollOffset
    );

    void onBannerVisibility(
            NestedSwipeChild child,
            boolean isVisible
    );

    void onInterstitialFailed(
            NestedSwipeParent parent,
            int errorType,
            int statusCode);

    void onBannerFailed(
            NestedSwipeChild child,
            int errorType,
            int statusCode);

    void onBannerLoaded(NestedSwipeChild child, int statusCode, int contentSize);

}
