/*
 * Sends a player's online or offline event to a remote service. report copies the event's fields
 * into a JSON object, adds the common parameters, and posts the encoded body; the result is only
 * logged.
 */
package com.we.modoo.event;

import android.content.Context;

import com.we.modoo.net2.HttpClient;
import com.we.modoo.request.DecryptParams;
import com.we.modoo.util.LogUtil;

import org.json.JSONObject;

/**
 * Sends the players' online and offline events to the anti-addiction service.
 */
public class UserEventReporter {
    public static final UserEventReporter instance = new UserEventReporter();

    public void report(Context context, UserEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("session_id", event.sessionId);
            json.put("event_type", event.eventType);
            json.put("timestamp", event.timestamp);
            json.put("user_type", event.userType);
            json.put("device_id", event.deviceId);
            json.put("player_id", event.playerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Common parameters go into the same object before it is serialized and wrapped by
        // buildBody.
        DecryptParams.addCommonParams(context, json);
        // No headers are given; the outcome is only logged, with no retry.
        HttpClient.post(DecryptParams.getUserEventUrl(), null, DecryptParams.buildBody(json.toString()), 5,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.d("UserEventReporter", "report finish: " + data);
                    }

                    @Override
                    public void onError(int code) {
                        LogUtil.d("UserEventReporter", "report fail, statusCode: " + code);
                    }
                });
    }
}
