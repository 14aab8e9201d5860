/*
 * Checks that game events sent through NativeUtil reach DataRangerMgr's logger as JSON carrying
 * the event name, its parameters and the current user id. Setup starts AppActivity and clicks
 * agree on the privacy dialog. That saves consent and runs initSdks, where DataRangerMgr is
 * initialised. Each event is then read back from the Robolectric log under the logger's tag.
 */
package org.cocos2dx.javascript.ctrl;

import static org.junit.Assert.assertEquals;

import com.draralia.privacy.policy.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.NativeUtil;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataRangerMgrTest {

    @Before
    public void startApp() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Without this click initSdks never runs, so DataRangerMgr is not initialised.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_tv).performClick();
    }

    private static List<ShadowLog.LogItem> logged() {
        return ShadowLog.getLogsForTag("AppLog------->: ");
    }

    /** The last event that reached DataRangerMgr's logger. */
    private static JSONObject lastLogged() throws Exception {
        String msg = logged().get(logged().size() - 1).msg;
        // Parsing starts at the first brace, so any text the logger writes before the JSON object
        // is skipped.
        return new JSONObject(msg.substring(msg.indexOf('{')));
    }

    @Test
    public void theGamesEventsReachTheLoggerWithTheirUserAndBadParametersAreLeftOut() throws Exception {
        NativeUtil.setUUID("player-1");
        NativeUtil.dotEventByParam("level_end", "{\"level\":3}");
        JSONObject event = lastLogged();
        assertEquals("level_end", event.getString("event"));
        assertEquals(3, event.getJSONObject("params").getInt("level"));
        assertEquals("player-1", event.getString("user_unique_id"));

        // Changing the id between events shows that each event takes the user id current when it
        // is sent.
        NativeUtil.setUUID("player-2");
        NativeUtil.dotEvent("open");
        event = lastLogged();
        assertEquals("open", event.getString("event"));
        assertEquals(0, event.getJSONObject("params").length());
        assertEquals("player-2", event.getString("user_unique_id"));

        // A parameter string that is not JSON still sends the event, with an empty params object.
        NativeUtil.dotEventByParam("level_end", "level 3");
        event = lastLogged();
        assertEquals("level_end", event.getString("event"));
        assertEquals(0, event.getJSONObject("params").length());
    }
}
