// Stand-in for the Baidu ad network SDK (an outside ad service, not rebuilt): what the SDK may read; with no
// ad to give it reads nothing.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {

    public static void setPermissionAppList(boolean allow) {
    }

    public static void setPermissionLocation(boolean allow) {
    }

    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionStorage(boolean allow) {
    }
}
