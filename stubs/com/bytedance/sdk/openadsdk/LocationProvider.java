// Stand-in for the ad network's SDK (an outside ad service): a location the app hands to the network.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {

    double getLatitude();

    double getLongitude();
}
