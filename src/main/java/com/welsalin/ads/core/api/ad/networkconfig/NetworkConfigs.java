/*
 * Holds ad network configuration objects, at most one per concrete class, and looks them up by
 * exact class. A Builder collects configs, dropping nulls and any later instance of a class it
 * already holds, and build hands its list to the new instance. Lookups can also use the SDK-wide
 * configs from WelsaLinAds.getDefault(), which getNetworkConfigOrGlobal consults only when the
 * local list has no match.
 */
package com.welsalin.ads.core.api.ad.networkconfig;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class NetworkConfigs {

  public List<NetworkConfig> configs;

  static {
    StringDecoder.decode("");
  }

  public static Builder Builder() {
    return new Builder();
  }

  public static <T> T getGlobalNetworkConfig(Class<T> configClass) {
    // Returns null when no global configs are set, so callers must handle null both in that case
    // and when the class is not found.
    NetworkConfigs networkConfigs =
        WelsaLinAds.getDefault().getGlobalNetworkConfigs();

    if (networkConfigs != null) {
      return networkConfigs.getNetworkConfig(configClass);
    }

    return null;
  }

  /**
   * Get AdNetwork config.
   *
   * @param configClass class of config. Typically this is something that
   * extends {@link NetworkConfig}
   */
  public <T> T getNetworkConfig(Class<T> configClass) {
    for (NetworkConfig config : this.configs) {
      // This is an exact class comparison: a subclass of configClass does not match, and the first
      // match in insertion order wins.
      if (config.getClass() == configClass) {
        return (T) config;
      }
    }

    return null;
  }

  public <T> T getNetworkConfigOrGlobal(Class<T> configClass) {
    // A null here can also mean the local list lacks that class, which is what triggers the global
    // fallback.
    T networkConfig = getNetworkConfig(configClass);
    if (networkConfig != null) {
      return networkConfig;
    } else {
      return getGlobalNetworkConfig(configClass);
    }
  }

  private NetworkConfigs(Builder builder) {
    // The builder's list is shared, not copied, so configs added to the builder after build also
    // appear in this instance.
    this.configs = builder.configs;
  }

  public static class Builder {

    public List<NetworkConfig> configs;

    private Builder() {
      this.configs = new ArrayList<>();
    }

    public Builder addConfig(NetworkConfig config) {
      if (config != null) {
        boolean exist = false;
        for (NetworkConfig networkConfig : configs) {
          // Runtime classes are compared exactly, so a subclass instance and an instance of its
          // parent can both be added.
          if (networkConfig.getClass() == config.getClass()) {
            exist = true;
            LogUtil.e(StringDecoder.decode(""), StringDecoder.decode(""));
          }
        }

        // On a duplicate the earlier config is kept and the new one is dropped after the error
        // log.
        if (!exist) {
          configs.add(config);
        }
      } else {
        LogUtil.e(StringDecoder.decode(""), StringDecoder.decode(""));
      }

      return this;
    }

    public NetworkConfigs build() {
      return new NetworkConfigs(this);
    }
  }
}
