package com.welsalin.ads.core.api.ad.splash;

public interface SplashOrientation {

  /**
   * no fixed orientation
   */
  int UNSPECIFIED = 0;

  /**
   * portrait mode
   */
  int PORTRAIT = 1;

  /**
   * landscape mode
   */
  int LANDSCAPE = 2;
}
