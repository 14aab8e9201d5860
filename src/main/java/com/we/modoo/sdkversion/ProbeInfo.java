package com.we.modoo.sdkversion;

import com.fodlab.probe.ProbeManager;

public final class ProbeInfo {
    public static String getProbeVersion() {
        try {
            return ProbeManager.getInstance().getVersionName();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }
}
