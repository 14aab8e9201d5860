/* Stand-in for the analytics SDK's configuration (an outside SDK, not rebuilt here): its debug log is off. */
package com.umeng.commonsdk;

public class UMConfigure {

    public static boolean isDebugLog() {
        return false;
    }
}
