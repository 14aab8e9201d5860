/*
 * Initialises the embed SDK stack and keeps a shared, newest-first log of tracked events.
 * initEmbed registers EmbedEventCallback with EventIoHolder, sets EmbedConfig.enabled and
 * initialises EmbedSDK; only when both IDs are non-empty does it go on to start an AdvertisingInfo
 * ID load. EmbedEventCallback then fills eventLog and forwards each logged event to the callback
 * stored by setEventCallback. The remaining static getters report dependency versions, and each
 * one turns any failure into an empty string.
 */
package com.we.modoo.sdkversion;

import android.content.Context;
import android.text.TextUtils;

import com.headspring.goevent.openapi.GoEventIo;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.satori.sdk.io.event.core.openapi.SimpleEventCallback;
import com.satori.sdk.io.event.crashlytics.CrashlyticsController;
import com.satori.sdk.io.event.imei.CoreImei;
import com.satori.sdk.io.event.oaid.CoreOaid;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.we.modoo.version.VersionInfo;
import com.we.modoo.embed.EmbedConfig;
import com.we.modoo.logging.EmbedLog;
import com.we.modoo.metasec.AdvertisingInfo;

import java.util.ArrayList;
import java.util.Map;

import we.studio.embed.EmbedSDK;

public final class EmbedHelper {
    /**
     * Listener that EmbedEventCallback forwards logged events to; null means events are only
     * recorded, not forwarded.
     */
    public static SimpleEventCallback eventCallback;

    /**
     * Like every version getter in this class, it catches Error as well as Exception, so a library
     * class missing at runtime (NoClassDefFoundError) yields an empty string instead of a crash.
     */
    public static String getEmbedSdkVersion() {
        try {
            return we.studio.embed.EmbedSDK.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Empty or null rangersAppId or metaSecLicense still initialises EmbedSDK; only the
     * AdvertisingInfo ID load is skipped.
     */
    public static void initEmbed(final Context context, final String rangersAppId, final String metaSecLicense, final boolean enableDataCollect) {
        EmbedLog.log("EmbedHelper", "initEmbed");
        // The license is logged only as *** (or as empty), while the app id is logged in full.
        EmbedLog.log("EmbedHelper", "initEmbed [" + EmbedHelper.getEmbedSdkVersion() + "], rangersAppId: " + rangersAppId + ", metaSecLicense: " + (TextUtils.isEmpty(metaSecLicense) ? "" : "***"));
        // Callback registration has its own try, so a failure there does not prevent SDK
        // initialisation below.
        try {
            EventIoHolder.registerEventCallback(new EmbedEventCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Set before EmbedSDK init, so the data-collection flag is already in place when init
            // runs.
            EmbedConfig.enabled = enableDataCollect;
            EmbedSDK.getInstance().init(context);
            if (TextUtils.isEmpty(rangersAppId) || TextUtils.isEmpty(metaSecLicense)) {
                EmbedLog.log("EmbedHelper", "RangersAppLogId or MetaSec License is empty");
                return;
            }
            // The loaded did and installId are only logged by this callback, not stored.
            AdvertisingInfo.getInstance().load(context, rangersAppId, metaSecLicense, new AdvertisingInfo.IdLoadCallback() {
                @Override
                public final void onIdLoaded(String did, String installId) {
                    EmbedLog.log("EmbedHelper", "MetaSec onIdLoaded, did: " + did + ", installId: " + installId);
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void setEventCallback(SimpleEventCallback callback) {
        eventCallback = callback;
    }

    public static String getCoreInfoVersion() {
        try {
            return VersionInfo.getVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getGoEventVersion() {
        try {
            return GoEventIo.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getEventIoVersion() {
        try {
            return EventIoHolder.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getOpenUdidVersion() {
        try {
            return OpenUDIDClient.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getImeiVersion() {
        try {
            return CoreImei.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getOaidVersion() {
        try {
            return CoreOaid.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getCrashlyticsVersion() {
        try {
            return CrashlyticsController.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * One logged event: the wall-clock time in milliseconds at which the success callback ran, the
     * event name, and the params map as received (the same reference, not a copy).
     */
    public static final class EventRecord {
        public long timestamp;
        public String eventName;
        public Map<String, Object> params;
    }

    /**
     * Public and static, so it lives for the whole process and can be read or changed directly as
     * well as through the two getters.
     */
    public static ArrayList<EventRecord> eventLog = new ArrayList<>();

    /**
     * Shallow snapshot: later inserts do not appear in it, but the EventRecord objects are shared
     * with the live list.
     */
    public static ArrayList<EventRecord> getEventLogCopy() {
        return new ArrayList<>(eventLog);
    }

    /**
     * Returns the live list as a raw type; EmbedEventCallback adds to it through this method, so
     * its changes are visible to every holder.
     */
    public static ArrayList getEventLog() {
        return eventLog;
    }
}
