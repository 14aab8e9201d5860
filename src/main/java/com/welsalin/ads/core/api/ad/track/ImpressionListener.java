package com.welsalin.ads.core.api.ad.track;

public interface ImpressionListener {

  /**
   * Callback called when view of the ad is becoming visible
   */
  void onVisible();

  /**
   * Callback called when view impression requirements are met.
   */
  void onImpression();

  /**
   * Callback called when ad is not visible on a screen anymore.
   */
  void onHidden();
}
