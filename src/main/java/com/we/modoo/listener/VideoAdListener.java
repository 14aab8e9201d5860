/*
 * Start and end of an ad's video, by placement id.
 */
package com.we.modoo.listener;

public interface VideoAdListener {

    void onVideoAdStarted(String placementId);

    void onVideoAdEnded(String placementId);
}
