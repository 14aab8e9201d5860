/*
 * Callback contract that receives each tracked event as one EventData object.
 */
package com.welsalin.ads.core.api.tracker.custom;

public interface IEventCallback {
    void onEvent(EventData event);
}
