/*
 * Do-nothing IEventCallback whose onEvent discards every EventData it receives.
 */
package com.welsalin.ads.core.api.tracker.custom;

public class EventCallback implements IEventCallback {
    @Override
    public void onEvent(EventData data) {

    }
}
