/*
 * Builds a JSON parameter object for each analytics event and hands it to RangersClient. The login
 * event always goes under the name "log_in"; every other event goes under the name the caller
 * gives.
 */
package com.we.modoo.stats;

import com.we.modoo.rangers.RangersClient;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's own analytics events, sent through {@link RangersClient}. */
public final class ModooStats {

    public static void setLogin(String method, boolean success) {
        JSONObject params = new JSONObject();
        // If a put throws JSONException, the keys set before it stay and the event is still sent.
        try {
            params.put("method", method);
            params.put("is_success", success);
        } catch (JSONException ignored) {
        }
        RangersClient.sendEvent("log_in", params);
    }

    /**
     * The number and amount are sent as JSON integers, and the success flag as a boolean
     * "is_success", the same key the login event uses.
     */
    public static void sendEvent(String eventName, String type, String name, int number, String channel,
            String currency, boolean success, int amount) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("name", name);
            params.put("number", number);
            params.put("channel", channel);
            params.put("currency", currency);
            params.put("is_success", success);
            params.put("amount", amount);
        } catch (JSONException ignored) {
        }
        RangersClient.sendEvent(eventName, params);
    }
}
