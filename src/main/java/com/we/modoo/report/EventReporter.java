package com.we.modoo.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.we.modoo.metasec.AdvertisingInfo;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.config.LogContext;
import com.we.modoo.embed.ShuzilmHelper;
import com.we.modoo.http.AsyncHttp;
import com.we.modoo.storage.EventStore;
import com.we.modoo.storage.SaveEventTask;
import com.we.modoo.util.AesEncryptor;
import com.welsalin.ads.core.internal.utils.AppUtil;
import com.we.modoo.util.DeviceInfo;
import com.we.modoo.util.ErrorLogger;
import com.we.modoo.util.ForegroundCache;
import com.we.modoo.util2.NetworkUtils;
import com.welsalin.ads.core.internal.utils.SpUtil;
import com.we.modoo.util.StringEncoder;
import com.we.modoo.util.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Batch event log uploader.
 * <p/>
 * Lifecycle:
 *   1. start() — starts the upload loop once
 *   2. A worker thread checks network, upload URL and event count
 *   3. A batch of stored events is sent to the server
 *   4. On success: uploaded events are deleted from the local store
 *   5. The next check is scheduled right away or after a delay
 *
 * Thread model:
 *   - logThread: single handler thread that runs all upload logic
 *   - saveEvent() hands events to the store's executor
 */
public final class EventReporter {

    // ── Dependencies ──
    public ReportConfig config;
    public EventStore store;
    public Context context;

    // ── State flags ──
    public boolean sending;           // set once start() has started the upload loop
    public long lastSendTime;         // epoch ms of the last finished upload attempt

    // ── Upload configuration ──
    public long retryDelayMs = 3000L; // delay before the next scheduled check
    public int batchSize = 20;        // maximum events per HTTP request

    // ── Threading ──
    public LogContext channel;
    public HandlerThread logThread;   // HandlerThread that runs upload logic
    public Handler handler;           // dispatches messages to logThread

    // ── Logging & cache ──
    public static String sessionKey = StringDecoder.decode("");  // tag passed to the logger and the cached lookups
    public HashMap<String, Object> extras = new HashMap<>();      // map passed to every ForegroundCache lookup

    // ── Message types handled by the handler ──
    /** Triggers an upload attempt if conditions are met. */
    private static final int MSG_SEND = 1;

