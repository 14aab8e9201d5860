/*
 * Sets up the Rangers analytics client, then forwards game events, A/B test lookups and the user
 * id to it. init must run first. It turns on logging, A/B testing and v3 events, takes the device
 * id from RichOX, and initialises the client on the application object. It then sends a login and
 * an opening event through ModooStats and registers a listener that only acts when the ssid
 * updates. The other methods call the static RangersClient directly and keep no state of their
 * own.
 */
package org.cocos2dx.javascript.ctrl;

import android.app.Activity;
import android.util.Log;

import com.richox.base.RichOX;
import com.we.modoo.rangers.RangersClient;
import com.we.modoo.rangers.RangersConfig;
import com.we.modoo.rangers.RangersEventListener;
import com.we.modoo.rangers.RangersLogger;
import com.we.modoo.stats.ModooStats;

import love.playchess.game.MyApplication;

import org.json.JSONObject;

public class DataRangerMgr {
    private static final String TAG = "DataRangerMgr_TAG";
    private static DataRangerMgr _instance;
    private DataRangerMgr() {
    }

    public static DataRangerMgr getInstance() {
        if (_instance == null) {
            _instance = new DataRangerMgr();
        }
        return _instance;
    }

    public void init(Activity activity) {
        RangersConfig config = new RangersConfig("", "bytedance");
        Log.d("DATAFINDER", "");
        config.setLogLevel(0);
        // This is the same RichOX.genDefaultDeviceId call that RichOXManager.init uses, so both
        // SDKs receive one device id for this device.
        config.setDeviceId(RichOX.genDefaultDeviceId(activity));
        config.setEnableLog(true);
        config.setEnableAbTest(true);
        config.setEnableEventV3(true);

        // All client log output is routed to Logcat under one tag. The throwable argument is not
        // printed.
        config.setLogger(new RangersLogger() {
            @Override
            public void log(String message, Throwable throwable) {
                Log.d("AppLog------->: ", "" + message);
            }
        });
        // The client is initialised with MyApplication.instance, so it is bound to the application
        // context rather than to the activity passed in.
        RangersClient.init(MyApplication.instance, config);

        ModooStats.setLogin("wechat", true);
        ModooStats.sendEvent("", null, null,1, null,
                null, true,1);

        RangersClient.setEventListener(new RangersEventListener() {
            @Override
            public void onLoggerEvent(String event, String params) {

            }

            @Override
            public void onSettingsChanged(String key, String oldValue, String newValue) {

            }

            @Override
            public void onUserInfoChanged(boolean changed, String oldUserUniqueId, String newUserUniqueId, String oldDeviceId, String newDeviceId, String oldSsid, String newSsid) {
            }

            @Override
            public void onSsidUpdated(boolean isNewUser, JSONObject header) {
                // Only this callback does anything: it logs the ssid now held by the client each
                // time the SDK reports an update.
                Log.e(TAG, "ssid:" + RangersClient.getSsid());
            }

            @Override
            public void onHeaderUpdated(boolean changed, JSONObject header) {

            }
        });
    }

    public String abTest(String defaultValue) {
        return RangersClient.getAbTest(defaultValue, "");

    }

    /**
     * A null value uses the one-argument overload, so the event is sent with no parameters. For
     * example, RichOXManager sends w_withdraw_fail here with a JSON object holding item_id, value,
     * description and code.
     */
    public void reportEvent(String eventName, JSONObject value) {
        if (value != null) {
            RangersClient.sendEvent(eventName, value);
            Log.d(TAG, "eventName:" + eventName + ",value:" + value.toString());
        } else {
            RangersClient.sendEvent(eventName);
            Log.d(TAG, "eventName:" + eventName);
        }
    }

    public void setUUID(String uuid) {
        RangersClient.setUserUniqueId(uuid);
    }


}
