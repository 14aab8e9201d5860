// Stand-in for the ad network's SDK (an outside ad service): an ad's image.
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    String getImageUrl();

    boolean isValid();
}
