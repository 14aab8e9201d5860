/*
 * Parses an on/off flag, an integer amount and a unit name from JSON, then turns the amount into
 * milliseconds or, through UnitFormatter, into display text.
 */
package com.we.modoo.model2;

import androidx.annotation.NonNull;

import com.we.modoo.util.StringDecoder;

import org.json.JSONObject;

public class DurationConfig {

    public static final String enabledKey = StringDecoder.decode("");
    public static final String valueKey = StringDecoder.decode("");
    public static final String unitKey = StringDecoder.decode("");

    public boolean enabled;
    public int value;
    public String unit = "";

    public static DurationConfig fromJson(JSONObject jsonConfig) {
        DurationConfig config = new DurationConfig();
        if (jsonConfig != null) {
            // Only an integer 1 enables it; a missing key reads as 0 and so as false.
            config.enabled = jsonConfig.optInt(enabledKey) == 1;
            config.value = jsonConfig.optInt(valueKey);
            config.unit = jsonConfig.optString(unitKey);
        }
        return config;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 根据单位和值计算时间
     */
    public long toMillis() {
        long millis = 0;
        // Each branch scales value to minutes (1, 60 or 24*60 per amount) and the shared multiply
        // below turns minutes into milliseconds: value 2 with the second unit gives 2*60 = 120,
        // then 120*60*1000 = 7,200,000. A unit matching no branch gives 0, and a null unit throws
        // on equals.
        if (unit.equals(StringDecoder.decode(""))) {
            millis = value;
        } else if (unit.equals(StringDecoder.decode(""))) {
            millis = value * 60;
        } else if (unit.equals(StringDecoder.decode(""))) {
            millis = value * 24 * 60;
        }
        millis = millis * 60 * 1000;
        return millis;
    }

    /**
     * 返回数值与单位的字符串描述
     */
    public String describe() {
        return value + " " + UnitFormatter.formatUnit(unit);
    }

    @NonNull
    @Override
    public String toString() {
        return StringDecoder.decode("") + enabled + (enabled ? (StringDecoder.decode("") + describe()) : "");
    }
}
