/*
 * Receives EventManager's events; EventManager itself only calls onRealName.
 */
package com.fenvitro.unified.antiaddiction.api.event;

public interface EventCallback {

    void onRealName(RealNameEvent event);

    void onTimeLimit(TimeLimitEvent event);
}
