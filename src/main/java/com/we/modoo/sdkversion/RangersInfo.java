/*
 * Returns RangersClient.getVersion(), or an empty string after printing the stack trace if the
 * call throws any Exception or Error.
 */
package com.we.modoo.sdkversion;

import com.we.modoo.rangers.RangersClient;

public final class RangersInfo {
    public static String getRangersVersion() {
        try {
            return RangersClient.getVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }
}
