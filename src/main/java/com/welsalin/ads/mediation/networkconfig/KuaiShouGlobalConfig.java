/*
 * Holds one KuaiShou-wide option, whether to show a notification. Callers get a builder from the
 * static Builder(), chain showNotification, then call build(). The built config keeps a reference
 * to that builder and does not copy its field, so a later setter call on the same builder changes
 * what showNotification() reports. getDefaultAppName is a separate helper that reads the app's
 * label from the package manager.
 */
package com.welsalin.ads.mediation.networkconfig;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

public class KuaiShouGlobalConfig extends NetworkConfig {

    private Builder builder;
    private static String tag = "KuaiShouGlobalConfig";



    public static Builder Builder() {
        return new Builder();
    }

    public static String getTag() { return tag; }

    /**
     * Returns an empty string if the lookup or the cast to String fails, because both Exception
     * and Error are caught.
     */
    public static String getDefaultAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception | Error e) {
            e.printStackTrace();
            appName = "";
        }
        return appName;
    }

    public boolean showNotification() {
        return Builder.getShowNotification(builder);
    }



    private KuaiShouGlobalConfig(Builder builder) {
        this.builder = builder;
    }

    static public class Builder {
        /**
         * Stays true unless showNotification(false) is called.
         */
        private boolean showNotification = true;


        public KuaiShouGlobalConfig build() {
            return new KuaiShouGlobalConfig(this);
        }

        public Builder showNotification(boolean showNotification) {
            LogUtil.d(tag, "showNotification: " + showNotification);
            this.showNotification = showNotification;
            return this;
        }

        public static boolean getShowNotification(Builder builder) {
            return builder.showNotification;
        }

    }
}
