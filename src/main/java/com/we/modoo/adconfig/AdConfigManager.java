/*
 * Fetches, caches and serves two kinds of remote configuration for an ad SDK: a global config and
 * per-ad-unit configs. It also builds encrypted report strings for mediation line items. Each
 * request runs on a cached thread pool: it reads and decrypts a stored file first, and it goes to
 * the network only when that file is missing or older than a refresh interval checked against
 * preference timestamps. Outgoing bodies are JSON holding app, device and environment fields,
 * gzipped, encrypted and posted; each response carries a code and a data field, and that data is
 * both decrypted for use and written back to a file. Results reach callers through callbacks with
 * code 1 for success, 3 when offline and 13 for server or decryption failures, while static maps
 * hold device probe results so calls made in the background reuse earlier values.
 */
package com.we.modoo.adconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.segment.Segment;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.welsalin.ads.core.internal.utils.AppUtil;
import com.welsalin.ads.core.internal.utils.SpUtil;
import com.we.modoo.adbase.RewardedVideoBase;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.metasec.AdvertisingInfo;
import com.we.modoo.cache2.EventReporter;
import com.we.modoo.device.DeviceIdProvider;
import com.we.modoo.embed.ShuzilmHelper;
import com.we.modoo.http.HttpRequester;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.util2.AppProcessUtils;
import com.we.modoo.util2.CryptoUtil;
import com.we.modoo.util2.DeviceId;
import com.we.modoo.util2.DeviceInfo;
import com.we.modoo.util2.DigestUtils;
import com.we.modoo.util2.FileUtils;
import com.we.modoo.util2.GzipUtil;
import com.we.modoo.util2.NetworkUtils;
import com.we.modoo.util2.RemoteConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single shared manager whose fields are read and written from executor threads and HTTP
 * callback threads. Callers reach it through getInstance.
 */
public class AdConfigManager {
    /**
     * Tag used by every debug log call here, and also passed to AdUnitConfig.fromJson when a
     * cached ad-unit file is parsed.
     */
    public static final String TAG = StringDecoder.decode("");
    /**
     * Sent as one field of every ad-unit request body built in fetchAdUnit.
     */
    public static final String appKey = StringDecoder.decode("");

    /**
     * Receives the outcome of a global config request. The callers in this file pass errorCode 1
     * when a config came from file or server, 3 when there is no network, and 13 when the server
     * call fails or its reply can't be decrypted. In the 3 and 13 cases, config is the previously
     * stored copy, which may be null.
     */
    public interface GlobalConfigCallback {
        void onGlobalConfigLoaded(Global config, int errorCode, String errorMsg, String additionalInfo);
    }

    /**
     * Uses the same code scheme as GlobalConfigCallback: 1 for a cached or freshly fetched unit, 3
     * when offline, 13 on failure. On the non-success paths, adUnit is the last cached unit and
     * may be null.
     */
    public interface AdUnitCallback {
        void onAdUnitLoaded(@Nullable AdUnitConfig adUnit, int errorCode, String errorMsg, String additionalInfo);
    }

    /**
     * Created lazily by getInstance, and creating it also runs loadInstalledCount against the
     * stored global config.
     */
    public static AdConfigManager instance;
    /**
     * Name of the SharedPreferences file that holds per-ad-unit fetch counts and request
     * timestamps; getPrefs opens it.
     */
    public final String prefsName = StringDecoder.decode("");
    /**
     * File name, inside the app's files directory, of the encrypted global config.
     * getConfigFilePath and saveConfigFile both use it, so the reader finds exactly what the
     * writer stored.
     */
    public final String cacheFileName = StringDecoder.decode("");
    /**
     * Format that takes the ad unit name as its one argument and produces that unit's cache file
     * name.
     */
    public final String fileNameFormat = StringDecoder.decode("");
    /**
     * Format that produces the preferences key under which an ad unit's last successful fetch time
     * is stored.
     */
    public final String keyFormat = StringDecoder.decode("");
    /**
     * incrementCount increments this key after each answered or failed ad-unit request, and
     * getRetryInterval reads it.
     */
    public final String countKeyFormat = StringDecoder.decode(""); // count：广告单元获取次数
    /**
     * Last global config accepted, either from a still-fresh file or from the server; it stays
     * null until one of requestGlobalConfig's paths sets it. Readers go through getGlobalConfig,
     * except collectNewInstalls, which reads it directly and is only called right after it is
     * assigned.
     */
    public Global globalConfig;
    /**
     * Tags of newly detected installs that were reported in this session but not yet persisted.
     * flushPendingInstalls appends them to the stored list and then empties this list.
     */
    public List<String> pendingInstalls = new ArrayList<>();
    /**
     * Count of configured packages found installed. The constructor adds to it from the stored
     * config, collectNewInstalls overwrites it after each fresh config, and it is sent in ad-unit
     * requests and in both line item reports.
     */
    public int installedCount = 0;
    /**
     * Unbounded cached pool: each requestGlobalConfig or requestAdUnit call runs on a pool thread.
     * Callbacks on the cached-file and offline paths therefore run on those threads rather than
     * the caller's.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Probe results shared by fillCommonParams. Keys map to values of mixed types, which
     * getOrFetchValue checks against the requested class.
     */
    public static HashMap<String, Object> cachedValues = new HashMap<>();
    /**
     * Separate cache used only by buildCachedLineItemReport, so values stored here are not seen by
     * fillCommonParams, and the reverse. Despite its name, it holds strings and integers as well
     * as longs.
     */
    public static HashMap<String, Object> cachedLongValues = new HashMap<>();

    /**
     * Field initializers run before this body, so the format strings, pendingInstalls and
     * installedCount already exist when loadInstalledCount reads the stored config.
     */
    public AdConfigManager() {
        StringDecoder.decode(""); // decoded value is unused
        // Reads the SDK default instance's context, so the singleton can only be built once the
        // SDK can supply that context.
        loadInstalledCount();
    }

    /**
     * Double-checked creation: the unsynchronized first check skips the lock once an instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * building a manager.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Supplies a freshly computed value to getOrFetchValue, which calls provide only when reuse is
     * false.
     */
    public interface ValueProvider<T> {
        T provide();
    }

    // Without reuse the value is computed and cached; with reuse only the cached value is returned.
    public static <T> T getOrFetchValue(boolean reuse, String key, HashMap<String, Object> cache, Class<T> type, ValueProvider<T> provider) {
        // Example: a foreground call with reuse false runs the provider for Build.MODEL, stores
        // the result under its key and returns it. A later background call with reuse true returns
        // that stored string without probing. If the key was never stored, the reuse path returns
        // null and callers substitute defaults such as "", 0, 2 or -2.
        if (!reuse) {
            T result = provider.provide();
            LogUtil.d(TAG, StringDecoder.decode("") + reuse + StringDecoder.decode("") + key + StringDecoder.decode("") + result);
            // A null result is stored as well, so a later reuse lookup for that key also yields
            // null.
            cache.put(key, result);
            return result;
        }
        Object value = cache.get(key);
        LogUtil.d(TAG, StringDecoder.decode("") + reuse + StringDecoder.decode("") + key + StringDecoder.decode("") + value);
        // isInstance guards the unchecked cast, so a mismatched entry, such as an Integer stored
        // where a String is asked for, gives null instead of a ClassCastException.
        return type.isInstance(value) ? (T) value : null;
    }

