// Stand-in for the ad network's SDK (an outside ad service): the reasons an ad offers for "not interested".
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {

    List<FilterWord> getFilterWords();
}
