/*
 * Declares the controls shared by every ad format: the unit id, loading with its loading and ready
 * checks, line-item filtering, muting and network configs.
 */
package com.we.modoo.adapi;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.we.modoo.adbase.AdController;

import java.util.List;

/**
 * What every public ad class offers, whatever its format.
 */
public interface IAd {

    void setAdUnitId(String adUnitId);

    void loadAd();

    boolean isLoading();

    boolean isReady();

    void setLineItemFilter(LineItemFilter filter);

    void setMuted(boolean muted);

    void setNetworkConfigs(NetworkConfigs networkConfigs);

    List<AdController> getRaList();
}
