/*
 * Empty subclass that start launches for LANDSCAPE; all its behaviour comes from
 * UnitySplashActivity.
 */
package com.welsalin.ads.core.api.ad.splash;

public class UnitySplashLandscapeActivity extends UnitySplashActivity {
}
