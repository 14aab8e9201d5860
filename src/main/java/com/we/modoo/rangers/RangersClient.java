package com.we.modoo.rangers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The app's analytics client: keeps its config, runs one session a start and builds each event with the
 * user, the device, the session and the time. Each event is shown to the config's logger.
 */
public final class RangersClient {

    private static final String VERSION = "1.0.0";
    private static final String PREFS = "rangers_client";

    private static RangersConfig config;
    private static RangersEventListener eventListener;
    private static String ssid;
    private static String userUniqueId;

    public static void init(Context context, RangersConfig rangersConfig) {
        config = rangersConfig;
        ssid = UUID.randomUUID().toString();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean isNewUser = !prefs.getBoolean("started", false);
        prefs.edit().putBoolean("started", true).apply();
        // Listeners are set after init, as the session would start on the SDK's own thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) {
                eventListener.onSsidUpdated(isNewUser, header());
            }
        });
    }

    public static void setEventListener(RangersEventListener listener) {
        eventListener = listener;
    }

    public static String getSsid() {
        return ssid;
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }

    /** No A/B settings are fetched, so every key answers its default. */
    public static String getAbTest(String defaultValue, String key) {
        return defaultValue;
    }

    public static void sendEvent(String eventName) {
        sendEvent(eventName, new JSONObject());
    }

    public static void sendEvent(String eventName, JSONObject params) {
        if (config == null) {
            return;
        }
        JSONObject event = header();
        try {
            event.put("event", eventName);
            event.put("params", params);
            event.put("local_time_ms", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        if (config.enableLog && config.logger != null) {
            config.logger.log("event: " + event, null);
        }
    }

    public static String getVersion() {
        return VERSION;
    }

    private static JSONObject header() {
        JSONObject header = new JSONObject();
        try {
            header.put("app_id", config.appId);
            header.put("channel", config.channel);
            header.put("device_id", config.deviceId);
            header.put("user_unique_id", userUniqueId);
            header.put("session_id", ssid);
        } catch (JSONException ignored) {
        }
        return header;
    }
}
