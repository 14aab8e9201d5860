/*
 * Holds an ad unit's load settings, parsed from config JSON by fromJson. The defaults are
 * waterfall, time priority, one parallel load, a 15000 ms timeout and cache-first waterfall. The
 * cache-first flag and the auto-load config come only from their setters and are never read from
 * JSON. equals compares every setting, while hashCode mixes only mode and parallel count, which
 * stays consistent because equal objects share both.
 */
package com.welsalin.ads.core.api.model;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.AutoLoadConfig;

import org.json.JSONObject;

/**
 * How an ad unit loads its line items: the strategy, what decides between ready items, how many load
 * at once and how long the whole unit may take (ms).
 */
public class LoadMode {

    public enum Mode {
        WATERFALL(0, "Waterfall"),
        SHUFFLE(1, "Shuffle"),
        WORTH_FIRST(2, "WorthFirst"),
        AUTO_LOAD(3, "AutoLoad");

        private final int id;
        private final String name;

        Mode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        static Mode fromId(int id) {
            for (Mode mode : values()) {
                if (mode.id == id) {
                    return mode;
                }
            }
            // Ids with no mode, such as 7, fall back to WATERFALL, and so does a missing key,
            // because optInt reads it as 0.
            return WATERFALL;
        }
    }

    public enum Priority {
        TIME, ECPM
    }

    private Mode mode = Mode.WATERFALL;
    private Priority priority = Priority.TIME;
    private int parallelCount = 1;
    private int adUnitTimeOut = 15000;
    private boolean useWaterfallCacheAdFirst = true;
    private AutoLoadConfig autoLoadConfig;

    public static LoadMode fromJson(JSONObject json) {
        LoadMode loadMode = new LoadMode();
        // A null JSON keeps every default.
        if (json != null) {
            loadMode.mode = Mode.fromId(json.optInt("mode"));
            // Only priority 1 selects ECPM; 0, 2 or a missing key all mean TIME.
            loadMode.priority = json.optInt("priority") == 1 ? Priority.ECPM : Priority.TIME;
            // The value is clamped to at least 1, so 0 or -3 in the config still loads one item at
            // a time.
            loadMode.parallelCount = Math.max(1, json.optInt("parallel_count", 1));
            // The config gives seconds: the default of 15 becomes 15000 ms and 30 becomes 30000. A
            // zero or negative value is multiplied the same way without any clamp.
            loadMode.adUnitTimeOut = json.optInt("timeout", 15) * 1000;
        }
        return loadMode;
    }

    public Mode getMode() {
        return mode;
    }

    public Priority getPriority() {
        return priority;
    }

    public int getParallelCount() {
        return parallelCount;
    }

    public int getAdUnitTimeOut() {
        return adUnitTimeOut;
    }

    public boolean isUseWaterfallCacheAdFirst() {
        return useWaterfallCacheAdFirst;
    }

    public void setUseWaterfallCacheAdFirst(boolean useWaterfallCacheAdFirst) {
        this.useWaterfallCacheAdFirst = useWaterfallCacheAdFirst;
    }

    public AutoLoadConfig getAutoLoadConfig() {
        return autoLoadConfig;
    }

    public void setAutoLoadConfig(AutoLoadConfig autoLoadConfig) {
        this.autoLoadConfig = autoLoadConfig;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LoadMode)) {
            return false;
        }
        LoadMode other = (LoadMode) obj;
        // autoLoadConfig is compared null-aware, so two modes without an auto-load config can
        // still be equal.
        return mode == other.mode && priority == other.priority && parallelCount == other.parallelCount
                && adUnitTimeOut == other.adUnitTimeOut
                && useWaterfallCacheAdFirst == other.useWaterfallCacheAdFirst
                && (autoLoadConfig == null ? other.autoLoadConfig == null : autoLoadConfig.equals(other.autoLoadConfig));
    }

    @Override
    public int hashCode() {
        // Only two fields are mixed, so modes that differ elsewhere share a hash and equals tells
        // them apart.
        return mode.hashCode() * 31 + parallelCount;
    }

    @NonNull
    @Override
    public String toString() {
        return mode.getName() + ", priority " + priority + ", parallel " + parallelCount
                + ", timeout " + adUnitTimeOut + "ms" + (useWaterfallCacheAdFirst ? ", cache first" : "");
    }
}
