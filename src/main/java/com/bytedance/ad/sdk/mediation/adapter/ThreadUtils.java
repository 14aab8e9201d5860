package com.bytedance.ad.sdk.mediation.adapter;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The custom adapters' threads: one shared pool for their work, and the main thread for what touches views.
 */
public final class ThreadUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> task) {
        return POOL.submit(task);
    }

    public static Future<?> runOnThreadPool(Runnable task) {
        return POOL.submit(task);
    }

    /** Hands the task from the pool to the main thread, so the caller never waits for the main thread. */
    public static void runOnUIThreadByThreadPool(Runnable task) {
        POOL.execute(() -> MAIN_HANDLER.post(task));
    }
}
