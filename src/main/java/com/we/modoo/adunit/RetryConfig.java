/*
 * Parses retry and cap settings from a JSON object; AdUnitConfig stores the result as its
 * capConfig.
 */
package com.we.modoo.adunit;

import java.util.Arrays;
import java.util.List;

import com.we.modoo.util.StringDecoder;

import org.json.JSONObject;

/*
Defines the configuration of Retry
*/
public class RetryConfig {

    public static final String retryCountKey = StringDecoder.decode("");
    public static final String fallbackKey = StringDecoder.decode("");
    public static final String tagsKey = StringDecoder.decode("");
    public static final String timeoutKey = StringDecoder.decode("");

    /**
     * With a null JSON object, fromJson leaves maxRetries and timeout at 0 and tags null. The
     * defaults of 3 and 4000 apply only to keys missing from a non-null object.
     */
    public int maxRetries;
    public String fallback = "";
    public List<String> tags;
    public long timeout;

    public static RetryConfig fromJson(JSONObject jsonObject) {
        RetryConfig retryConfig = new RetryConfig();

        if (jsonObject != null) {
            retryConfig.maxRetries = jsonObject.optInt(retryCountKey, 3);
            retryConfig.fallback = jsonObject.optString(fallbackKey);
            // Arrays.asList returns a fixed-size list, so callers of getTags cannot add or remove
            // entries.
            retryConfig.tags = Arrays.asList(jsonObject.optString(tagsKey).split(StringDecoder.decode("")));
            // Read as an int and widened to long.
            retryConfig.timeout = jsonObject.optInt(timeoutKey, 4000);
        }

        return retryConfig;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public long getTimeout() {
        return timeout;
    }

    public List<String> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        // The timeout is not included in this text.
        String retryConfigStrings = "" +
                StringDecoder.decode("") + maxRetries + "" +
                StringDecoder.decode("") + fallback + ""+
                StringDecoder.decode("") + tags + "";
        return retryConfigStrings;
    }
}
