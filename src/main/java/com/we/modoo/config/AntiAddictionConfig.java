/*
 * Default anti-addiction limits kept in public, writable fields, each read back by a plain getter;
 * ConfigManager creates one lazily, and its reset drops any changed copy, so the next getConfig
 * returns these defaults again.
 */
package com.we.modoo.config;

import android.text.format.DateUtils;

/**
 * The play-time rules. Times are in milliseconds; the daily play hours are counted from local
 * midnight. Holidays are a comma list of dates written year.month.day without zero padding.
 */
public class AntiAddictionConfig {
    public String holidays = "";
    public long touristMaxPlayTime = DateUtils.HOUR_IN_MILLIS;
    /**
     * 15 × 86,400,000 = 1,296,000,000 ms; the DateUtils constants are long, so the product is
     * computed in long.
     */
    public long touristClearInterval = 15 * DateUtils.DAY_IN_MILLIS;
    /**
     * 90 minutes is 5,400,000 ms on workdays, against 3 hours (10,800,000 ms) on holidays.
     */
    public long workdayMaxPlayTime = 90 * DateUtils.MINUTE_IN_MILLIS;
    public long holidayMaxPlayTime = 3 * DateUtils.HOUR_IN_MILLIS;
    /**
     * 8 × 3,600,000 = 28,800,000 ms after midnight, so the daily window opens at 08:00; with
     * everyDayEndPlayTime (79,200,000 ms) it closes at 22:00.
     */
    public long everyDayStartPlayTime = 8 * DateUtils.HOUR_IN_MILLIS;
    public long everyDayEndPlayTime = 22 * DateUtils.HOUR_IN_MILLIS;
    public long limitTipTime = 5 * DateUtils.MINUTE_IN_MILLIS;
    public long checkAppStatusPeriod = 30 * DateUtils.SECOND_IN_MILLIS;
    public boolean enableHeartBeat = true;
    public boolean enableTimeLimitDialog = true;
    public boolean realNameEnabled = true;

    public String getHolidays() {
        return holidays;
    }

    public long getTouristMaxPlayTime() {
        return touristMaxPlayTime;
    }

    public long getTouristClearInterval() {
        return touristClearInterval;
    }

    public long getWorkdayMaxPlayTime() {
        return workdayMaxPlayTime;
    }

    public long getHolidayMaxPlayTime() {
        return holidayMaxPlayTime;
    }

    public long getEveryDayStartPlayTime() {
        return everyDayStartPlayTime;
    }

    public long getEveryDayEndPlayTime() {
        return everyDayEndPlayTime;
    }

    public long getLimitTipTime() {
        return limitTipTime;
    }

    public long getCheckAppStatusPeriod() {
        return checkAppStatusPeriod;
    }

    public boolean isEnableHeartBeat() {
        return enableHeartBeat;
    }

    public boolean isEnableTimeLimitDialog() {
        return enableTimeLimitDialog;
    }

    public boolean isRealNameEnabled() {
        return realNameEnabled;
    }
}
