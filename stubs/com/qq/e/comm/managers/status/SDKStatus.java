// Stand-in for the GDT ad network SDK (an outside ad service, not rebuilt): its version.
package com.qq.e.comm.managers.status;

public class SDKStatus {

    public static String getIntegrationSDKVersion() {
        return "0";
    }
}
