/*
 * Holds the tuning values for automatic local ad loading and builds them from a JSON object.
 * fromJson reads each time value in seconds and passes it through a setter that multiplies by
 * 1000, so the time fields and their getters are in milliseconds. Counts, the switch and the delay
 * factor are stored as given. Missing keys fall back to the same values the field initializers
 * use, and a null object yields a default instance. equals and toString cover all ten settings.
 */
package com.welsalin.ads.core.api.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

import org.json.JSONObject;

//config for local auto load ad
public class AutoLoadConfig {
    /**
     * Debug log tag that fromJson uses when it logs the incoming JSON.
     */
    public static final String logTag = StringDecoder.decode("");

    /**
     * JSON key names that fromJson reads, one per setting. parallelCount has no key here, so
     * fromJson leaves it at its initial 1.
     */
    public static final String enabledKey = StringDecoder.decode("");
    public static final String cacheCountKey = StringDecoder.decode("");
    public static final String minErrorWaitTimeKey = StringDecoder.decode("");
    public static final String maxErrorWaitTimeKey = StringDecoder.decode("");
    public static final String minFreezeWaitTimeKey = StringDecoder.decode("");
    public static final String maxFreezeWaitTimeKey = StringDecoder.decode("");
    public static final String delayFactorKey = StringDecoder.decode("");
    public static final String backgroundValidTimeKey = StringDecoder.decode("");
    public static final String callLoadWaitTimeKey = StringDecoder.decode("");


    //总开关，是否允许本地自动加载
    public boolean enabled = false;

    //缓存个数
    public int cacheCount = 1;

    //允许并行加载的数量
    public int parallelCount = 1;

    //加载出错后，最小等待时间
    public int minErrorWaitTime = 10 * 1000;

    //加载出错后，最大等待时间
    public int maxErrorWaitTime = 120 * 1000;

    //填充不足后，最小等待时间
    public int minFreezeWaitTime = 30 * 1000;

    //填充不足后，最大等待时间
    public int maxFreezeWaitTime = 240 * 1000;

    //计算等待时间因子
    public float delayFactor = 1.5f;

    //退到后台后的有效时间
    public int backgroundValidTime = 60 * 1000;

    //调用加载后的等待时间
    public int callLoadWaitTime = 15 * 1000;

    /**
     * Builds one string by appending a decoded label before each of the ten fields, in declaration
     * order. Time values appear in milliseconds.
     */
    @NonNull
    @Override
    public String toString() {
        return StringDecoder.decode("").concat(String.valueOf(enabled))
                .concat(StringDecoder.decode("")).concat(String.valueOf(cacheCount))
                .concat(StringDecoder.decode("")).concat(String.valueOf(parallelCount))
                .concat(StringDecoder.decode("")).concat(String.valueOf(minErrorWaitTime))
                .concat(StringDecoder.decode("")).concat(String.valueOf(maxErrorWaitTime))
                .concat(StringDecoder.decode("")).concat(String.valueOf(minFreezeWaitTime))
                .concat(StringDecoder.decode("")).concat(String.valueOf(maxFreezeWaitTime))
                .concat(StringDecoder.decode("")).concat(String.valueOf(delayFactor))
                .concat(StringDecoder.decode("")).concat(String.valueOf(backgroundValidTime))
                .concat(StringDecoder.decode("")).concat(String.valueOf(callLoadWaitTime));
    }

