/*
 * Parses an on/off flag and an integer setting from JSON; a null object leaves it disabled with
 * value 0.
 */
package com.we.modoo.model2;

import androidx.annotation.NonNull;

import com.we.modoo.util.StringDecoder;

import org.json.JSONObject;

public class SwitchConfig {

    public static final String enabledKey = StringDecoder.decode("");
    public static final String valueKey = StringDecoder.decode("");

    public boolean enabled;
    public int value;

    public static SwitchConfig fromJson(JSONObject jsonConfig) {
        SwitchConfig config = new SwitchConfig();
        if (jsonConfig != null) {
            // Enabled only when the stored integer is exactly 1; a 2 or a missing key both read as
            // false.
            config.enabled = jsonConfig.optInt(enabledKey) == 1;
            config.value = jsonConfig.optInt(valueKey);
        }
        return config;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        // The value is appended only while enabled.
        return StringDecoder.decode("") + enabled + (enabled ? (StringDecoder.decode("") + value) : "");
    }
}
