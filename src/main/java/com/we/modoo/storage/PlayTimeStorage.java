/*
 * A single shared instance reads and writes play-time counters and time stamps in the private
 * preferences file "anti_addiction_play_time", always through the application context. Each getter
 * returns 0 for a key never written. Stamps come from TimeCalibration rather than the raw device
 * clock. Writes use apply, so they reach disk asynchronously while later reads in the same process
 * see the new value at once.
 */
package com.we.modoo.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.we.modoo.timelimit.TimeCalibration;

/**
 * The player's play times, kept in preferences, in milliseconds. Time stamps are calibrated times.
 */
public class PlayTimeStorage {
    public static final PlayTimeStorage instance = new PlayTimeStorage();

    private static final String TOTAL_PLAY_TIME = "total_play_time";
    private static final String TODAY_PLAY_TIME = "today_play_time";
    private static final String FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String LAST_PLAY_TIME = "last_play_time";
    private static final String TOURIST_CLEAR_TIME = "tourist_clear_play_duration_time";

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("anti_addiction_play_time", Context.MODE_PRIVATE);
    }

    private long get(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    private void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public long getTotalPlayTime(Context context) {
        return get(context, TOTAL_PLAY_TIME);
    }

    public long getTodayPlayTime(Context context) {
        return get(context, TODAY_PLAY_TIME);
    }

    public long getFirstLaunchTime(Context context) {
        return get(context, FIRST_LAUNCH_TIME);
    }

    public long getLastPlayTime(Context context) {
        return get(context, LAST_PLAY_TIME);
    }

    public long getTouristClearPlayDurationTime(Context context) {
        return get(context, TOURIST_CLEAR_TIME);
    }

    /**
     * Overwrites any earlier stamp, so calling it again moves the first-launch time forward.
     */
    public void saveFirstLaunchTime(Context context) {
        put(context, FIRST_LAUNCH_TIME, TimeCalibration.getCalibratedTime());
    }

    public void saveLastPlayTime(Context context) {
        put(context, LAST_PLAY_TIME, TimeCalibration.getCalibratedTime());
    }

    public void saveTouristClearPlayDurationTime(Context context) {
        put(context, TOURIST_CLEAR_TIME, TimeCalibration.getCalibratedTime());
    }

    /**
     * Writes 0 instead of removing the key, which reads the same as a key never set.
     */
    public void clearTodayPlayDuration(Context context) {
        put(context, TODAY_PLAY_TIME, 0);
    }

    public void clearTotalPlayDuration(Context context) {
        put(context, TOTAL_PLAY_TIME, 0);
    }

    /**
     * Adds to both today's and the total play time.
     */
    public synchronized void addPlayDuration(Context context, long duration) {
        // Both sums are read and written in one edit while holding the instance lock, so two
        // concurrent adds do not drop one another. For example, a total of 600000 and a day's
        // 60000, plus 30000, become 630000 and 90000. The setters and clear methods do not take
        // this lock.
        prefs(context).edit()
                .putLong(TOTAL_PLAY_TIME, getTotalPlayTime(context) + duration)
                .putLong(TODAY_PLAY_TIME, getTodayPlayTime(context) + duration)
                .apply();
    }
}
