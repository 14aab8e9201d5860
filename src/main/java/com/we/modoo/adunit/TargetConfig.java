/*
 * Reads a targeting mode and a list of ids from a JSON object.
 */
package com.we.modoo.adunit;

import java.util.Arrays;
import java.util.List;

import com.we.modoo.util.StringDecoder;

import org.json.JSONObject;

public class TargetConfig {
    public static final String enabledKey = StringDecoder.decode("");

    public static final String idsKey = StringDecoder.decode("");
    public int mode;
    public List<String> ids;

    public static TargetConfig fromJson(JSONObject jsonObject) {
        TargetConfig config = new TargetConfig();

        if (jsonObject != null) {
            // The mode defaults to 0, which isDefaultMode treats as the default mode. A null
            // object also leaves mode at 0 and ids null.
            config.mode = jsonObject.optInt(enabledKey, 0);
            // Arrays.asList gives a fixed-size list, so getIds callers cannot add or remove ids.
            config.ids = Arrays.asList(jsonObject.optString(idsKey).split(StringDecoder.decode("")));
        }

        return config;
    }

    public List<String> getIds() {
        return ids;
    }

    public boolean isDefaultMode() {
        return mode == 0;
    }

    @Override
    public String toString() {
        String targetConfigStrings = "" +
                StringDecoder.decode("") + mode + "" +
                StringDecoder.decode("") + ids + "";
        return targetConfigStrings;
    }
}
