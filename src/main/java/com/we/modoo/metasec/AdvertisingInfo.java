package com.we.modoo.metasec;

import android.content.Context;
import android.content.SharedPreferences;

import com.we.modoo.util2.IdentifierProvider;

import java.util.UUID;

/**
 * The device's ids for analytics and ad requests: the advertising id of this device and an id of this
 * install, loaded off the main thread.
 */
public class AdvertisingInfo {

    public interface IdLoadCallback {
        void onIdLoaded(String did, String installId);
    }

    private static final AdvertisingInfo instance = new AdvertisingInfo();

    private volatile String id;

    public static AdvertisingInfo getInstance() {
        return instance;
    }

    /** The advertising id once {@link #load} has read it, else null. */
    public String getId() {
        return id;
    }

    /** appId and license name the caller's account with the device-security service; the ids are this device's. */
    public void load(final Context context, String appId, String license, final IdLoadCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                id = IdentifierProvider.create(appContext).getId();
                if (callback != null) {
                    callback.onIdLoaded(id, getInstallId(appContext));
                }
            }
        }).start();
    }

    public static String getInstallId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("advertising_info", Context.MODE_PRIVATE);
        String installId = prefs.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", installId).apply();
        }
        return installId;
    }
}
