/*
 * Deprecated callback that receives a single visibility flag.
 */
package com.welsalin.ads.core.api.listener;

@Deprecated
public interface VisibilityChangeListener {

    void onVisibilityChange(boolean isVisible);
}
