/* Stand-in for a module of the rewards service's SDK (see com.richox.base.RichOX), asked only for its version. */
package com.richox.strategy.stage;

import com.richox.base.RichOX;

public class ROXStageStrategy {

    public static String getVersionName() {
        return RichOX.getVersionName();
    }
}