    /**
     * Adds the common app, device and environment fields to outJson in place. Boolean probes are
     * encoded as 1 for true and 2 for false, so a null from the cache falls back to 2, the same as
     * false. An exception or error stops the remaining fields, but it is caught here, and fields
     * put before it stay in outJson.
     */
    public static void fillCommonParams(final Context context, JSONObject outJson) {
        try {
            // True while the app is in the background. It puts every cached lookup below into
            // reuse mode, so no probes run and only values stored by an earlier foreground call
            // are sent.
            boolean isCache = AppProcessUtils.isAppInBackground(context);
            // The app id is read live on every call and is not routed through the cache.
            outJson.put(StringDecoder.decode(""), WelsaLinAds.getDefault().getAppId());
            String versionName = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return AppUtil.getVersionName(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), versionName == null ? "" : versionName);
            Integer versionCode = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return AppUtil.getVersionCode(context);
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), versionCode == null ? 0 : versionCode);
            outJson.put(StringDecoder.decode(""), context.getPackageName());
            outJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
            outJson.put(StringDecoder.decode(""), 413);
            String manufacturer = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return Build.MANUFACTURER;
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), manufacturer == null ? "" : manufacturer);
            String model = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return Build.MODEL;
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), model == null ? "" : model);
            Integer networkType = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return NetworkUtils.getNetworkType(context);
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), networkType == null ? 0 : networkType);
            outJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
            Integer screenWidth = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return ScreenUtil.getScreenWidth(context);
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), screenWidth == null ? 0 : screenWidth);
            Integer screenHeight = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return ScreenUtil.getScreenHeight(context);
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), screenHeight == null ? 0 : screenHeight);
            String osVersion = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return Build.VERSION.RELEASE;
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), osVersion);
            String userAgent = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return DeviceInfo.getUserAgent(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            // The user agent and the device ids below are added only when non-empty, so an absent
            // value leaves its key out rather than sending a blank.
            if (!TextUtils.isEmpty(userAgent)) {
                outJson.put(StringDecoder.decode(""), userAgent);
            }
            // The provider is fetched only in foreground mode, which is the one mode in which the
            // compute methods below run. In background mode it stays null, and it is never
            // dereferenced because the reuse path skips the providers.
            DeviceIdProvider deviceIdProvider = isCache ? null : ((SdkCore) WelsaLinAds.getDefault()).getEventReporter().getDeviceIdProvider();
            String oaid = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    // This null check also covers the SDK core returning no provider while in the
                    // foreground.
                    return deviceIdProvider != null ? deviceIdProvider.getOaid(context) : null;
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            if (!TextUtils.isEmpty(oaid)) {
                outJson.put(StringDecoder.decode(""), oaid);
            }
            String vaid = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return deviceIdProvider != null ? deviceIdProvider.getVaid(context) : null;
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            if (!TextUtils.isEmpty(vaid)) {
                outJson.put(StringDecoder.decode(""), vaid);
            }
            String imei = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return deviceIdProvider != null ? deviceIdProvider.getImei(context) : null;
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            if (!TextUtils.isEmpty(imei)) {
                outJson.put(StringDecoder.decode(""), imei);
            }
            String meid = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return deviceIdProvider != null ? deviceIdProvider.getMeid(context) : null;
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            if (!TextUtils.isEmpty(meid)) {
                outJson.put(StringDecoder.decode(""), meid);
                // Both the raw MEID and its hash from DigestUtils are sent, under separate keys.
                outJson.put(StringDecoder.decode(""), DigestUtils.hashString(meid));
            }
            String androidId = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return DeviceId.getDeviceId(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            if (!TextUtils.isEmpty(androidId)) {
                outJson.put(StringDecoder.decode(""), androidId);
                // As with the MEID, the raw id and its hash are both added.
                outJson.put(StringDecoder.decode(""), DigestUtils.hashString(androidId));
            }
            // Orientation and language, on the next lines, are read live on every call, even in
            // background mode, because they don't go through the cache.
            outJson.put(StringDecoder.decode(""), ScreenUtil.isScreenLandscape(context) ? 1 : 0);
            String locale = Locale.getDefault().getLanguage();
            outJson.put(StringDecoder.decode(""), locale);
            // Read from the SDK's shared preferences on each call and put as it is; it is not part
            // of the probe cache.
            String gaid = SpUtil.getDefault().getString(StringDecoder.decode(""));
            outJson.put(StringDecoder.decode(""), gaid);
            // A separate try means a failure in the UDID client drops only this field, and the
            // rest of the payload is still filled.
            try {
                String uuid = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                    public String compute() {
                        return OpenUDIDClient.getOpenUDID(context);
                    }

                    @Override
                    public String provide() {
                        return compute();
                    }
                });
                outJson.put(StringDecoder.decode(""), uuid == null ? "" : uuid);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            String cpuAbi = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return DeviceInfo.getCpuAbi();
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), cpuAbi == null ? "" : cpuAbi);
            String networkOperator = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return DeviceInfo.getNetworkOperatorInfo(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), networkOperator == null ? "" : networkOperator);
            Integer rooted = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    // 1 when root is detected, otherwise 2. The fallback on the next line uses 2
                    // when the cache has nothing.
                    return DeviceInfo.isRootDetected() ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), rooted == null ? 2 : rooted);
            Integer unsafe = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isUnsafeEnvironment(context) ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), unsafe == null ? 2 : unsafe);
            Integer simCount = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.getSimCount(context);
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            // Sim count falls back to -2 rather than 0 when no cached value exists, for example on
            // the first call made in the background.
            outJson.put(StringDecoder.decode(""), simCount == null ? -2 : simCount);
            Integer proxyConfigured = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isProxyEnabled(context) ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), proxyConfigured == null ? 2 : proxyConfigured);
            Integer vpnDetected = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isVpnActive() ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), vpnDetected == null ? 2 : vpnDetected);
            // The accessibility check runs only on API 19 and above. On older devices the key is
            // left out entirely instead of being sent as 2.
            if (Build.VERSION.SDK_INT >= 19) {
                Integer accessibilityActive = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                    public Integer compute() {
                        return DeviceInfo.hasSuspiciousAccess(context) ? 1 : 2;
                    }

                    @Override
                    public Integer provide() {
                        return compute();
                    }
                });
                outJson.put(StringDecoder.decode(""), accessibilityActive == null ? 2 : accessibilityActive);
            }
            Integer emulator = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isEmulator(context) ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), emulator == null ? 2 : emulator);
            Integer hooked = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isHooked() ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), hooked == null ? 2 : hooked);
            Integer environmentCompromised = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isEnvironmentCompromised(context) ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), environmentCompromised == null ? 2 : environmentCompromised);
            String bluetoothName = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {

                public String compute() {
                    return DeviceInfo.getBluetoothName(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), bluetoothName == null ? "" : bluetoothName);
            Integer sensors = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.hasSensors(context) ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), sensors != null ? sensors : 2);
            String signatureSecondHash = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return DeviceInfo.getSignatureSecondHash(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            outJson.put(StringDecoder.decode(""), signatureSecondHash == null ? "" : signatureSecondHash);
            // Each optional id has its own try, so a missing or failing helper skips only its own
            // field.
            try {
                outJson.put(StringDecoder.decode(""), ShuzilmHelper.getShuzilmId());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
            try {
                // Follows the same reuse rule as the other probes, and the try also covers
                // AdvertisingInfo.getInstance failing.
                String oaid_ertz = getOrFetchValue(isCache, StringDecoder.decode(""), cachedValues, String.class, new ValueProvider<String>() {
                    public String compute() {
                        return AdvertisingInfo.getInstance().getId();
                    }

                    @Override
                    public String provide() {
                        return compute();
                    }
                });
                outJson.put(StringDecoder.decode(""), oaid_ertz);
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the encrypted global config file, decrypts it with the app id and parses it. Returns
     * null when the file is missing or empty, or when decryption yields nothing. The constructor,
     * requestGlobalConfig and getGlobalConfig all use it.
     */
    public final Global loadGlobalConfig(Context context) {
        LogUtil.d(TAG, StringDecoder.decode(""));
        File file = new File(getConfigFilePath(context));
        String configText = FileUtils.readFile(file);
        if (!TextUtils.isEmpty(configText)) {
            // The stored text is the raw server data string, still encrypted, because
            // postGlobalConfig saves it before decrypting.
            String decrypted = decryptConfig(configText);
            if (!TextUtils.isEmpty(decrypted)) {
                Global newGlobalConfig = Global.fromJson(decrypted);
                LogUtil.d(TAG, StringDecoder.decode(""));
                logDebug(StringDecoder.decode("") + newGlobalConfig);
                return newGlobalConfig;
            }
        }
        LogUtil.d(TAG, StringDecoder.decode(""));
        return null;
    }

    /**
     * Decrypts with the SDK app id as the key. Any failure is printed and mapped to "", which
     * every caller treats the same as an empty reply.
     */
    public final String decryptConfig(String payload) {
        try {
            return CryptoUtil.decrypt(payload, WelsaLinAds.getDefault().getAppId());
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the global config file with payload. Errors are printed and swallowed, so a failed
     * save just leaves the next load without a file.
     */
    public final void saveConfigFile(Context context, String payload) {
        logDebug(StringDecoder.decode(""));
        try {
            String configPath = getConfigFilePath(context);
            File configFile = new File(configPath);
            if (configFile.exists()) {
                logDebug(StringDecoder.decode(""));
                // The existing file is deleted first and the write below uses append false, so the
                // file holds only the newest payload.
                configFile.delete();
            }
            logDebug(StringDecoder.decode(""));
            FileUtils.writeString(payload, context.getFilesDir(), cacheFileName, false);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds filesDir/cacheFileName. This path must match the directory and name that
     * saveConfigFile passes to FileUtils.writeString.
     */
    public final String getConfigFilePath(Context context) {
        String path = context.getFilesDir().getAbsolutePath().concat(File.separator).concat(cacheFileName);
        logDebug(StringDecoder.decode("") + path);
        return path;
    }

    /**
     * Adds one to this unit's counter in preferences. Example: the first two responses read counts
     * 0 and 1 and leave 2, after which getRetryInterval switches to the global interval.
     */
    public final void incrementCount(Context context, String data) {
        LogUtil.d(TAG, StringDecoder.decode("") + data);
        String key = String.format(countKeyFormat, data);
        int value = getPrefs(context).getInt(key, 0); // 广告单元获取次数
        LogUtil.d(TAG, StringDecoder.decode("") + value);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // following getInt sees the new count.
        getPrefs(context).edit().putInt(key, value + 1).apply(); // 广告单元获取次数自增
    }

    /**
     * Returns 0 when the key was never written. The request methods then compute a delta equal to
     * the current time, which exceeds any realistic interval and forces a fetch.
     */
    public final long readTimestamp(Context context, String key) {
        logDebug(StringDecoder.decode("") + key);
        return getPrefs(context).getLong(key, 0);
    }

    /**
     * Stores wall-clock milliseconds. It is called only after a successful fetch, so failed
     * fetches keep the old time and the next request retries.
     */
    public final void recordTimestamp(Context context, String key) {
        logDebug(StringDecoder.decode("") + key);
        getPrefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * Uses the application context, so whatever Context is passed in, the same preferences file is
     * opened.
     */
    public final SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Returns, in config order, those package names listed in the global config that are
     * installed. An empty list gives an empty array.
     */
    public final JSONArray getInstalledAppNames(Context context) {
        ArrayList<String> appNames = getGlobalConfig(context).getAppNames();
        LogUtil.d(TAG, StringDecoder.decode("") + appNames);
        JSONArray installedApps = new JSONArray();
        if (appNames.size() == 0) {
            LogUtil.d(TAG, StringDecoder.decode(""));
        } else {
            for (int i = 0; i < appNames.size(); i++) {
                if (AppUtil.hasInstalled(context, appNames.get(i))) {
                    installedApps.put(appNames.get(i));
                }
            }
        }
        return installedApps;
    }

    /**
     * Returns the cached unit for adUnitName, or null when its file is missing or empty, or can't
     * be decrypted.
     */
    public final AdUnitConfig loadCachedAdUnit(Context context, String adUnitName) {
        LogUtil.d(TAG, StringDecoder.decode(""));
        File file = new File(getAdUnitFilePath(context, adUnitName));
        String configText = FileUtils.readFile(file);
        if (!TextUtils.isEmpty(configText)) {
            String decryptedText = decryptConfig(configText);
            if (!TextUtils.isEmpty(decryptedText)) {
                LogUtil.d(TAG, StringDecoder.decode(""));
                JSONObject json = null;
                try {
                    // A parse failure is only printed, which leaves json null, and that null is
                    // still passed to AdUnitConfig.fromJson.
                    json = new JSONObject(decryptedText);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                AdUnitConfig adUnit = AdUnitConfig.fromJson(TAG, adUnitName, json);
                return adUnit;
            }
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
        return null;
    }

    /**
     * A null text is written as "", and a later read treats that as no cache.
     */
    public final void writeAdUnitFile(Context context, String adUnitName, String text) {
        logDebug(StringDecoder.decode("") + adUnitName);
        try {
            String path = getAdUnitFilePath(context, adUnitName);
            File file = new File(path);
            if (file.exists()) {
                logDebug(StringDecoder.decode(""));
                // Deleting first and writing with append false together leave the file holding
                // exactly this response.
                file.delete();
            }
            logDebug(StringDecoder.decode(""));
            FileUtils.writeString(text == null ? "" : text, context.getFilesDir(), getAdUnitFileName(adUnitName), false);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Must resolve to the same file that writeAdUnitFile writes through FileUtils.writeString with
     * filesDir and getAdUnitFileName.
     */
    public final String getAdUnitFilePath(Context context, String adUnitFileName) {
        String path = context.getFilesDir().getAbsolutePath().concat(File.separator).concat(getAdUnitFileName(adUnitFileName));
        logDebug(StringDecoder.decode("") + path);
        return path;
    }

    /**
     * Gives one file per ad unit name: two different names produce two separate files through
     * fileNameFormat.
     */
    public final String getAdUnitFileName(String subName) {
        return String.format(fileNameFormat, subName);
    }

    /**
     * Preferences key for an ad unit's last successful fetch. postAdUnit writes it, and
     * requestAdUnit and readKeyTimestamp read it.
     */
    public final String buildKey(String data) {
        String key = String.format(keyFormat, data);
        logDebug(StringDecoder.decode("") + key);
        return key;
    }

    /**
     * Checks each package key in the global config's custom params. Every installed package adds
     * to installedCount, and its value tag is reported only when it is not already in the stored
     * list of reported tags. Requires globalConfig to be set, which postGlobalConfig does just
     * before calling this.
     */
    public final void collectNewInstalls(Context context) {
        HashMap<String, String> customParams = globalConfig.getCustomParams();
        // With no params, installedCount keeps its previous value and nothing is flushed.
        if (customParams.size() == 0) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            return;
        }
        String cachedData = SpUtil.getDefault().getString(StringDecoder.decode(""));
        LogUtil.d(TAG, StringDecoder.decode("") + cachedData);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(cachedData)) {
            // Arrays.asList returns a fixed-size list, which is only searched with contains here.
            list = Arrays.asList(cachedData.split(StringDecoder.decode("")));
        }
        int count = 0;
        for (HashMap.Entry<String, String> entry : customParams.entrySet()) {
            boolean hasInstalled = AppUtil.hasInstalled(context, entry.getKey());
            if (hasInstalled) {
                count++;
                if (!list.contains(entry.getValue())) {
                    // The tag is reported now but joins the stored list only when
                    // flushPendingInstalls below runs. Until then, a new config fetch would see it
                    // as unreported.
                    reportInstallEvent(entry.getValue());
                    pendingInstalls.add(entry.getValue());
                }
            }
        }
        // Replaces the count set at construction with the count measured against the fresh config.
        installedCount = count;
        flushPendingInstalls();
    }

    /**
     * Appends the queued tags to the stored tag list with separators, then clears the queue. Does
     * nothing when the queue is empty.
     */
    public final void flushPendingInstalls() {
        if (pendingInstalls.size() == 0) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            return;
        }
        String installs = SpUtil.getDefault().getString(StringDecoder.decode(""));
        StringBuilder builder = new StringBuilder();
        // Stored tags come first, followed by a separator, so the new tags extend the list rather
        // than replace it.
        if (!TextUtils.isEmpty(installs)) {
            builder.append(installs);
            builder.append(StringDecoder.decode(""));
        }
        for (int i = 0; i < pendingInstalls.size(); i++) {
            String installTag = pendingInstalls.get(i);
            builder.append(installTag);
            builder.append(StringDecoder.decode(""));
        }
        // Cuts the last character of the buffer before saving, since the loop above appends a
        // separator after every tag, including the final one.
        if (builder.length() > 1) {
            String updatedInstalls = builder.substring(0, builder.length() - 1);
            LogUtil.d(TAG, StringDecoder.decode("") + updatedInstalls);
            SpUtil.getDefault().putString(StringDecoder.decode(""), updatedInstalls);
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
        // The queue is cleared in both branches, so tags from one queue are never appended twice.
        pendingInstalls.clear();
    }

    /**
     * Sends a raw event holding the tag and a fixed 4000 value through EventReporter. If building
     * the JSON fails, whatever was already put is still sent.
     */
    public final void reportInstallEvent(String tag) {
        LogUtil.d(TAG, StringDecoder.decode("") + tag);
        JSONObject outJson = new JSONObject();
        try {
            outJson.put(StringDecoder.decode(""), tag); // 安装检测包名标记
            outJson.put(StringDecoder.decode(""), 4000);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        EventReporter.reportRaw(outJson);
    }

    /**
     * Seeds installedCount from the stored config when the manager is built, so requests sent
     * before the first fresh config still carry a count. With no stored config, the count stays 0.
     */
    public final void loadInstalledCount() {
        Context context = WelsaLinAds.getDefault().getContext();
        Global globalObj = loadGlobalConfig(context);
        if (globalObj != null) {
            HashMap<String, String> customParams = globalObj.getCustomParams();
            for (HashMap.Entry<String, String> entry : customParams.entrySet()) {
                boolean hasInstalled = AppUtil.hasInstalled(context, entry.getKey());
                if (hasInstalled) {
                    // Adds to the field rather than assigning it. It is only called from the
                    // constructor, where the field starts at 0.
                    installedCount++;
                }
            }
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
    }

    public void onContextReady(Context context) {
    }

    /**
     * Returns at once; the freshness check, any fetch and the callback all run on an executor
     * thread.
     */
    public void requestGlobalConfig(final Context context, final GlobalConfigCallback callback) {
        LogUtil.d(TAG, StringDecoder.decode(""));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Global localConfig = loadGlobalConfig(context);
                if (localConfig != null) {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    long lastRequestTime = readTimestamp(context, StringDecoder.decode(""));
                    long now = System.currentTimeMillis();
                    logDebug(StringDecoder.decode("") + lastRequestTime + StringDecoder.decode("") + now + StringDecoder.decode(""));
                    long delta = now - lastRequestTime;
                    logDebug(StringDecoder.decode("") + delta + StringDecoder.decode("") + localConfig.getRefreshInterval() + StringDecoder.decode(""));
                    // Example: with a refresh interval of 3,600,000 ms and a last fetch 1,000,000
                    // ms ago, delta is below the interval, so the file copy is used and the
                    // callback gets code 1 with no request. With no stored timestamp, delta equals
                    // now and the fetch path runs. Both sides are compared as raw milliseconds.
                    if (delta < localConfig.getRefreshInterval()) {
                        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                        // The field is set before the callback, so code running inside the
                        // callback sees this config through getGlobalConfig.
                        globalConfig = localConfig;
                        if (callback != null) {
                            callback.onGlobalConfigLoaded(localConfig, 1, StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    } else {
                        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                        fetchGlobalConfig(context, localConfig, callback);
                    }
                } else {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    // localConfig is null on this path, so any failure downstream reports a null
                    // config.
                    fetchGlobalConfig(context, localConfig, callback);
                }
            }
        });
    }

    /**
     * When connected, builds and posts the global config request. When offline, falls back to the
     * file copy and reports code 3.
     */
    public final void fetchGlobalConfig(final Context context, final Global localConfig, final GlobalConfigCallback callback) {
        LogUtil.d(TAG, StringDecoder.decode(""));
        String url;
        if (NetworkUtils.isNetworkConnected(context)) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            // The server base comes from getGlobalConfig, which on a first run with no file uses
            // Global.create(). getGlobalConfig doesn't assign the field, so each such call reads
            // the file again.
            url = getGlobalConfig(context).getTestServerOrDefault().concat(StringDecoder.decode(""));
            JSONObject outJson = new JSONObject();
            try {
                // fillCommonParams catches its own failures, so this catch only guards the call
                // itself.
                fillCommonParams(context, outJson);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            logDebug(StringDecoder.decode("") + url);
            logDebug(StringDecoder.decode("") + outJson);
            postGlobalConfig(context, localConfig, url, outJson, callback);
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
            if (localConfig != null) {
                // Offline, a stored copy still becomes the current config, even when it is past
                // its refresh interval.
                globalConfig = localConfig;
            }
            if (callback != null) {
                String message = StringDecoder.decode(localConfig != null ? "" : "");
                callback.onGlobalConfigLoaded(localConfig, 3, message, localConfig != null ? StringDecoder.decode("") : "");
            }
        }
    }

    /**
     * Posts with a 15-second timeout. A decryptable reply becomes the new config: it is assigned
     * to the field, reported, saved and timestamped. Any other outcome passes the stored copy back
     * with code 13.
     */
    public final void postGlobalConfig(final Context context, final Global localConfig, String url, JSONObject outJson, final GlobalConfigCallback callback) {
        LogUtil.d(TAG, StringDecoder.decode(""));
        sendRequest(context, url, outJson, 15, new HttpRequester.Callback() {
            @Override
            public void onSuccess(String jsonStr) {
                if (!TextUtils.isEmpty(jsonStr)) {
                    String text = decryptConfig(jsonStr);
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    logDebug(StringDecoder.decode("") + text);
                    if (!TextUtils.isEmpty(text)) {
                        Global newGlobalConfig = Global.fromJson(text);
                        // Assigned before collectNewInstalls below, which reads the field
                        // directly.
                        globalConfig = newGlobalConfig;
                        if (callback != null) {
                            callback.onGlobalConfigLoaded(newGlobalConfig, 1, StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                        // Saves the raw encrypted string, not the decrypted text, so
                        // loadGlobalConfig has to decrypt it again on read.
                        saveConfigFile(context, jsonStr);
                        // The timestamp is written only on this path. Empty or undecryptable
                        // replies and transport failures leave it unchanged, so the next request
                        // fetches again.
                        recordTimestamp(context, StringDecoder.decode(""));
                        collectNewInstalls(context);
                    } else {
                        notifyCallback(localConfig, StringDecoder.decode(""), localConfig != null ? StringDecoder.decode("") : "");
                    }
                } else {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    notifyCallback(localConfig, StringDecoder.decode(""), localConfig != null ? StringDecoder.decode("") : "");
                }
            }

            // Single place that delivers code 13 results. It does nothing when callback is null.
            public final void notifyCallback(Global data, String val, String key) {
                if (callback != null) {
                    callback.onGlobalConfigLoaded(data, 13, val, key);
                }
            }

            @Override
            public void onFailure(int code) {
                LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + code);
                // The failure code is appended to the message. For example, a server envelope with
                // code 500 arrives here through sendRequest as 500, and an unparseable body
                // arrives as -1.
                notifyCallback(localConfig, StringDecoder.decode("") + code, localConfig != null ? StringDecoder.decode("") : "");
            }
        });
    }

    /**
     * Serves an ad unit from its file while the file's timestamp is younger than getRetryInterval,
     * and otherwise fetches it. Runs on an executor thread.
     */
    public void requestAdUnit(final Context context, final String adUnitFileName, final AdUnitCallback callback) {
        LogUtil.d(TAG, StringDecoder.decode("") + adUnitFileName);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Example: while a unit's count is below 2 the interval is 30,000 ms, so a file
                // saved 10,000 ms ago is reused and one saved 40,000 ms ago is fetched again.
                long refreshInterval = getRetryInterval(context, adUnitFileName);
                long lastRequestTime = readTimestamp(context, buildKey(adUnitFileName));
                long now = System.currentTimeMillis();
                logDebug(StringDecoder.decode("") + lastRequestTime + StringDecoder.decode("") + now + StringDecoder.decode(""));
                long delta = now - lastRequestTime;
                logDebug(StringDecoder.decode("") + delta + StringDecoder.decode("") + refreshInterval + StringDecoder.decode(""));
                AdUnitConfig adUnit = loadCachedAdUnit(context, adUnitFileName);
                LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(adUnit != null ? "" : ""));
                // A missing or undecryptable file forces a fetch even inside the interval. The old
                // unit, possibly null, is still passed on for use on the failure paths.
                if (adUnit != null && delta < refreshInterval) {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    if (callback != null) {
                        callback.onAdUnitLoaded(adUnit, 1, StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } else {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    Global global = getGlobalConfig(context);
                    fetchAdUnit(context, adUnitFileName, global.getTestServerOrDefault(), adUnit, callback);
                }
            }
        });
    }

    /**
     * When connected, sends the unit request with the channel, two formatted times, the install
     * count, the installed app list and the common params. When offline, reports code 3 with the
     * cached unit.
     */
    public final void fetchAdUnit(Context context, String fileName, String server, AdUnitConfig adUnit, AdUnitCallback callback) {
        LogUtil.d(TAG, StringDecoder.decode(""));
        String url;
        // Stays "" unless the connected branch runs. So when offline with no cached unit, the
        // callback below receives an empty string as additionalInfo.
        String segmentChannel = ""; // 渠道
        if (NetworkUtils.isNetworkConnected(context)) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            Segment segment = WelsaLinAds.getDefault().getSegment(); // 渠道
            segmentChannel = segment != null ? segment.getChannel() : "";
            String timestampStr = formatTime(System.currentTimeMillis());
            // Last launch time from the SDK's preferences, formatted the same way as the current
            // time.
            String timeLastLaunch = formatTime(SpUtil.getDefault().getLong(StringDecoder.decode("")));
            url = server.concat(StringDecoder.decode(""));
            JSONArray appNames = getInstalledAppNames(context);
            JSONObject outJson = new JSONObject();
            try {
                outJson.put(StringDecoder.decode(""), fileName);
                outJson.put(StringDecoder.decode(""), appKey);
                // The channel is URL-encoded with URLEncoder's platform default charset, so spaces
                // become plus signs.
                outJson.put(StringDecoder.decode(""), URLEncoder.encode(segmentChannel));
                outJson.put(StringDecoder.decode(""), timestampStr);
                outJson.put(StringDecoder.decode(""), timeLastLaunch);
                outJson.put(StringDecoder.decode(""), installedCount);
                outJson.put(StringDecoder.decode(""), appNames);
                // Common fields are added after the request-specific ones. A failure among those
                // puts skips the rest, while fillCommonParams catches its own errors.
                fillCommonParams(context, outJson);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            logDebug(StringDecoder.decode("") + url);
            logDebug(StringDecoder.decode("") + outJson);
            postAdUnit(context, fileName, url, outJson, adUnit, callback);
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
            if (callback != null) {
                String message = StringDecoder.decode(adUnit != null ? "" : "");
                callback.onAdUnitLoaded(adUnit, 3, message, adUnit != null ? StringDecoder.decode("") : segmentChannel);
            }
        }
    }

    /**
     * Posts with a 10-second timeout and counts every answered or failed attempt. Only a
     * decryptable reply is saved, timestamped and reported with code 1.
     */
    public final void postAdUnit(final Context context, final String adUnitFileName, String url, JSONObject outJson, final AdUnitConfig adUnit, final AdUnitCallback callback) {
        LogUtil.d(TAG, StringDecoder.decode(""));
        sendRequest(context, url, outJson, 10, new HttpRequester.Callback() {
            @Override
            public void onSuccess(String jsonStr) {
                // Counted before any check, so empty and undecryptable replies also move the unit
                // toward the global interval in getRetryInterval.
                incrementCount(context, adUnitFileName);
                if (TextUtils.isEmpty(jsonStr)) {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    notifyCallback(adUnit, StringDecoder.decode(""), adUnit != null ? StringDecoder.decode("") : "");
                    return;
                }
                String decryptRes = decryptConfig(jsonStr);
                if (TextUtils.isEmpty(decryptRes)) {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    notifyCallback(adUnit, StringDecoder.decode(""), adUnit != null ? StringDecoder.decode("") : "");
                    return;
                }
                LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                logDebug(StringDecoder.decode("") + decryptRes);
                JSONObject outJson = null;
                try {
                    outJson = new JSONObject(decryptRes);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                AdUnitConfig newAdUnit = AdUnitConfig.fromJson(StringDecoder.decode(""), adUnitFileName, outJson);
                // Stores the raw encrypted text, as for the global config, so loadCachedAdUnit
                // decrypts it on read.
                writeAdUnitFile(context, adUnitFileName, jsonStr);
                // The timestamp is written only here, so requestAdUnit's age check restarts only
                // after a usable reply.
                recordTimestamp(context, buildKey(adUnitFileName));
                if (callback != null) {
                    callback.onAdUnitLoaded(newAdUnit, 1, StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }

            public final void notifyCallback(AdUnitConfig cachedAdUnit, String value, String code) {
                if (callback != null) {
                    callback.onAdUnitLoaded(cachedAdUnit, 13, value, code);
                }
            }

            @Override
            public void onFailure(int code) {
                LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + code);
                // Failures count too. For example, two failed attempts raise the count to 2, and
                // later requests then wait the global interval instead of 30 seconds.
                incrementCount(context, adUnitFileName);
                notifyCallback(adUnit, StringDecoder.decode("") + code, adUnit != null ? StringDecoder.decode("") : "");
            }
        });
    }

    /**
     * Formats with a pattern and then applies two string replacements to the result. A new
     * SimpleDateFormat is created on each call, so executor threads never share a formatter, since
     * SimpleDateFormat is not thread-safe.
     */
    public final String formatTime(long timestamp) {
        String convertedTime = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(new Date(timestamp))
                .replace(StringDecoder.decode(""), StringDecoder.decode("")).replace(StringDecoder.decode(""), StringDecoder.decode(""));
        return convertedTime;
    }

    // Posts the gzipped and encrypted payload; only a response with code 200 is passed on as success.
    public final void sendRequest(Context context, String url, JSONObject payload, int timeoutSec, @NonNull final HttpRequester.Callback callback) {
        // Pipeline: JSON text, then gzip, then encryption with the request key and IV from
        // RemoteConfig, then a POST with timeoutSec. The reply is a JSON envelope whose code
        // decides which callback method runs.
        LogUtil.d(TAG, StringDecoder.decode(""));
        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // Compression and encryption run on the caller's thread before the post starts. The two
        // headers above are the same for every request.
        HttpRequester.post(url, headers, CryptoUtil.encrypt(GzipUtil.compress(payload.toString(), StringDecoder.decode("")),
                RemoteConfig.getRequestKey(context), RemoteConfig.getRequestIv(context)), timeoutSec,
                new HttpRequester.Callback() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        JSONObject json = null;
                        try {
                            if (!TextUtils.isEmpty(jsonStr)) {
                                json = new JSONObject(jsonStr);
                            }
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                        // Outcomes: envelope code 200 passes its data string to onSuccess; any
                        // other code goes to onFailure with that code; an empty or unparseable
                        // body goes to onFailure with -1. A missing code field reads as 0 through
                        // optInt, so it counts as a failure.
                        if (json != null) {
                            int code = json.optInt(StringDecoder.decode(""));
                            if (code == 200) {
                                LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                                // optString gives "" when the data field is absent, and callers
                                // treat that as an empty reply.
                                String data = json.optString(StringDecoder.decode(""));
                                callback.onSuccess(data);
                            } else {
                                notifyCode(code);
                            }
                        } else {
                            notifyCode(-1);
                        }
                    }

                    public final void notifyCode(int code) {
                        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + code);
                        callback.onFailure(code);
                    }

                    @Override
                    public void onFailure(int code) {
                        // Transport failures pass their code straight through and are logged the
                        // same way as envelope codes.
                        notifyCode(code);
                    }
                });
    }

    // 该接口获取上次广告单元获取间隔，>=2次广告请求，则请求间隔为全局配置的：广告请求间隔
    public long getRetryInterval(Context context, String data) {
        // Reads the same counter key that incrementCount writes. Example: a count of 1 gives 30 *
        // 1000 = 30,000 ms, and a count of 2 or more gives the global config's refresh interval.
        int value = getPrefs(context).getInt(String.format(countKeyFormat, data), 0);
        long interval = value >= 2 ? getGlobalConfig(context).getRefreshInterval() : 30 * 1000L;
        LogUtil.d(TAG, StringDecoder.decode("") + value + StringDecoder.decode("") + interval);
        return interval;
    }

    /**
     * Returns the field when it is set; otherwise reads the file, or falls back to Global.create()
     * when no file can be loaded. The result is not stored in the field, so only
     * requestGlobalConfig's paths change what later calls see.
     */
    public Global getGlobalConfig(Context context) {
        if (globalConfig != null) {
            return globalConfig;
        }
        LogUtil.d(TAG, StringDecoder.decode(""));
        Global loadedConfig = loadGlobalConfig(context);
        if (loadedConfig == null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            loadedConfig = Global.create();
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
        logDebug(StringDecoder.decode("") + loadedConfig);
        return loadedConfig;
    }

    /**
     * Last successful fetch time for an ad unit, or 0 if it was never fetched.
     */
    public long readKeyTimestamp(Context context, String data) {
        return readTimestamp(context, buildKey(data));
    }

    /**
     * Builds a report for one line item and its rewarded video, reading every field live without
     * the probe cache. It gzips the JSON, encrypts it with the report key and IV, and returns the
     * ciphertext as hex, or "" when encryption returns null.
     */
    public String buildLineItemReport(Context context, ILineItem data, RewardedVideoBase ad) {
        // The cast sits outside the try, so a line item that isn't a MediationLineItem throws to
        // the caller instead of producing a partial report.
        MediationLineItem mediationLineItem = (MediationLineItem) data;
        String dataHexBytes = "";
        JSONObject finalJson = new JSONObject();
        try {
            // 1 only when the line item's own network is SNEBULAM, otherwise 0.
            int isSnebulam = (data.getNetwork() == Network.SNEBULAM) ? 1 : 0;
            int platformId = 1;
            float ecmp = 1;
            // Example: a line item with a secondary item on another network reports the secondary
            // item's network id and eCPM. With no secondary item, or on the GDT network, the
            // item's own id and eCPM are used. Either branch overwrites the initial 1 values.
            if (data.getSecondaryLineItem() == null || data.getNetwork() == Network.GDT) {
                platformId = data.getNetwork().getNetworkId();
                ecmp = data.getEcpm();
            } else {
                platformId = data.getSecondaryLineItem().getNetwork().getNetworkId();
                ecmp = (float) data.getSecondaryLineItem().geteCPM();
            }
            finalJson.put(StringDecoder.decode(""), isSnebulam);
            finalJson.put(StringDecoder.decode(""), platformId);
            finalJson.put(StringDecoder.decode(""), ecmp);
            // Microseconds: a millisecond time of 1,700,000,000,000 becomes 1,700,000,000,000,000.
            finalJson.put(StringDecoder.decode(""), System.currentTimeMillis() * 1000);
            // Raw offset in minutes, ignoring daylight saving: an offset of 28,800,000 ms gives
            // 480, and -18,000,000 ms gives -300.
            int zone = TimeZone.getDefault().getRawOffset() / (60 * 1000);
            finalJson.put(StringDecoder.decode(""), zone);
            long getFirstInstallTime = AppUtil.getFirstInstallTime(context);
            finalJson.put(StringDecoder.decode(""), getFirstInstallTime);
            finalJson.put(StringDecoder.decode(""), SpUtil.getDefault().getLong(StringDecoder.decode("")));
            try {
                String uuid = OpenUDIDClient.getOpenUDID(context);
                finalJson.put(StringDecoder.decode(""), uuid);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            SdkCore sdkCore = (SdkCore) WelsaLinAds.getDefault();
            DeviceIdProvider deviceIdProvider = sdkCore.getEventReporter().getDeviceIdProvider();
            // Ids are queried live on each report, and each is added only when non-empty.
            String vaid = deviceIdProvider.getVaid(context);
            if (!TextUtils.isEmpty(vaid)) {
                finalJson.put(StringDecoder.decode(""), vaid);
            }
            String oaid = deviceIdProvider.getOaid(context);
            if (!TextUtils.isEmpty(oaid)) {
                finalJson.put(StringDecoder.decode(""), oaid);
            }
            String imei = deviceIdProvider.getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                finalJson.put(StringDecoder.decode(""), imei);
            }
            String meid = deviceIdProvider.getMeid(context);
            if (!TextUtils.isEmpty(meid)) {
                finalJson.put(StringDecoder.decode(""), meid);
            }
            String locale = Locale.getDefault().getLanguage();
            finalJson.put(StringDecoder.decode(""), locale);
            finalJson.put(StringDecoder.decode(""), context.getPackageName());
            finalJson.put(StringDecoder.decode(""), WelsaLinAds.getDefault().getAppId());
            finalJson.put(StringDecoder.decode(""), Build.MANUFACTURER);
            finalJson.put(StringDecoder.decode(""), Build.MODEL);
            finalJson.put(StringDecoder.decode(""), 2);
            finalJson.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            String appVersionName = AppUtil.getVersionName(context);
            finalJson.put(StringDecoder.decode(""), appVersionName == null ? "" : appVersionName);
            int appVersionCode = AppUtil.getVersionCode(context);
            finalJson.put(StringDecoder.decode(""), appVersionCode);
            finalJson.put(StringDecoder.decode(""), 413);
            int network = NetworkUtils.getNetworkType(context);
            finalJson.put(StringDecoder.decode(""), network);
            Segment segment = WelsaLinAds.getDefault().getSegment(); // 渠道
            String segmentChannel = segment != null ? segment.getChannel() : ""; // 渠道
            // Same URL encoding of the channel as in fetchAdUnit.
            finalJson.put(StringDecoder.decode(""), URLEncoder.encode(segmentChannel));
            String abiNameList = DeviceInfo.getCpuAbi();
            finalJson.put(StringDecoder.decode(""), abiNameList);
            String networkOperator = DeviceInfo.getNetworkOperatorInfo(context);
            finalJson.put(StringDecoder.decode(""), networkOperator);
            finalJson.put(StringDecoder.decode(""), ScreenUtil.isScreenLandscape(context) ? 1 : 0);
            // Uses the same encoding as fillCommonParams, 1 for true and 2 for false, but computes
            // the value directly on every call.
            int isRooted = DeviceInfo.isRootDetected() ? 1 : 2;
            finalJson.put(StringDecoder.decode(""), isRooted);
            int isUnsafe = DeviceInfo.isUnsafeEnvironment(context) ? 1 : 2;
            finalJson.put(StringDecoder.decode(""), isUnsafe);
            int simCount = DeviceInfo.getSimCount(context);
            finalJson.put(StringDecoder.decode(""), simCount);
            int isProxyEnabled = DeviceInfo.isProxyEnabled(context) ? 1 : 2;
            finalJson.put(StringDecoder.decode(""), isProxyEnabled);
            int isVpnActive = DeviceInfo.isVpnActive() ? 1 : 2;
            finalJson.put(StringDecoder.decode(""), isVpnActive);
            int isEmulator = DeviceInfo.isEmulator(context) ? 1 : 2;
            finalJson.put(StringDecoder.decode(""), isEmulator);
            int isHooked = DeviceInfo.isHooked() ? 1 : 2;
            finalJson.put(StringDecoder.decode(""), isHooked);
            int environmentCompromised = DeviceInfo.isEnvironmentCompromised(context) ? 1 : 2;
            finalJson.put(StringDecoder.decode(""), environmentCompromised);
            String bluetoothName = DeviceInfo.getBluetoothName(context);
            finalJson.put(StringDecoder.decode(""), bluetoothName);
            int hasSensors = DeviceInfo.hasSensors(context) ? 1 : 2;
            finalJson.put(StringDecoder.decode(""), hasSensors);
            String signatureSecondHash = DeviceInfo.getSignatureSecondHash(context);
            finalJson.put(StringDecoder.decode(""), signatureSecondHash);
            // Each optional id has its own try, so a failure drops only its own field.
            try {
                finalJson.put(StringDecoder.decode(""), ShuzilmHelper.getShuzilmId());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }

            try {
                String oaid_ertz = AdvertisingInfo.getInstance().getId();
                finalJson.put(StringDecoder.decode(""), oaid_ertz);
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
            // Install count as last set by loadInstalledCount or collectNewInstalls.
            finalJson.put(StringDecoder.decode(""), installedCount);
            AdUnitConfig adUnit = (AdUnitConfig) data.getAdUnit();
            // When the unit reports enabled, the unit id, segment, bid id and ext id below come
            // from its parent unit; otherwise they come from the line item's own unit.
            boolean isEnabled = adUnit.isEnabled();
            finalJson.put(StringDecoder.decode(""), (isEnabled ? adUnit.getParentAdUnit() : data.getAdUnit()).getId());
            finalJson.put(StringDecoder.decode(""), data.getAdUnit().getAdType().getType());
            finalJson.put(StringDecoder.decode(""), isEnabled ? adUnit.getParentAdUnit().getSegment().getId() : data.getAdUnit().getSegment().getId());
            finalJson.put(StringDecoder.decode(""), data.getId());
            finalJson.put(StringDecoder.decode(""), data.getAdType().getType());
            finalJson.put(StringDecoder.decode(""), mediationLineItem.getPlacementId());
            finalJson.put(StringDecoder.decode(""), isEnabled ? ((AdUnitConfig) adUnit.getParentAdUnit()).getBidId() : mediationLineItem.getAdUnitImpl().getBidId());
            finalJson.put(StringDecoder.decode(""), isEnabled ? ((AdUnitConfig) adUnit.getParentAdUnit()).getExtId() : mediationLineItem.getAdUnitImpl().getExtId());
            finalJson.put(StringDecoder.decode(""), ad.getSceneId());
            finalJson.put(StringDecoder.decode(""), ad.getLineItemRequestId());
            finalJson.put(StringDecoder.decode(""), data.getADNRequestId());
            finalJson.put(StringDecoder.decode(""), ad.getMediationVersion());
            finalJson.put(StringDecoder.decode(""), ad.getNetworkSdkVersion());
            finalJson.put(StringDecoder.decode(""), data.getNetworkAdUnitId());
            finalJson.put(StringDecoder.decode(""), mediationLineItem.getExtraInfo());
            String androidId = DeviceId.getDeviceId(context);
            if (!TextUtils.isEmpty(androidId)) {
                finalJson.put(StringDecoder.decode(""), androidId);
            }
            finalJson.put(StringDecoder.decode(""), ad.getRwvvId());
            // Logged at info level through android.util.Log directly, not through LogUtil.
            Log.i(TAG, ad.getRwvvId() + StringDecoder.decode("") + ad.getLineItemRequestId());
        } catch (Exception | Error e) {
            // Any failure stops the filling, but the partial JSON is still compressed, encrypted
            // and returned.
            e.printStackTrace();
        }
        byte[] gzippedData = GzipUtil.compress(finalJson.toString(), StringDecoder.decode("")); // gzip压缩
        byte[] encryptedData = CryptoUtil.encrypt(gzippedData, RemoteConfig.getReportKey(context), RemoteConfig.getReportIv(context)); // 加密
        // The gzipped bytes, before encryption, are written to the cache file on every report.
        writeDebugBytes(gzippedData); // 写调试数据
        // A null ciphertext leaves the result as "".
        if (encryptedData != null) {
            dataHexBytes = CryptoUtil.bytesToHex(encryptedData);
        }
        return dataHexBytes;
    }

    // Writes the unencrypted payload to the app's private cache directory.
    public final void writeDebugBytes(byte[] data) {
        LogUtil.d(TAG, StringDecoder.decode(""));
        // A fixed file name in the cache directory. Each call replaces the file's contents,
        // because the stream is not opened in append mode.
        final File file = new File(WelsaLinAds.getDefault().getContext().getCacheDir(), StringDecoder.decode(""));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the handle is released even when the write fails; a failure to
            // close is only printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 缓存数据
    public String buildCachedLineItemReport(Context context, ILineItem data, RewardedVideoBase ad) {
        // Variant of buildLineItemReport that routes device probes through cachedLongValues, so in
        // the background it reuses earlier values instead of probing. It has no network flag or
        // eCPM fields and takes the network id straight from the line item. As before, the cast
        // throws outside the try.
        MediationLineItem mediationLineItem = (MediationLineItem) data;
        String dataHexBytes = "";
        JSONObject finalJson = new JSONObject();
        try {
            // Background state puts every lookup below into reuse mode. With nothing stored yet,
            // as on the first report made in the background, those fields get their defaults or
            // are left out.
            boolean isCache = AppProcessUtils.isAppInBackground(context);
            long currentTime = System.currentTimeMillis() * 1000;
            finalJson.put(StringDecoder.decode(""), currentTime);
            int zone = TimeZone.getDefault().getRawOffset() / (60 * 1000);
            finalJson.put(StringDecoder.decode(""), zone);
            // Install time is cached here as a Long and requested with Long.class, so it passes
            // the type check on reuse.
            Long getFirstInstallTime = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Long.class, new ValueProvider<Long>() {
                public Long compute() {
                    return AppUtil.getFirstInstallTime(context);
                }

                @Override
                public Long provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), getFirstInstallTime);
            finalJson.put(StringDecoder.decode(""), SpUtil.getDefault().getLong(StringDecoder.decode("")));
            try {
                // A String stored in cachedLongValues. Because the map mixes types,
                // getOrFetchValue checks types.
                String uuid = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {

                    public String compute() {
                        return OpenUDIDClient.getOpenUDID(context);
                    }

                    @Override
                    public String provide() {
                        return compute();
                    }
                });
                finalJson.put(StringDecoder.decode(""), uuid == null ? "" : uuid);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // The provider is fetched only when the lookups below will compute. In reuse mode
            // their compute methods aren't called, so the null provider is never touched.
            DeviceIdProvider deviceIdProvider = isCache ? null : ((SdkCore) WelsaLinAds.getDefault()).getEventReporter().getDeviceIdProvider();
            String vaid = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {

                public String compute() {
                    return deviceIdProvider.getVaid(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            if (!TextUtils.isEmpty(vaid)) {
                finalJson.put(StringDecoder.decode(""), vaid);
            }
            String oaid = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return deviceIdProvider.getOaid(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            if (!TextUtils.isEmpty(oaid)) {
                finalJson.put(StringDecoder.decode(""), oaid);
            }
            String imei = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return deviceIdProvider.getImei(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            if (!TextUtils.isEmpty(imei)) {
                finalJson.put(StringDecoder.decode(""), imei);
            }
            String meid = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return deviceIdProvider.getMeid(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            if (!TextUtils.isEmpty(meid)) {
                finalJson.put(StringDecoder.decode(""), meid);
            }
            String locale = Locale.getDefault().getLanguage();
            finalJson.put(StringDecoder.decode(""), locale);
            finalJson.put(StringDecoder.decode(""), context.getPackageName());
            finalJson.put(StringDecoder.decode(""), WelsaLinAds.getDefault().getAppId());
            String manufacturer = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return Build.MANUFACTURER;
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), manufacturer == null ? "" : manufacturer);
            String model = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return Build.MODEL;
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), model == null ? "" : model);
            // These fixed values, here and below, match those in buildLineItemReport.
            finalJson.put(StringDecoder.decode(""), 2);
            String osVersion = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return Build.VERSION.RELEASE;
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            // Unlike buildLineItemReport, string probes here default to "" when the cache has
            // nothing.
            finalJson.put(StringDecoder.decode(""), osVersion == null ? "" : osVersion);
            String versionName = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return AppUtil.getVersionName(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), versionName == null ? "" : versionName);
            Integer versionCode = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return AppUtil.getVersionCode(context);
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), versionCode == null ? 0 : versionCode);
            finalJson.put(StringDecoder.decode(""), 413);
            Integer networkType = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return NetworkUtils.getNetworkType(context);
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), networkType == null ? 0 : networkType);
            Segment segment = WelsaLinAds.getDefault().getSegment(); // 渠道
            String segmentChannel = segment != null ? segment.getChannel() : ""; // 渠道
            finalJson.put(StringDecoder.decode(""), URLEncoder.encode(segmentChannel));
            String cpuAbi = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return DeviceInfo.getCpuAbi();
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), cpuAbi == null ? "" : cpuAbi);
            String networkOperator = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return DeviceInfo.getNetworkOperatorInfo(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), networkOperator == null ? "" : networkOperator);
            finalJson.put(StringDecoder.decode(""), ScreenUtil.isScreenLandscape(context) ? 1 : 0);
            Integer rooted = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isRootDetected() ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), rooted == null ? 2 : rooted);
            Integer unsafe = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isUnsafeEnvironment(context) ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), unsafe == null ? 2 : unsafe);
            Integer simCount = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.getSimCount(context);
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            // Same -2 fallback for a missing sim count as in fillCommonParams.
            finalJson.put(StringDecoder.decode(""), simCount == null ? -2 : simCount);
            Integer proxyConfigured = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isProxyEnabled(context) ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), proxyConfigured == null ? 2 : proxyConfigured);
            Integer vpnDetected = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isVpnActive() ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), vpnDetected == null ? 2 : vpnDetected);
            // There is no accessibility probe here, unlike in fillCommonParams.
            Integer emulator = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isEmulator(context) ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), emulator == null ? 2 : emulator);
            Integer hooked = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isHooked() ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), hooked == null ? 2 : hooked);
            Integer environmentCompromised = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.isEnvironmentCompromised(context) ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), environmentCompromised == null ? 2 : environmentCompromised);
            String bluetoothName = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {

                public String compute() {
                    return DeviceInfo.getBluetoothName(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), bluetoothName == null ? "" : bluetoothName);
            Integer sensors = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, Integer.class, new ValueProvider<Integer>() {
                public Integer compute() {
                    return DeviceInfo.hasSensors(context) ? 1 : 2;
                }

                @Override
                public Integer provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), sensors != null ? sensors : 2);
            String signatureSecondHash = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {
                public String compute() {
                    return DeviceInfo.getSignatureSecondHash(context);
                }

                @Override
                public String provide() {
                    return compute();
                }
            });
            finalJson.put(StringDecoder.decode(""), signatureSecondHash == null ? "" : signatureSecondHash);
            try {
                finalJson.put(StringDecoder.decode(""), ShuzilmHelper.getShuzilmId());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }

            try {
                String oaid_ertz = getOrFetchValue(isCache, StringDecoder.decode(""), cachedLongValues, String.class, new ValueProvider<String>() {
                    public String compute() {
                        return AdvertisingInfo.getInstance().getId();
                    }

                    @Override
                    public String provide() {
                        return compute();
                    }
                });
                // A null id becomes "" here, while fillCommonParams puts the value as it is.
                finalJson.put(StringDecoder.decode(""), oaid_ertz == null ? "" : oaid_ertz);
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
            finalJson.put(StringDecoder.decode(""), installedCount);
            AdUnitConfig adUnit = (AdUnitConfig) data.getAdUnit();
            boolean isEnabled = adUnit.isEnabled();
            finalJson.put(StringDecoder.decode(""), (isEnabled ? adUnit.getParentAdUnit() : data.getAdUnit()).getId());
            finalJson.put(StringDecoder.decode(""), data.getAdUnit().getAdType().getType());
            finalJson.put(StringDecoder.decode(""), isEnabled ? adUnit.getParentAdUnit().getSegment().getId() : data.getAdUnit().getSegment().getId());
            finalJson.put(StringDecoder.decode(""), data.getId());
            finalJson.put(StringDecoder.decode(""), data.getAdType().getType());
            // Network id of the line item itself, with no secondary-item choice as in
            // buildLineItemReport.
            finalJson.put(StringDecoder.decode(""), data.getNetwork().getNetworkId());
            finalJson.put(StringDecoder.decode(""), mediationLineItem.getPlacementId());
            finalJson.put(StringDecoder.decode(""), isEnabled ? ((AdUnitConfig) adUnit.getParentAdUnit()).getBidId() : mediationLineItem.getAdUnitImpl().getBidId());
            finalJson.put(StringDecoder.decode(""), isEnabled ? ((AdUnitConfig) adUnit.getParentAdUnit()).getExtId() : mediationLineItem.getAdUnitImpl().getExtId());
            finalJson.put(StringDecoder.decode(""), ad.getSceneId());
            finalJson.put(StringDecoder.decode(""), ad.getLineItemRequestId());
            finalJson.put(StringDecoder.decode(""), data.getADNRequestId());
            finalJson.put(StringDecoder.decode(""), ad.getMediationVersion());
            finalJson.put(StringDecoder.decode(""), ad.getNetworkSdkVersion());
            finalJson.put(StringDecoder.decode(""), data.getNetworkAdUnitId());
            finalJson.put(StringDecoder.decode(""), mediationLineItem.getExtraInfo());
            String androidId = DeviceId.getDeviceId(context);
            if (!TextUtils.isEmpty(androidId)) {
                finalJson.put(StringDecoder.decode(""), androidId);
            }
            finalJson.put(StringDecoder.decode(""), ad.getRwvvId());
            // Logged through LogUtil at debug level, not through Log.i as in buildLineItemReport.
            LogUtil.d(TAG, StringDecoder.decode("") + ad.getRwvvId());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // Same compression, encryption and debug-write steps as buildLineItemReport.
        byte[] gzippedData = GzipUtil.compress(finalJson.toString(), StringDecoder.decode("")); // gzip压缩
        byte[] encryptedData = CryptoUtil.encrypt(gzippedData, RemoteConfig.getReportKey(context), RemoteConfig.getReportIv(context)); // 加密
        writeDebugBytes(gzippedData); // 写调试数据
        if (encryptedData != null) {
            dataHexBytes = CryptoUtil.bytesToHex(encryptedData);
        }
        return dataHexBytes;
    }

    public final void logDebug(String msg) {
    }
}