    public EventReporter(ReportConfig config, EventStore store, LogContext channel) {
        this.config = config;
        this.store = store;
        this.channel = channel;

        // ── Set up the background thread and its message handler ──
        logThread = new HandlerThread(channel.name().toLowerCase());
        logThread.start();

        handler = new Handler(logThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SEND) {
                    // ── Check 1: Is the network available? ──
                    NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(context.getApplicationContext());
                    boolean networkOk = networkInfo != null && networkInfo.isConnected();
                    if (!networkOk) {
                        log(StringDecoder.decode(""));
                        scheduleUpload();
                        return;
                    }

                    // ── Check 2: Is the upload URL configured? ──
                    String uploadUrl = config.getUploadUrl();
                    if (TextUtils.isEmpty(uploadUrl)) {
                        log(StringDecoder.decode(""));
                        scheduleUpload();
                        return;
                    }

                    // ── Check 3: Are there more events than one batch holds? ──
                    int storedCount = store.eventCount.get();
                    if (storedCount > batchSize) {
                        // More events remain — send the next batch right after this one
                        sendBatch(uploadUrl, false);
                    } else {
                        // Few events — wait before the next check
                        sendBatch(uploadUrl, true);
                    }
                }
            }
        };
    }

    // ══════════════════════════════════════════════════════════════
    // Payload builder
    // Builds the full JSON payload with all device, app, and event data.
    // Any failure ends the build and returns what was collected so far;
    // only the OpenUDID, ShuzilmHelper and advertising ID lookups may
    // fail on their own.
    // ══════════════════════════════════════════════════════════════

    public final JSONObject buildPayload(final Context context, List<JSONObject> events) {
        JSONObject payload = new JSONObject();

        try {
            // ── Events array ──
            JSONArray eventsArray = new JSONArray();
            for (JSONObject event : events) {
                eventsArray.put(event);
            }
            payload.put(StringDecoder.decode(""), eventsArray);

            // ── UTC timezone offset in minutes ──
            int utcOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60;
            payload.put(StringDecoder.decode(""), utcOffset);

            // ── Install time ──
            Long installTimeMs = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Long.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.getFirstInstallTime(context); }
            });
            if (installTimeMs != null && installTimeMs > 0) {
                payload.put(StringDecoder.decode(""), installTimeMs);
            }

            payload.put(StringDecoder.decode(""), SpUtil.getDefault().getLong(StringDecoder.decode("")));

            payload.put(StringDecoder.decode(""), config.getAppKey());

            // ── OpenUDID ──
            try {
                String udid = ForegroundCache.getOrCreate(channel, sessionKey, context,
                        StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                    @Override public Object create() { return OpenUDIDClient.getOpenUDID(context); }
                });
                payload.put(StringDecoder.decode(""), udid != null ? udid : "");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            // ── Device IDs from the configured provider ──
            String oaid = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return config.getDeviceIdProvider().getOaid(context); }
            });
            payload.put(StringDecoder.decode(""), oaid != null ? oaid : "");

            String vaid = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return config.getDeviceIdProvider().getVaid(context); }
            });
            payload.put(StringDecoder.decode(""), vaid != null ? vaid : "");

            String imei = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return config.getDeviceIdProvider().getImei(context); }
            });
            payload.put(StringDecoder.decode(""), imei != null ? imei : "");

            String meid = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return config.getDeviceIdProvider().getMeid(context); }
            });
            payload.put(StringDecoder.decode(""), meid != null ? meid : "");

            // ── Locale (language and country) ──
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            payload.put(StringDecoder.decode(""), language + StringDecoder.decode("") + country);

            // ── Package name ──
            payload.put(StringDecoder.decode(""), context.getPackageName());

            payload.put(StringDecoder.decode(""), config.getAppVersion());

            // ── Device info ──
            String manufacturer = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return Build.MANUFACTURER; }
            });
            payload.put(StringDecoder.decode(""), manufacturer != null ? manufacturer : "");

            String model = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return Build.MODEL; }
            });
            payload.put(StringDecoder.decode(""), model != null ? model : "");

            payload.put(StringDecoder.decode(""), 2);

            String releaseVersion = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return Build.VERSION.RELEASE; }
            });
            payload.put(StringDecoder.decode(""), releaseVersion != null ? releaseVersion : "");

            String display = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return Build.DISPLAY; }
            });
            payload.put(StringDecoder.decode(""), display != null ? display : "");

            String versionName = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() {
                    PackageInfo info = AppUtil.getPackageInfo(context);
                    return info != null ? info.versionName : null;
                }
            });
            payload.put(StringDecoder.decode(""), versionName != null ? versionName : "");

            String versionCode = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() {
                    PackageInfo info = AppUtil.getPackageInfo(context);
                    return String.valueOf(info != null ? info.versionCode : 0);
                }
            });
            payload.put(StringDecoder.decode(""), versionCode != null ? versionCode : "");

            payload.put(StringDecoder.decode(""), config.getSdkVersion());

            // ── System info ──
            Integer statusBarHeight = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return SystemInfo.getStatusBarHeight(context); }
            });
            payload.put(StringDecoder.decode(""), statusBarHeight != null ? statusBarHeight : 0);

            Integer navBarHeight = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return SystemInfo.getNavigationBarHeight(context); }
            });
            payload.put(StringDecoder.decode(""), navBarHeight != null ? navBarHeight : 0);

            // ── Network state ──
            Integer networkState = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return NetworkUtils.getNetworkType(context); }
            });
            payload.put(StringDecoder.decode(""), networkState != null ? networkState : 0);

            String cpuList = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.getCpuAbis(); }
            });
            payload.put(StringDecoder.decode(""), cpuList != null ? cpuList : "");

            String operator = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.getSimOperator(context); }
            });
            payload.put(StringDecoder.decode(""), operator != null ? operator : "");

            // ── Device checks (1 = true, 2 = false, 2 when unavailable) ──
            Integer riskBuild = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.isRiskyBuild() ? 1 : 2; }
            });
            payload.put(StringDecoder.decode(""), riskBuild != null ? riskBuild : 2);

            Integer riskDeveloper = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.isDeveloperModeOn(context) ? 1 : 2; }
            });
            payload.put(StringDecoder.decode(""), riskDeveloper != null ? riskDeveloper : 2);

            // ── SIM count (-2 when unavailable) ──
            Integer simCount = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.getSimCount(context); }
            });
            payload.put(StringDecoder.decode(""), simCount != null ? simCount : -2);

            Integer proxy = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.isProxySet(context) ? 1 : 2; }
            });
            payload.put(StringDecoder.decode(""), proxy != null ? proxy : 2);

            Integer vpn = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.isVpnActive() ? 1 : 2; }
            });
            payload.put(StringDecoder.decode(""), vpn != null ? vpn : 2);

            // ── KitKat+ only ──
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                Integer shady = ForegroundCache.getOrCreate(channel, sessionKey, context,
                        StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                    @Override public Object create() { return DeviceInfo.hasShadyLocation(context) ? 1 : 2; }
                });
                payload.put(StringDecoder.decode(""), shady != null ? shady : 2);
            }

            Integer virtual = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.isVirtualDevice(context) ? 1 : 2; }
            });
            payload.put(StringDecoder.decode(""), virtual != null ? virtual : 2);

            Integer hook = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.isHooked() ? 1 : 2; }
            });
            payload.put(StringDecoder.decode(""), hook != null ? hook : 2);

            Integer adb = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.isAdbEnabled(context) ? 1 : 2; }
            });
            payload.put(StringDecoder.decode(""), adb != null ? adb : 2);

            String bluetooth = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.getBluetoothName(context); }
            });
            payload.put(StringDecoder.decode(""), bluetooth != null ? bluetooth : "");

            Integer light = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, Integer.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.hasLightSensor(context) ? 1 : 2; }
            });
            payload.put(StringDecoder.decode(""), light != null ? light : 2);

            String sig = ForegroundCache.getOrCreate(channel, sessionKey, context,
                    StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                @Override public Object create() { return DeviceInfo.getSignatureDigest(context); }
            });
            payload.put(StringDecoder.decode(""), sig != null ? sig : "");

            try {
                payload.put(StringDecoder.decode(""), ShuzilmHelper.getShuzilmId());
            } catch (Exception | Error e) {
                ErrorLogger.of(channel).log(sessionKey, StringDecoder.decode(""));
            }

            // ── Advertising ID ──
            try {
                String adsId = ForegroundCache.getOrCreate(channel, sessionKey, context,
                        StringDecoder.decode(""), extras, String.class, new ForegroundCache.Factory() {
                    @Override public Object create() { return AdvertisingInfo.getInstance().getId(); }
                });
                payload.put(StringDecoder.decode(""), adsId != null ? adsId : "");
            } catch (Exception | Error e) {
                ErrorLogger.of(channel).log(sessionKey, StringDecoder.decode(""));
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return payload;
    }

    // ══════════════════════════════════════════════════════════════
    // Public API
    // ══════════════════════════════════════════════════════════════

    /**
     * Starts the upload loop.
     * Guarded by the `sending` flag — later calls only log and return.
     */
    public final synchronized void start(Context context) {
        if (sending) {
            ErrorLogger.of(channel).log(sessionKey, StringDecoder.decode(""));
            return;
        }
        ErrorLogger.of(channel).log(sessionKey, StringDecoder.decode(""));
        sending = true;
        this.context = context.getApplicationContext();
        handler.sendEmptyMessage(MSG_SEND);
    }

    /**
     * Queues an event for later upload.
     * The event is saved on the store's executor; empty input is ignored.
     */
    public final void saveEvent(String eventJson) {
        if (!TextUtils.isEmpty(eventJson)) {
            store.executor.execute(new SaveEventTask(store, eventJson));
        }
    }

    /**
     * Schedules a delayed upload attempt.
     * Called when the network is unavailable, no URL or events are available,
     * or after a small batch was sent.
     */
    public final void scheduleUpload() {
        handler.sendEmptyMessageDelayed(MSG_SEND, retryDelayMs);
    }

    // ══════════════════════════════════════════════════════════════
    // Batch sending logic
    // ══════════════════════════════════════════════════════════════

    /**
     * Sends a single batch of events over HTTP.
     * <p/>
     * Steps:
     *   1. Load up to batchSize events from the store
     *   2. Parse them back into JSON objects
     *   3. Build the full payload with device metadata
     *   4. Encrypt the payload
     *   5. Post to the server
     *   6. On success: delete the uploaded events
     *   7. Schedule the next attempt, delayed or right away
     *
     * @param uploadUrl    the server endpoint
     * @param reschedule   true = wait retryDelayMs before the next attempt,
     *                     false = start the next attempt right away
     */
    public final void sendBatch(final String uploadUrl, final boolean reschedule) {
        // ── Step 1: Load events from the store ──
        final List<EventStore.StoredEvent> events = store.loadEvents(batchSize);
        if (events.isEmpty()) {
            // Nothing to send — sleep and check again later
            scheduleUpload();
            return;
        }
        log(StringDecoder.decode("") + events.size());

        // ── Step 2: Parse raw JSON strings into JSONObjects ──
        List<JSONObject> parsedEvents = new ArrayList<>();
        for (EventStore.StoredEvent event : events) {
            JSONObject json = null;
            try {
                json = new JSONObject(event.json);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            if (json != null) {
                parsedEvents.add(json);
            }
        }
        if (parsedEvents.isEmpty()) {
            scheduleUpload();
            return;
        }

        // ── Step 3: Build the full payload ──
        JSONObject payload = buildPayload(context, parsedEvents);

        // Notify the configured listener of the outgoing payload
        if (config.getEventListener() != null) {
            config.getEventListener().onEvent(payload);
        }
        log(StringDecoder.decode("") + payload);

        // ── Step 4: Encrypt the payload ──
        byte[] encrypted = AesEncryptor.encrypt(
                StringEncoder.encode(payload.toString(), StringDecoder.decode("")),
                config.getEncryptKey(), config.getEncryptIv());

        // ── Step 5: Create the result callback ──
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    // ── Success: delete uploaded events from the store ──
                    log(StringDecoder.decode(""));
                    store.deleteEvents(events);
                } else {
                    // ── Failure: events stay in the store for retry ──
                    log(StringDecoder.decode(""));
                }
                lastSendTime = System.currentTimeMillis();
                log(StringDecoder.decode("") + reschedule);

                if (reschedule) {
                    // ── Store held at most batchSize events ──
                    // Retry after a delay — more events may arrive by then
                    scheduleUpload();
                } else {
                    // ── More events remain — immediately send the next batch ──
                    handler.sendEmptyMessage(MSG_SEND);
                }
            }
        };

        // ── Guard: nothing to send ──
        if (encrypted == null || encrypted.length == 0) {
            callback.onResult(false);
            return;
        }

        // ── Step 6: POST via AsyncHttp ──
        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));

        AsyncHttp.send(uploadUrl, headers, encrypted, new UploadCallback(this, callback));
    }

    // ── Logging helper ──

    public final void log(String message) {
        ErrorLogger.of(channel).log(sessionKey, message);
    }

    // ── Inner interface for upload results ──

    public interface ResultCallback {
        void onResult(boolean success);
    }
}
