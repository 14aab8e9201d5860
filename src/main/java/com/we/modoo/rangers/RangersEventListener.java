/*
 * Callbacks from the analytics client. RangersClient calls onSsidUpdated after each init, on the
 * main thread, with whether this is the first start and the session header.
 */
package com.we.modoo.rangers;

import org.json.JSONObject;

public interface RangersEventListener {

    void onLoggerEvent(String event, String params);

    void onSettingsChanged(String key, String oldValue, String newValue);

    void onUserInfoChanged(boolean changed, String oldUserUniqueId, String newUserUniqueId, String oldDeviceId,
            String newDeviceId, String oldSsid, String newSsid);

    void onSsidUpdated(boolean isNewUser, JSONObject header);

    void onHeaderUpdated(boolean changed, JSONObject header);
}
