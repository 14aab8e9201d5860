/*
 * Contract for the SDK's central framework object. It covers initialization with a context and app
 * id, and global and per-network debug and test settings. It also covers GDPR consent and personal
 * recommendation switches, line item filtering, event callback registration, segment targeting and
 * a debug page. getGlobalNetworkConfigs, getSegment and getGlobal are marked Nullable, so callers
 * must handle null.
 */
package com.welsalin.ads.core.internal.framework;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.segment.Segment;
import com.welsalin.ads.core.api.tracker.custom.EventCallback;
import com.welsalin.ads.core.internal.adconfig.model.Global;

public interface IFramework {
    void init(Context context, String appId);

    Context getContext();

    String getAppId();

    void setGlobalNetworkConfigs(NetworkConfigs networkConfigs);

    @Nullable
    NetworkConfigs getGlobalNetworkConfigs();

    /**
     * Comes in two overloads, one without a network and one scoped to a single Network;
     * isNetworkDebugMode reads the setting for a given network.
     */
    void setNetworkDebugMode(boolean debugMode);

    void setNetworkDebugMode(Network network, boolean debugMode);

    /**
     * Comes in the same pair of overloads as debug mode, with isNetworkTestMode reading the
     * per-network value.
     */
    void setNetworkTestMode(boolean testMode);

    void setNetworkTestMode(Network network, boolean testMode);

    boolean isNetworkDebugMode(Network network);

    boolean isNetworkTestMode(Network network);

    boolean isInited();

    void release();

    boolean isGdprConsent();

    void setGdprConsent(boolean consent);

    boolean isOverseaSdk();

    void setTestMode(boolean testMode);

    boolean isTestMode();

    String getTestServer();

    void setTestServer(String server);

    void setLineItemFilter(LineItemFilter lineItemFilter);

    LineItemFilter getLineItemFilter();

    void registerEventCallback(EventCallback eventCallback);

    void unRegisterEventCallback(EventCallback eventCallback);

    boolean isLogEnable();

    void setLogEnable(boolean enable);

    void setPersonalRecommend(boolean state);
    boolean getPersonalRecommendState();

    void setSegment(Segment segment);

    @Nullable
    Segment getSegment();

    int getVersionCode();

    boolean checkPrEnable();

    void onBackPressed(Activity activity);

    @Nullable
    Global getGlobal();

    void setDownloadConfirmNetwork(int downloadConfirmNetwork);

    int getDownloadConfirmNetwork();

    String getUid();

    String getOAID();

    void showDebugPage();
}
