/*
 * Keeps a device identifier in one shared static field and refreshes it on a background thread.
 * fetchDeviceIdAsync writes through setCachedDeviceId, so later getCachedDeviceId calls see the
 * newest value.
 */
package com.we.modoo.util2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.we.modoo.util.StringDecoder;

import java.util.concurrent.Executors;

public class DeviceIdCache {
    public static String cachedDeviceId;

    static {
        StringDecoder.decode("");
        cachedDeviceId = null;
    }

    public static String getCachedDeviceId() {
        return cachedDeviceId;
    }

    @Nullable
    public static String loadDeviceId(Context context) {
        // Null and empty setting values both become null, so callers test for only one case.
        String udid = new CachedIdProvider(context).getSettingValue();
        if (TextUtils.isEmpty(udid)) {
            udid = null;
        }

        return udid;
    }

    public static String setCachedDeviceId(String deviceId) {
        cachedDeviceId = deviceId;
        return deviceId;
    }

    public static void fetchDeviceIdAsync(Context context, DeviceIdCallback callback) {
        String cached = cachedDeviceId;
        // When a value is already cached, the callback fires at once on the calling thread and
        // again after the refresh, so it may run twice.
        if (cached != null) {
            callback.onResult(cached);
        }
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    setCachedDeviceId(IdentifierProvider.create(context).getId());
                } catch (Exception | Error e) {

                }
                callback.onResult(getCachedDeviceId());
            }
        });
    }

    public interface DeviceIdCallback {
        void onResult(@Nullable String deviceId);
    }

}
