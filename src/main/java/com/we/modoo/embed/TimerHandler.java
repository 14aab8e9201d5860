/*
 * Runs two ad timers, Br and Ec, plus a periodic tick on one shared Handler. start*Timer records a
 * start time and ad params in CacheStore and schedules a timeout runnable. report*Duration cancels
 * that timeout and reports the elapsed whole seconds, while a timeout that fires first reports the
 * configured limit instead. The runnables post message codes 1, 2 and 3, which handleMessage maps
 * to the periodic report, the Br timeout and the Ec timeout.
 */
package com.we.modoo.embed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.Map;

public class TimerHandler extends Handler {

    /**
     * Soft reference, so the handler does not keep the context alive; once it is cleared,
     * handleMessage skips its reports.
     */
    public SoftReference<Context> contextRef;
    /**
     * Created once through initInstance or getOrCreate; the runnables and timer methods all act on
     * this instance.
     */
    public static TimerHandler instance;

    /**
     * Sends message 1 and reposts itself after the configured period, e.g. 60 seconds becomes
     * 60000 ms.
     */
    public Runnable periodicRunnable = new Runnable() {
        @Override
        public void run() {
            getInstance().sendEmptyMessage(1);
            getInstance().postDelayed(this, TimeConfig.getPeriodicSeconds() * 1000L);
        }
    };
    public Runnable brTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            getInstance().sendEmptyMessage(2);
        }
    };
    public Runnable ecTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            getInstance().sendEmptyMessage(3);
        }
    };

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so the first
     * creating call decides which thread runs handleMessage.
     */
    public TimerHandler(Context context) {
        contextRef = new SoftReference<>(context);
    }

    public static TimerHandler getInstance() {
        return instance;
    }

    public static void initInstance(Context context) {
        synchronized (TimerHandler.class) {
            if (instance == null) {
                instance = new TimerHandler(context);
            }
        }
    }

    /**
     * Returns the shared handler and builds it with this context only when none exists; any later
     * context is ignored.
     */
    public static TimerHandler getOrCreate(Context context) {
        synchronized (TimerHandler.class) {
            if (instance == null) {
                initInstance(context);
            }
        }

        return getInstance();
    }

    public void reportBrDuration() {
        if (!CacheStore.contains("last_start_time_br")) {
            return;
        }
        if (instance != null) {
            instance.removeCallbacks(brTimeoutRunnable);
        }
        long startTime = Long.parseLong((String) CacheStore.get("last_start_time_br", "0"));
        // Integer division truncates: a start at 1000000 ms and a call at 1045500 ms report 45
        // seconds.
        long duration = (System.currentTimeMillis() - startTime) / 1000;

        EventReporter.reportBrDuration(contextRef.get(), duration);
    }

    public void reportEcDuration() {
        if (!CacheStore.contains("last_start_time_ec")) {
            return;
        }
        if (instance != null) {
            instance.removeCallbacks(ecTimeoutRunnable);
        }
        long startTime = Long.parseLong((String) CacheStore.get("last_start_time_ec", "0"));
        long duration = (System.currentTimeMillis() - startTime) / 1000;

        EventReporter.reportEcDuration(contextRef.get(), duration);
    }

    /**
     * Values of 0 or 1 are not reported, but in every case the pending periodic runnable is
     * removed.
     */
    public void reportPeriodic(long periodicSeconds) {
        if (periodicSeconds > 1) {
            EventReporter.getInstance().reportPeriodic(contextRef.get(), String.valueOf(periodicSeconds));
        }
        if (instance != null) {
            instance.removeCallbacks(periodicRunnable);
        }
    }

    /**
     * 定时器，用户每次点击后出发，超时后自动上报
     */
    public void startBrTimer(Map<String, String> params) {
        EmbedConfig.debug("call startBRTimer()");

        long startTime = System.currentTimeMillis();
        // Removing before posting keeps a single pending timeout, so a second click restarts the
        // countdown instead of adding another.
        instance.removeCallbacks(brTimeoutRunnable);
        instance.postDelayed(brTimeoutRunnable, TimeConfig.getBrTimeoutSeconds() * 1000L);
        CacheStore.put("last_start_time_br", String.valueOf(startTime));

        for (String key : params.keySet()) {
            CacheStore.put("ad_br_" + key, params.get(key));
        }
    }

    public void startEcTimer(Map<String, String> params) {
        EmbedConfig.debug("call startECTimer()");

        long startTime = System.currentTimeMillis();
        instance.removeCallbacks(ecTimeoutRunnable);
        instance.postDelayed(ecTimeoutRunnable, TimeConfig.getEcTimeoutSeconds() * 1000L);
        CacheStore.put("last_start_time_ec", String.valueOf(startTime));

        for (String key : params.keySet()) {
            CacheStore.put("ad_ec_" + key, params.get(key));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = contextRef.get();
        switch (msg.what) {
            case 1:
                if (context != null) {
                    reportPeriodic(TimeConfig.getPeriodicSeconds());
                    // reportPeriodic removed the runnable's own repost, so the next tick is posted here.
                    postDelayed(periodicRunnable, TimeConfig.getPeriodicSeconds() * 1000L);
                }
                break;
            // A timeout reports the configured limit as the duration, e.g. 30 if
            // getBrTimeoutSeconds returns 30, rather than a measured time.
            case 2:
                if (context != null) {
                    EventReporter.reportBrDuration(context, TimeConfig.getBrTimeoutSeconds());
                }
                break;

            case 3:
                if (context != null) {
                    EventReporter.reportEcDuration(context, TimeConfig.getEcTimeoutSeconds());
                }
                break;
        }
        super.handleMessage(msg);
    }
}
