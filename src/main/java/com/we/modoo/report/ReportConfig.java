/*
 * Holds what the event reporter needs: app key, versions, device ids, upload URL, and the
 * encryption key and IV. The URL, key and IV are read fresh from the global and remote config on
 * each call. report hands each event to the store's executor as a SaveEventTask, so saving runs
 * off the caller's thread.
 */
package com.we.modoo.report;

import android.content.Context;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.internal.utils.AppUtil;
import com.we.modoo.adconfig.AdConfigManager;
import com.we.modoo.device.DeviceIdProvider;
import com.we.modoo.storage.EventStore;
import com.we.modoo.storage.SaveEventTask;
import com.we.modoo.util2.RemoteConfig;

import org.json.JSONObject;

/**
 * Settings of the event log and its store: events reported here wait in the store until
 * {@link EventReporter} uploads them.
 */
public class ReportConfig {

    public interface EventListener {
        void onEvent(JSONObject payload);
    }

    private final Context context;
    private final String appKey;
    private final DeviceIdProvider deviceIdProvider;
    private final EventStore store;
    private EventListener eventListener;

    public ReportConfig(Context context, String appKey, DeviceIdProvider deviceIdProvider) {
        // Keeps the application context, so this long-lived config does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.deviceIdProvider = deviceIdProvider;
        this.store = new EventStore(this.context);
    }

    /**
     * A null event is dropped. The event is turned into a string before it is queued, so changes
     * to the JSONObject after this call are not saved.
     */
    public void report(JSONObject event) {
        if (event != null) {
            store.executor.execute(new SaveEventTask(store, event.toString()));
        }
    }

    public EventStore getStore() {
        return store;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return AppUtil.getVersionName(context);
    }

    public String getSdkVersion() {
        return WelsaLinAds.getSdkVersion();
    }

    /**
     * The global config's event URL; empty until a config names one.
     */
    public String getUploadUrl() {
        return AdConfigManager.getInstance().getGlobalConfig(context).getEventUrl();
    }

    /**
     * Read on each call, so a key changed by remote config is used by the next upload; the IV
     * below works the same way.
     */
    public String getEncryptKey() {
        return RemoteConfig.getReportKey(context);
    }

    public String getEncryptIv() {
        return RemoteConfig.getReportIv(context);
    }

    public DeviceIdProvider getDeviceIdProvider() {
        return deviceIdProvider;
    }

    public EventListener getEventListener() {
        return eventListener;
    }
}
