// Stand-in for the ad network's mediation layer (an outside ad service): the mediation state of a loaded ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {

    boolean isReady();

    boolean isExpress();

    boolean hasDislike();

    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
