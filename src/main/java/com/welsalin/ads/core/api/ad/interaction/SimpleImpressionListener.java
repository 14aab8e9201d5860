/*
 * No-op ImpressionListener, so subclasses can override only the callbacks they need.
 */
package com.welsalin.ads.core.api.ad.interaction;

@Deprecated
public class SimpleImpressionListener implements ImpressionListener {

    @Override
    public void onImpression() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onHiden() {

    }
}
