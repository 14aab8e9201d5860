/*
 * Returns the fixed string 9.3.8 if calling UMConfigure.isDebugLog() succeeds, and an empty string
 * otherwise.
 */
package com.we.modoo.sdkversion;

import com.umeng.commonsdk.UMConfigure;

public final class UMengInfo {
    public static String getUMengVersion() {
        try {
            UMConfigure.isDebugLog();
            return "9.3.8";
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }
}
