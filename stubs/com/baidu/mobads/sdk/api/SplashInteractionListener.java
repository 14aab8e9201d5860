// Stand-in for the Baidu ad network SDK (an outside ad service, not rebuilt): splash callbacks with caching.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener extends SplashAdListener {

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onLpClosed();
}
