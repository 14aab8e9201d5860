// Stand-in for the GDT ad network SDK (an outside ad service, not rebuilt): splash callbacks.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long remainingMillis);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
