/*
 * Empty subclass that start launches for PORTRAIT; all its behaviour comes from
 * UnitySplashActivity.
 */
package com.welsalin.ads.core.api.ad.splash;

public class UnitySplashPortraitActivity extends UnitySplashActivity {
}
