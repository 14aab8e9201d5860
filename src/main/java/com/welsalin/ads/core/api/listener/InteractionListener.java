/*
 * Deprecated listener for impression and click events.
 */
package com.welsalin.ads.core.api.listener;

@Deprecated
public interface InteractionListener {

    void onImpression();

    void onClick();
}
