// Stand-in for the GDT ad network SDK (an outside ad service, not rebuilt): splash callbacks with zoom-out.
package com.qq.e.ads.splash;

public interface SplashADZoomOutListener extends SplashADListener {

    void onZoomOut();

    void onZoomOutPlayFinish();

    boolean isSupportZoomOut();
}
