// Stand-in for the ad network's mediation layer (an outside ad service): the user facts that pick a traffic
// segment.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfigUserInfoForSegment {
}
