/*
 * Base type for ad network settings; TAG holds the runtime class's simple name, so each subclass
 * gets its own tag.
 */
package com.welsalin.ads.core.api.ad.networkconfig;

public class NetworkConfig {

  public String TAG = getClass().getSimpleName();

  public NetworkConfig() {
  }
}
