/*
 * Returns PrivacyListener.getVersion(), or an empty string after printing the stack trace if the
 * call throws any Exception or Error.
 */
package com.we.modoo.sdkversion;

import com.we.modoo.privacy.PrivacyListener;

public final class PrivacyInfo {
    public static String getPrivacyVersion() {
        try {
            return PrivacyListener.getVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }
}
