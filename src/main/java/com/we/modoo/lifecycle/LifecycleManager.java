/*
 * Relays the activity callbacks of one registered Application, plus back presses the app passes to
 * onBackPressed, to every listener in a copy-on-write list. The singleton hears activity callbacks
 * only after init has registered it with an Application. Listeners can be added or removed at any
 * time. A weak set of stopped activities marks the next start of such an activity as a restart, so
 * listeners get onRestart just before onStart.
 */
package com.we.modoo.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the app's activity lifecycle (and back presses the app reports) to the registered listeners.
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    private static volatile LifecycleManager instance;

    /**
     * Copy-on-write, so a listener may register or unregister inside a callback without breaking
     * the loop that is delivering it.
     */
    private final CopyOnWriteArrayList<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Weak keys, so an activity that is stopped and then neither restarted nor destroyed is not
     * held in memory by this set.
     */
    private final Set<Activity> stoppedActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private Application application;

    public static LifecycleManager getInstance() {
        if (instance == null) {
            synchronized (LifecycleManager.class) {
                if (instance == null) {
                    instance = new LifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again with the same app does nothing, so callbacks are never registered twice;
     * a different app first unregisters from the old one.
     */
    public synchronized void init(Application app) {
        if (application == app) {
            return;
        }
        release();
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public synchronized void release() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
    }

    public void register(LifecycleListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void onBackPressed(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onBackPressed(activity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        for (LifecycleListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // remove returns true only for an activity stopped earlier, for example one coming back
        // from the home screen; a first start gives false, so only onStart fires.
        boolean restarted = stoppedActivities.remove(activity);
        for (LifecycleListener listener : listeners) {
            if (restarted) {
                listener.onRestart(activity);
            }
            listener.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        stoppedActivities.add(activity);
        for (LifecycleListener listener : listeners) {
            listener.onStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        stoppedActivities.remove(activity);
        for (LifecycleListener listener : listeners) {
            listener.onDestroy(activity);
        }
    }
}
