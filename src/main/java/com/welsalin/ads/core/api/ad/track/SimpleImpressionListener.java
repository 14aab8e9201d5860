/*
 * Empty ImpressionListener, so callers can override only the callbacks they need.
 */
package com.welsalin.ads.core.api.ad.track;

public class SimpleImpressionListener implements ImpressionListener {

  @Override public void onVisible() {
  }

  @Override public void onImpression() {
  }

  @Override public void onHidden() {
  }
}
