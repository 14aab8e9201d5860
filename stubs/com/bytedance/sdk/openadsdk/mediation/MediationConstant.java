// Stand-in for the ad network's mediation layer (an outside ad service): its shared constants.
package com.bytedance.sdk.openadsdk.mediation;

public final class MediationConstant {

    private MediationConstant() {
    }

    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY
    }
}