    /**
     * Two configs are equal only when all ten fields match exactly. delayFactor is compared with
     * float ==, so 1.5f and a value parsed as 1.5 match, but any tiny rounding difference does
     * not.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof AutoLoadConfig) {
            AutoLoadConfig config = (AutoLoadConfig) obj;
            return this.enabled == config.enabled &&
                    this.cacheCount == config.cacheCount &&
                    this.parallelCount == config.parallelCount &&
                    this.minErrorWaitTime == config.minErrorWaitTime &&
                    this.maxErrorWaitTime == config.maxErrorWaitTime &&
                    this.minFreezeWaitTime == config.minFreezeWaitTime &&
                    this.maxFreezeWaitTime == config.maxFreezeWaitTime &&
                    this.delayFactor == config.delayFactor &&
                    this.backgroundValidTime == config.backgroundValidTime &&
                    this.callLoadWaitTime == config.callLoadWaitTime;
        }
        return false;
    }

    /**
     * Getters return the stored milliseconds, not the seconds the setters take. Feeding a getter
     * back into its setter therefore scales twice: getMinErrorWaitTime() gives 10000 by default,
     * and setMinErrorWaitTime(10000) would store 10,000,000.
     */
    public int getBackgroundValidTime() {
        return backgroundValidTime;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public int getCallLoadWaitTime() {
        return callLoadWaitTime;
    }

    public float getDelayFactor() {
        return delayFactor;
    }

    public int getMaxErrorWaitTime() {
        return maxErrorWaitTime;
    }

    public int getMaxFreezeWaitTime() {
        return maxFreezeWaitTime;
    }

    public int getMinErrorWaitTime() {
        return minErrorWaitTime;
    }

    public int getMinFreezeWaitTime() {
        return minFreezeWaitTime;
    }

    public int getParallelCount() {
        return parallelCount;
    }

    /**
     * Converts seconds to milliseconds, so 60 becomes 60000. Inputs above 2,147,483 seconds
     * overflow int and wrap.
     */
    public final void setBackgroundValidTime(int backgroundValidTime) {
        this.backgroundValidTime = backgroundValidTime * 1000;
    }

    /**
     * Stored as given, with no range check, so zero or negative counts pass through unchanged.
     */
    public final void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public final void setCallLoadWaitTime(int callLoadWaitTime) {
        this.callLoadWaitTime = callLoadWaitTime * 1000;
    }

    /**
     * Unlike the time setters, this stores the factor without scaling.
     */
    public final void setDelayFactor(float delayFactor) {
        this.delayFactor = delayFactor;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setMaxErrorWaitTime(int maxErrorWaitTime) {
        this.maxErrorWaitTime = maxErrorWaitTime * 1000;
    }

    public final void setMaxFreezeWaitTime(int maxFreezeWaitTime) {
        this.maxFreezeWaitTime = maxFreezeWaitTime * 1000;
    }

    public final void setMinErrorWaitTime(int minErrorWaitTime) {
        this.minErrorWaitTime = minErrorWaitTime * 1000;
    }

    public final void setMinFreezeWaitTime(int minFreezeWaitTime) {
        this.minFreezeWaitTime = minFreezeWaitTime * 1000;
    }

    public void setParallelCount(int parallelCount) {
        this.parallelCount = parallelCount;
    }

    @Nullable
    public static AutoLoadConfig fromJson(JSONObject jsonObject) {
        // A null argument skips the block below and returns this default instance, so the method
        // never returns null.
        AutoLoadConfig autoLoadConfig = new AutoLoadConfig();
        if (jsonObject != null) {
            LogUtil.d(logTag, StringDecoder.decode("") + jsonObject.toString());
            autoLoadConfig = new AutoLoadConfig();
            // optInt yields 0 for a missing or non-numeric key, so the switch turns on only for
            // the value 1. Values such as 2 or -1 leave it off.
            autoLoadConfig.setEnabled(jsonObject.optInt(enabledKey) == 1);
            // Each fallback is in seconds and matches the field initializer after scaling. For
            // example, a missing min error wait gives 10, which is stored as 10000.
            autoLoadConfig.setCacheCount(jsonObject.optInt(cacheCountKey, 1));
            autoLoadConfig.setMinErrorWaitTime(jsonObject.optInt(minErrorWaitTimeKey, 10));
            autoLoadConfig.setMaxErrorWaitTime(jsonObject.optInt(maxErrorWaitTimeKey, 120));
            autoLoadConfig.setMinFreezeWaitTime(jsonObject.optInt(minFreezeWaitTimeKey, 30));
            autoLoadConfig.setMaxFreezeWaitTime(jsonObject.optInt(maxFreezeWaitTimeKey, 240));
            // optDouble returns a double, which is narrowed to float here. The 1.5 fallback is
            // exact in both types.
            autoLoadConfig.setDelayFactor((float) jsonObject.optDouble(delayFactorKey, 1.5));
            // values in seconds, converted to milliseconds by the setters
            autoLoadConfig.setBackgroundValidTime(jsonObject.optInt(backgroundValidTimeKey, 60));
            autoLoadConfig.setCallLoadWaitTime(jsonObject.optInt(callLoadWaitTimeKey, 15));
        }
        return autoLoadConfig;
    }
}
