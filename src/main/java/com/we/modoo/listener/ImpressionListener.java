package com.we.modoo.listener;

/**
 * A splash ad was skipped: its impression ended before the ad's own end.
 */
public interface ImpressionListener {

    void onImpression(String placementId);
}
