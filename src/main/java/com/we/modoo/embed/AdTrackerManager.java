/*
 * A singleton that, once start registers it on the Application, holds the TrackerCallbacks given
 * to addCallback and runs all of them on the next onActivityResumed of any activity.
 * isCallShowTarget tells callers which ads, the interstitial and rewarded video types, take this
 * delayed path. Callbacks added before start wait until it is called and an activity then resumes.
 */
package com.we.modoo.embed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.tracker.TrackerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds back the call-show report of full-screen ads: their content info is filled in while the ad's own
 * screen comes up, so each waiting callback runs when the next activity is resumed.
 */
public class AdTrackerManager implements Application.ActivityLifecycleCallbacks {

    private static final AdTrackerManager instance = new AdTrackerManager();

    private final List<TrackerCallback> callbacks = new ArrayList<>();
    private boolean started;

    public static AdTrackerManager getInstance() {
        return instance;
    }

    public boolean isCallShowTarget(TrackerInfo info) {
        int adType = info.getAdType();
        return adType == AdType.Interstitial.getType() || adType == AdType.RewardedVideo.getType();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void start(Application application) {
        // Repeated start calls register the callbacks only once.
        if (!started) {
            application.registerActivityLifecycleCallbacks(this);
            started = true;
        }
    }

    public synchronized void addCallback(TrackerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        List<TrackerCallback> ready;
        // The list is copied and cleared under the lock and the callbacks run outside it, so a
        // callback can call addCallback without changing the list being walked; what it adds waits
        // for the next resume.
        synchronized (this) {
            ready = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (TrackerCallback callback : ready) {
            callback.onTrack(callback.info);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public abstract static class TrackerCallback {

        /**
         * Set once at construction and handed back to onTrack when the callback runs.
         */
        final TrackerInfo info;

        public TrackerCallback(TrackerInfo info) {
            this.info = info;
        }

        public abstract void onTrack(TrackerInfo info);
    }
}
