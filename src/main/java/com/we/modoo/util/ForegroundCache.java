/*
 * Creates or reuses cached objects depending on a process-importance check. getOrCreate calls
 * isAppInForeground: when that returns false, it builds a fresh value with the factory and stores
 * it under the key; when it returns true, it returns whatever is cached, cast to the requested
 * class. Both paths log the flag, the key and the value through the error logger for the given log
 * context.
 */
package com.we.modoo.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.we.modoo.util.StringDecoder;
import com.we.modoo.config.LogContext;

public final class ForegroundCache {
    public ForegroundCache() {
    }

    /**
     * The caller owns the map, and no synchronization is done here. When no process of this
     * package has importance 100, the check is true: a missing key or an object of another class
     * then gives null, and the factory never runs on that path.
     */
    public static <T> T getOrCreate(LogContext logContext, final String tag, final Context context, final String key, final HashMap<String, Object> cache, final Class<T> clazz, final ForegroundCache.Factory<T> factory) {
        boolean foreground = isAppInForeground(context);
        if (!foreground) {
            T t = factory.create();
            ErrorLogger.of(logContext).log(tag, StringDecoder.decode("") + foreground + StringDecoder.decode("") + key + StringDecoder.decode("") + t);
            cache.put(key, t);
            return t;
        } else {
            Object t = cache.get(key);
            ErrorLogger.of(logContext).log(tag, StringDecoder.decode("") + foreground + StringDecoder.decode("") + key + StringDecoder.decode("") + t);
            return clazz.isInstance(t) ? clazz.cast(t) : null;
        }
    }

    // Returns false when a running process of this package has importance 100, true otherwise
    public static boolean isAppInForeground(Context context) {
        // A null context counts as true, the same as any lookup that fails or finds no match.
        if (context == null) {
            return true;
        } else {
            try {
                ActivityManager activityManager = (ActivityManager)context.getApplicationContext().getSystemService(StringDecoder.decode(""));
                if (activityManager != null) {
                    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                    if (appProcesses != null && appProcesses.size() > 0) {
                        Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();

                        ActivityManager.RunningAppProcessInfo appProcess;
                        // The loop exits early only on a match with this package's name and
                        // importance exactly 100, which returns false; running off the end returns
                        // true.
                        do {
                            if (!iterator.hasNext()) {
                                return true;
                            }

                            appProcess = iterator.next();
                        } while(appProcess == null || appProcess.importance != 100 || !appProcess.processName.equals(context.getPackageName()));

                        return false;
                    }
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    /**
     * Supplies a new value each time getOrCreate takes its create-and-store path.
     */
    public interface Factory<T> {
        T create();
    }
}
