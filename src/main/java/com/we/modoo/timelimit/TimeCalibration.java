/*
 * Stores a server time together with the local wall-clock moment it arrived. It then derives "now"
 * as that server time plus the local time elapsed since the sync, so moving the device clock
 * changes only the elapsed part, not the base.
 */
package com.we.modoo.timelimit;

import android.text.format.Time;

import com.we.modoo.util.LogUtil;

/**
 * 时间校准器
 * 可根据服务器时间，校准时间戳，避免直接手动篡改本地时间
 */
public class TimeCalibration {

    public static long serverTime;
    public static long localSyncTime;


    /**
     * 设置服务器时间，小于等于0时忽略
     */
    public static synchronized void setServerTime(long theServerTime) {
        LogUtil.d("TimeCalibration", "setServerTime: " + theServerTime);
        if (theServerTime > 0) {
            TimeCalibration.serverTime = theServerTime;
            TimeCalibration.localSyncTime = System.currentTimeMillis();
        }
    }

    /**
     * Before any valid sync, this returns plain local time. Example: server time 1,000,000 synced
     * at local 500,000 gives 1,030,000 at local 530,000. If the local clock is now earlier than
     * the sync point, the sync point is reset and the bare server time is returned.
     */
    public static synchronized long getCalibratedTime() {
        if (serverTime == 0) {
            // server time无效，返回本地时间
            return System.currentTimeMillis();
        }
        long passTime = System.currentTimeMillis() - localSyncTime;
        if (passTime < 0) {
            // 可能手动篡改了本地时间，获取的时间是小于上次同步的时间的
            // 特殊处理一下，再次同步一下
            localSyncTime = System.currentTimeMillis();
            return serverTime;
        }
        return serverTime + passTime;
    }

    /**
     * 判断时间戳是否与当前校准时间是同一天
     * @param time 时间戳
     * @return 时间戳是否与当前时间同一天
     */
    public static boolean isSameDay(long time) {
        Time timeA = new Time();
        timeA.set(time);

        int year = timeA.year;
        int month = timeA.month;
        int monthDay = timeA.monthDay;

        timeA.set(TimeCalibration.getCalibratedTime());

        int currentYear = timeA.year;
        int currentMonth = timeA.month;
        int currentMonthDay = timeA.monthDay;

        return year == currentYear && month == currentMonth && monthDay == currentMonthDay;
    }
}
