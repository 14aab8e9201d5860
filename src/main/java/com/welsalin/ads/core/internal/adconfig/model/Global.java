/*
 * Holds the global ad settings parsed from a JSON object and exposes them through getters.
 * fromJson parses a string and hands the result to fromJsonObject. fromJsonObject starts from a
 * default instance and overwrites each field from the object, converting second values to
 * milliseconds and integer flags to booleans. The key names are decoded once into static constants
 * that the parser and toString share. getEventUrl picks a random non-empty entry from the parsed
 * event URL list, and the test server getter prefers the value set on the default WelsaLinAds
 * instance.
 */
package com.welsalin.ads.core.internal.adconfig.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.Network;
import com.we.modoo.adunit.TargetConfig;
import com.we.modoo.util.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Global {

    public String configId;
    public List<Integer> networkIds = new ArrayList<>();
    public int priority;
    /**
     * Defaults to 900000 ms (15 minutes) and keeps that value when fromJsonObject receives a null
     * object; otherwise the parser recomputes it.
     */
    public long refreshInterval = 15 * 60 * 1000;
    /**
     * In milliseconds; stays 0 when the key is absent.
     */
    public int timeout = 0;
    public int retryCount = 1;
    public List<String> eventUrls = new ArrayList<>();
    public HashMap<String, String> customParams = new HashMap<>();
    public boolean enabled;
    public ArrayList<String> appNames = new ArrayList<>();
    public JSONObject exchangeRates;
    public boolean debug;
    public TargetConfig config = new TargetConfig();

    public static final String keyConfigId = StringDecoder.decode("");
    public static final String keyNetworkIds = StringDecoder.decode("");
    public static final String keyPriority = StringDecoder.decode("");
    public static final String keyRefreshInterval = StringDecoder.decode("");

    static {
        // decoded values that are not kept
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public static final String keyTimeout = StringDecoder.decode("");
    public static final String keyRetryCount = StringDecoder.decode("");
    public static final String keyEventUrls = StringDecoder.decode("");
    public static final String keyCustomParams = StringDecoder.decode("");
    public static final String keyName = StringDecoder.decode("");
    public static final String keyValue = StringDecoder.decode("");
    public static final String keyEnabled = StringDecoder.decode("");
    public static final String keyAppNames = StringDecoder.decode("");
    public static final String keyExchangeRates = StringDecoder.decode("");
    public static final String keyDebug = StringDecoder.decode("");
    public static final String keyConfig = StringDecoder.decode("");

    public static Global create() {
        return new Global();
    }

    /**
     * Returns null after printing the stack trace when the string is not valid JSON or parsing
     * throws. fromJsonObject(null), by contrast, returns an instance holding default values.
     */
    public static Global fromJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return fromJsonObject(json);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a fresh instance; with a null object every field keeps its initializer value.
     */
    public static Global fromJsonObject(JSONObject json) {
        Global global = Global.create();

        if (json != null) {
            global.configId = json.optString(keyConfigId);

            JSONArray networkIds = json.optJSONArray(keyNetworkIds);
            // Non-integer entries become 0 through optInt, so the list keeps one element for each
            // array entry.
            if (networkIds != null && networkIds.length() > 0) {
                for (int i = 0; i < networkIds.length(); i++) {
                    int networkId = networkIds.optInt(i);
                    global.networkIds.add(networkId);
                }
            }
            global.priority = json.optInt(keyPriority, 0);
            // The JSON value is in seconds. A missing key falls back to 900 seconds, giving 900 *
            // 1000 = 900000 ms, and a value of 30 gives 30000 ms.
            global.refreshInterval = json.optLong(keyRefreshInterval, (long) 15 * 60) * 1000;
            // Also read in seconds: 10 gives 10000 ms, and a missing key gives 0.
            global.timeout = json.optInt(keyTimeout) * 1000;
            global.retryCount = json.optInt(keyRetryCount, 1);

            JSONArray eventUrls = json.optJSONArray(keyEventUrls);
            if (eventUrls != null) {
                int count = eventUrls.length();
                for (int i = 0; i < count; i++) {
                    String eventUrl = eventUrls.optString(i);
                    // Empty entries are skipped, so getEventUrl only chooses among non-empty URLs.
                    if (!TextUtils.isEmpty(eventUrl)) {
                        global.eventUrls.add(eventUrl);
                    }
                }
            }

            JSONArray customParams = json.optJSONArray(keyCustomParams);
            if (customParams != null) {
                int c = customParams.length();
                for (int i = 0; i < c; i++) {
                    JSONObject customParam = customParams.optJSONObject(i);
                    String name = customParam.optString(keyName);
                    String value = customParam.optString(keyValue);
                    // A repeated name overwrites the earlier value, so the last entry with that
                    // name wins.
                    global.customParams.put(name, value);
                }
            }
            int enabled = json.optInt(keyEnabled, 0);
            // Any non-zero integer enables the config, so 2 also counts as true; a missing key
            // means disabled.
            global.enabled = enabled != 0;

            JSONArray appNames = json.optJSONArray(keyAppNames);
            if (appNames != null) {
                int c = appNames.length();
                for (int i = 0; i < c; i++) {
                    JSONObject appNameJson = appNames.optJSONObject(i);
                    String name = appNameJson.optString(keyName);
                    global.appNames.add(name);
                }
            }

            global.exchangeRates = json.optJSONObject(keyExchangeRates);

            // Unlike enabled, only exactly 1 turns debug on; a value of 2 leaves it false.
            global.debug = json.optInt(keyDebug) == 1;

            JSONObject configJson = json.optJSONObject(keyConfig);
            // Whatever TargetConfig.fromJson returns replaces the default instance, including when
            // the key is missing and configJson is null.
            global.config = TargetConfig.fromJson(configJson);
        }
        return global;
    }

    public static String getDefaultTestServer() {
        return StringDecoder.decode("");
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Shuffles the given list in place, so each call also reorders the caller's list (for
     * getEventUrl, this instance's own eventUrls). It then returns the first non-empty entry. A
     * null, empty or all-empty list yields defValue.
     */
    public final String pickRandomNonEmpty(List<String> urls, String defValue) {
        if (urls == null || urls.isEmpty()) {
            return defValue;
        }
        Collections.shuffle(urls);
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return defValue;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getEventUrl() {
        String eventUrl = pickRandomNonEmpty(eventUrls, "");
        return eventUrl;
    }

    /**
     * When a rates object was parsed, a missing key gives NaN from optDouble rather than 0; 0 is
     * returned only when no rates object was parsed.
     */
    public double getExchangeRate(String keyName) {
        if (exchangeRates != null) {
            return exchangeRates.optDouble(keyName);
        }
        return 0;
    }

    // the configured test server, else the built-in default
    public String getTestServerOrDefault() {
        String server = WelsaLinAds.getDefault().getTestServer();
        if (!TextUtils.isEmpty(server)) {
            return server;
        }
        return getDefaultTestServer();
    }

    public HashMap<String, String> getCustomParams() {
        return customParams;
    }

    public ArrayList<String> getAppNames() {
        return appNames;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True only when the network's id appears among the parsed ids, so an instance with no ids
     * parsed enables no network.
     */
    public boolean isNetworkEnabled(Network network) {
        if (networkIds != null) {
            return networkIds.contains(network.getNetworkId());
        }
        return false;
    }

    public boolean isDebug() {
        return debug;
    }

    public TargetConfig getAdConfig() {
        return config;
    }

    @NonNull
    @Override
    public String toString() {
        // Covers only part of the state: customParams, enabled, appNames and debug are left out.
        return StringDecoder.decode("") + configId +
                StringDecoder.decode("") + keyNetworkIds + StringDecoder.decode("") + networkIds +
                StringDecoder.decode("") + keyPriority + StringDecoder.decode("") + priority +
                StringDecoder.decode("") + keyRefreshInterval + StringDecoder.decode("") + refreshInterval +
                StringDecoder.decode("") + keyTimeout + StringDecoder.decode("") + timeout +
                StringDecoder.decode("") + keyRetryCount + StringDecoder.decode("") + retryCount +
                StringDecoder.decode("") + keyEventUrls + StringDecoder.decode("") + eventUrls +
                StringDecoder.decode("") + keyConfig + StringDecoder.decode("") + config +
                StringDecoder.decode("") + keyExchangeRates + StringDecoder.decode("") + exchangeRates;
    }
}
