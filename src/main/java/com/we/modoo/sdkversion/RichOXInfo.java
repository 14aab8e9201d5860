/*
 * Collects version strings from several imported library classes, with one static getter for each.
 * Every getter swallows any Exception or Error, including a class missing at runtime, and returns
 * an empty string. Unlike the other version helpers in this package, these getters print no stack
 * trace.
 */
package com.we.modoo.sdkversion;

import com.richox.base.RichOX;
import com.richox.sdk.RichOXH5;
import com.richox.sect.RichOXSect;
import com.richox.share.RichOXShare;
import com.richox.strategy.stage.ROXStageStrategy;
import com.richox.toolbox.RichOXToolbox;
import com.we.modoo.roxmodule.ModuleClient;

public final class RichOXInfo {
    public static String getRichOXVersion() {
        try {
            // Only a throw maps to an empty string; whatever getVersionName returns, null
            // included, is passed back unchanged.
            return RichOX.getVersionName();
        } catch (Exception | Error ignore) {
            return "";
        }
    }

    public static String getRichOXH5Version() {
        try {
            return RichOXH5.getVersionName();
        } catch (Exception | Error ignore) {
            return "";
        }
    }

    public static String getRichOXShareVersion() {
        try {
            return RichOXShare.getVersionName();
        } catch (Exception | Error ignore) {
            return "";
        }
    }

    /**
     * Calls the same RichOXShare.getVersionName() as getRichOXShareVersion, so both methods return
     * the same value.
     */
    public static String getRichOXShareVersionAlt() {
        try {
            return RichOXShare.getVersionName();
        } catch (Exception | Error ignore) {
            return "";
        }
    }

    public static String getRichOXSectVersion() {
        try {
            return RichOXSect.getVersionName();
        } catch (Exception | Error ignore) {
            return "";
        }
    }

    public static String getModuleClientVersion() {
        try {
            return ModuleClient.getVersion();
        } catch (Exception | Error ignore) {
            return "";
        }
    }

    public static String getStageStrategyVersion() {
        try {
            return ROXStageStrategy.getVersionName();
        } catch (Exception | Error ignore) {
            return "";
        }
    }

    public static String getToolboxVersion() {
        try {
            return RichOXToolbox.getVersionName();
        } catch (Exception | Error ignore) {
            return "";
        }
    }
}
