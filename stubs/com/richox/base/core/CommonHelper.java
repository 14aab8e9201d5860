/*
 * Stand-in for the rewards SDK's request helpers (see RichOX). The service's address is a setting that points
 * at this machine: the system property richox.custom.domain. The strategies come from a file (StrategyCoreImpl),
 * so their address is not used.
 */
package com.richox.base.core;

import android.content.Context;

import com.richox.base.CommonBuilder;
import com.richox.base.RichOX;

import java.util.HashMap;

public class CommonHelper {

    public static String getROXStrategyUrl(Context context) {
        return "http://127.0.0.1:8080/strategy/";
    }

    /** The service's address for one of its modules. */
    public static String getCustomDomain(Context context, String module) {
        return System.getProperty("richox.custom.domain", "http://127.0.0.1:8080/") + module;
    }

    /** What every request to the service carries: the app, the device, the channel and the time. */
    public static HashMap<String, Object> generateBaseParams(Context context) {
        CommonBuilder settings = RichOX.getSettings();
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", settings.getAppId());
        params.put("device_id", settings.getDeviceId());
        params.put("channel", settings.getChannel());
        params.put("package_name", context.getPackageName());
        params.put("sdk_version", RichOX.getVersionName());
        params.put("timestamp", System.currentTimeMillis());
        return params;
    }
}
