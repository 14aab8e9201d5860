/*
 * Download and install states of an app ad; apart from IDLE each value is a distinct power of two,
 * and the shown code matches them one at a time in switch statements in GDTFeedListHelper.
 */
package com.welsalin.ads.mediation.helper;

public class GDTAppStatus {
    /** 触发下载前的初始状态 */
    public static final int IDLE = 0;
    /** 应用已安装 */
    public static final int INSTALLED = 1;
    /** 应用有新版本，需要更新 */
    public static final int UPDATE = 2;
    /** 下载中 */
    public static final int ACTIVE = 4;
    /** 下载完成 */
    public static final int FINISH = 8;
    /** 下载失败 */
    public static final int FAILED = 16;
    /** 下载暂停 */
    public static final int PAUSED = 32;
    /** 下载删除 */
    public static final int DELETE = 64;
}
