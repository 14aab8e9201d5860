/*
 * Parses an on/off flag, an integer and a unit name from JSON; the three unit checks classify the
 * name, and toString renders it through UnitFormatter.
 */
package com.we.modoo.model2;

import androidx.annotation.NonNull;

import com.we.modoo.util.StringDecoder;

import org.json.JSONObject;

public class UnitConfig {

    public static final String enabledKey = StringDecoder.decode("");
    public static final String valueKey = StringDecoder.decode("");
    public static final String unitKey = StringDecoder.decode("");

    public boolean enabled;
    public int value;
    public String unit = "";

    public static UnitConfig fromJson(JSONObject jsonConfig) {
        UnitConfig config = new UnitConfig();
        if (jsonConfig != null) {
            // An integer 1 is the only value that enables it.
            config.enabled = jsonConfig.optInt(enabledKey) == 1;
            config.value = jsonConfig.optInt(valueKey);
            // optString returns an empty string for a missing key, so unit stays non-null for the
            // equals checks below.
            config.unit = jsonConfig.optString(unitKey);
        }
        return config;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getValue() {
        return value;
    }

    /**
     * Each check is an exact, case-sensitive match, so a unit that matches none of them makes all
     * three false.
     */
    public boolean isFirstUnit() {
        return unit.equals(StringDecoder.decode(""));
    }

    public boolean isSecondUnit() {
        return unit.equals(StringDecoder.decode(""));
    }

    public boolean isThirdUnit() {
        return unit.equals(StringDecoder.decode(""));
    }

    @NonNull
    @Override
    public String toString() {
        return StringDecoder.decode("") + enabled + (enabled ? (StringDecoder.decode("") + value + StringDecoder.decode("") + UnitFormatter.formatUnit(unit)) : "");
    }
}
