// Stand-in for the ad network's SDK (an outside ad service): one "not interested" reason.
package com.bytedance.sdk.openadsdk;

public interface FilterWord {
}
