package com.we.modoo.version;

/**
 * <p>
 * 版本信息
 * </p>
 */
public class VersionInfo {

    /**
     * 获取版本号
     */
    public static String getVersion() {
        return "7.8.1";
    }
}
