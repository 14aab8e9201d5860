/* Stand-in for a module of the rewards service's SDK (see com.richox.base.RichOX), asked only for its version. */
package com.richox.share;

import com.richox.base.RichOX;

public class RichOXShare {

    public static String getVersionName() {
        return RichOX.getVersionName();
    }
}
