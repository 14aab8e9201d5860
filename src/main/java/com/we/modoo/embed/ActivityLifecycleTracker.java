package com.we.modoo.embed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered on the Application by EmbedSDK.init, it drives TimerHandler: while the app is in the foreground
 * the periodic report runs, on going to the background the time spent in the foreground is reported, and on
 * coming back after an ad click the time spent on what the click opened.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;
    private long foregroundTime;
    /** The Br timer start already accounted for; a new one means an ad was clicked since. */
    private String brStartSeen = (String) CacheStore.get("last_start_time_br", "");

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            long seconds = (System.currentTimeMillis() - foregroundTime) / 1000;
            TimerHandler.getOrCreate(AppContextHolder.INSTANCE.getContext()).reportPeriodic(seconds);
        }
    }

    private void onForeground() {
        foregroundTime = System.currentTimeMillis();
        TimerHandler handler = TimerHandler.getOrCreate(AppContextHolder.INSTANCE.getContext());
        String brStart = (String) CacheStore.get("last_start_time_br", "");
        if (!brStart.equals(brStartSeen)) {
            brStartSeen = brStart;
            // Past the timeout, TimerHandler has already reported the Br time.
            if (foregroundTime - Long.parseLong(brStart) < TimeConfig.getBrTimeoutSeconds() * 1000L) {
                handler.reportBrDuration();
            }
        }
        handler.postDelayed(handler.periodicRunnable, TimeConfig.getPeriodicSeconds() * 1000L);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
