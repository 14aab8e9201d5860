// Stand-in for the Baidu ad network SDK (an outside ad service, not rebuilt): splash callbacks.
package com.baidu.mobads.sdk.api;

public interface SplashAdListener {

    void onADLoaded();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdDismissed();

    void onAdClick();
}
