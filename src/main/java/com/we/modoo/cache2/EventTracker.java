package com.we.modoo.cache2;

import android.net.Uri;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Sends a reported event to the global config's event URL as a query (kept on disk while offline).
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void track(int eventId, JSONObject event) {
        if (event == null) {
            return;
        }
        Uri.Builder query = new Uri.Builder();
        for (Iterator<String> keys = event.keys(); keys.hasNext(); ) {
            String key = keys.next();
            query.appendQueryParameter(key, event.optString(key));
        }
        EventUploader.getInstance().submit(query.build().toString(), false);
    }
}
