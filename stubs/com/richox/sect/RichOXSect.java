/* Stand-in for a module of the rewards service's SDK (see com.richox.base.RichOX), asked only for its version. */
package com.richox.sect;

import com.richox.base.RichOX;

public class RichOXSect {

    public static String getVersionName() {
        return RichOX.getVersionName();
    }
}
