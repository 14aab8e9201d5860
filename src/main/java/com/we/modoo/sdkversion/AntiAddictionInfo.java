/*
 * Returns AntiAddiction.getSdkVersion(), or an empty string after printing the stack trace if that
 * call throws any Exception or Error.
 */
package com.we.modoo.sdkversion;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;

public final class AntiAddictionInfo {
    public static String getAntiAddictionVersion() {
        try {
            return AntiAddiction.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }
}
