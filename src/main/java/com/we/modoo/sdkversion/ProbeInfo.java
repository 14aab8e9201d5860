/*
 * Returns the version reported by the AdTracker instance, or an empty string if getting the
 * instance or the version throws.
 */
package com.we.modoo.sdkversion;

import com.we.modoo.tracker2.AdTracker;

public final class ProbeInfo {
    public static String getProbeVersion() {
        try {
            return AdTracker.getInstance().getVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }
}
