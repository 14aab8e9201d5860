// Stand-in for the ad network's mediation layer (an outside ad service): the server's settings for a custom
// network adapter.
package com.bytedance.sdk.openadsdk.mediation.custom;

public interface MediationCustomServiceConfig {

    /** The placement id of the custom network. */
    String getADNNetworkSlotId();
}
