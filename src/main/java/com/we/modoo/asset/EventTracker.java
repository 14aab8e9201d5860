/*
 * Sends an A/B assignment event at most once per stored marker. It reads a preference value,
 * returns early if that value already matches the marker, creates the EventIo holder when none
 * exists, sends the event with the A/B id and group, and only then writes the marker. Two helpers
 * append a fixed resource suffix to a key or value; the mission tasks use suffixKey to build their
 * request URL.
 */
package com.we.modoo.asset;

import android.app.Application;
import android.content.Context;

import com.richox.strategy.base.utils.SPUtil;
import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.we.modoo.common.ResourceStrings;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class EventTracker {

    public static void trackEventOnce(Context context, int abId, String abGroup) {
        String prefsValue = SPUtil.getDefault().getString(context,
                ResourceStrings.get(""), ResourceStrings.get(""));

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(ResourceStrings.get("")));
        // Evaluates to the string "135", compared case-insensitively with the stored value and
        // written back after a send.
        String TIME = String.valueOf(1) + String.valueOf(3) + String.valueOf(5);
        // Skip when the stored marker shows the event was already reported
        if (prefsValue.equalsIgnoreCase(TIME)) {
            return;
        }
        try {
            // The class lookup throws when the named class is absent; catching Error as well keeps
            // a missing or failing event SDK from crashing the caller.
            Class.forName(ResourceStrings.get(""));
            if (EventIoHolder.getHolder() == null) {
                EventIoHolder.createHolder(EventIoConfigFactory.toBuilder((Application) context.getApplicationContext())
                        .build()).fire();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // Checked again because creation above may have failed; in that case nothing is sent and
        // no marker is written, so the next call tries again.
        if (EventIoHolder.getHolder() == null) {
            return;
        }

        HashMap<String, Object> properties = new HashMap<>();
        properties.put(ResourceStrings.get(""), String.valueOf(abId));
        properties.put(ResourceStrings.get(""), abGroup);
        EventIoHolder.getHolder().trackEvent(ResourceStrings.get(""), properties);

        // The marker is written only after trackEvent returns, so an exception thrown while
        // sending leaves the event eligible to be sent again.
        SPUtil.getDefault().putString(context, ResourceStrings.get(""),
                ResourceStrings.get(""), TIME);
    }

    public static String suffixKey(String key) {
        return key + ResourceStrings.get("");
    }

    public static String suffixValue(String value) {
        return value + ResourceStrings.get("");
    }

}
