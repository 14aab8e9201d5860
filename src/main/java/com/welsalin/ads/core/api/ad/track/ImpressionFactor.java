package com.welsalin.ads.core.api.ad.track;

public interface ImpressionFactor {

  /**
   * Return minimum percentage view an Ad needs to be on screen to count as viewable impression.
   */
  int getMinPercentageViewed();

  /**
   * Return minimum time in milliseconds an Ad needs to be on screen, for it to count as viewable
   * impression.
   */
  int getMinTimeViewed();

  /**
   * Return minimum px required to be visible on screen
   */
  Integer getMinVisiblePx();
}
