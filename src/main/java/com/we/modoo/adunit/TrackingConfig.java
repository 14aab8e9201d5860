/*
 * Reads a tracking id and a URL from a JSON object and exposes the URL through getUrl.
 */
package com.we.modoo.adunit;

import com.we.modoo.util.StringDecoder;

import org.json.JSONObject;

/*
Defines the configuration of Tracking
*/
public class TrackingConfig {
    public static final String idKey = StringDecoder.decode("");
    public static final String urlKey = StringDecoder.decode("");

    public String trackingId;
    public String url;

    public static TrackingConfig fromJson(JSONObject jsonObject) {
        TrackingConfig config = new TrackingConfig();

        // A null object leaves both fields null, while a key missing from a non-null object gets
        // optString's default value.
        if (jsonObject != null) {
            config.trackingId = jsonObject.optString(idKey);
            config.url = jsonObject.optString(urlKey);
        }

        return config;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        String trackingConfigStrings = "" +
                StringDecoder.decode("") + trackingId + "" +
                StringDecoder.decode("") + url + "";
        return trackingConfigStrings;
    }
}
