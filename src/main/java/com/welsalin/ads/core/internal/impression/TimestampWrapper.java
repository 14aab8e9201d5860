package com.welsalin.ads.core.internal.impression;

import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * Wraps an instance along with the uptime timestamp when it was created.
 */
public class TimestampWrapper<T> {
    @NonNull
    public final T mInstance;
    public long mCreatedTimestamp;

    public TimestampWrapper(@NonNull T instance) {
        mInstance = instance;
        mCreatedTimestamp = SystemClock.uptimeMillis();
    }
}
