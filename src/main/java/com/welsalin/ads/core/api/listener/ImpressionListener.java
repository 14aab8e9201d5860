/*
 * Deprecated listener with a single impression callback.
 */
package com.welsalin.ads.core.api.listener;

@Deprecated
public interface ImpressionListener {

    void onImpression();
}
