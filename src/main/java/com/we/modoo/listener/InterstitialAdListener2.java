/*
 * Interstitial line-item events together with its video's start and end.
 */
package com.we.modoo.listener;

public interface InterstitialAdListener2 extends AdEventListener, VideoAdListener {
}
