/*
 * Checks EmbedSDK's event reporting end to end. A callback registered with EventIoHolder records
 * every event that reaches the event SDK, and the tests assert on those names and parameter maps.
 * Setup turns EmbedConfig on, turns TimeConfig's black and white lists off, and starts the app,
 * agreeing to the consent dialog if it shows. startProcess clears EmbedSDK's statics to imitate a
 * new process while Robolectric keeps the app's files. This lets first-install and once-a-day
 * reporting be observed across restarts.
 */
package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;

import com.draralia.privacy.policy.R;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.satori.sdk.io.event.core.openapi.SimpleEventCallback;
import com.we.modoo.embed.EmbedConfig;
import com.we.modoo.embed.TimeConfig;
import com.we.modoo.embed.TimerHandler;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EmbedSDKTest {

    /**
     * names and params are parallel lists: index i of each belongs to the same event.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Map<String, Object>> params = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<AppActivity> activity;

    @Before
    public void startApp() {
        // The framework's clock (DateUtils.isToday in the daily throttle) starts near the epoch under Robolectric.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        EmbedConfig.enabled = true;
        TimeConfig.blackListEnabled = false;
        TimeConfig.whiteListEnabled = false;
        EventIoHolder.registerEventCallback(new SimpleEventCallback() {
            @Override
            public void onEventSuccess(String eventName, Map<String, Object> eventParams) {
                names.add(eventName);
                params.add(eventParams);
            }
        });
        startProcess();
    }

    /** A new process of the app: the SDK is not started yet, the app's files are kept. */
    private void startProcess() {
        // Clearing these statics lets the next activity start EmbedSDK again, as a fresh process
        // would.
        EmbedSDK.initialized = false;
        EmbedSDK.instance = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        // On a restart after agreeing, onCreate calls initSdks directly, and the latest dialog is
        // the earlier dismissed one, so the showing check skips the click.
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.agree_tv).performClick();
        }
    }

    private Map<String, Object> last(String eventName) {
        // lastIndexOf picks the newest event of that name; a name never reported gives -1 and get
        // throws.
        return params.get(names.lastIndexOf(eventName));
    }

    @Test
    public void firstInstallIsReportedOnTheFirstStartOnly() {
        assertEquals(1, Collections.frequency(names, "w_first_install"));
        assertEquals(1, Collections.frequency(names, "w_app_start"));
        assertEquals("sm", last("w_third_id").get("item_type"));

        // The second process finds the saved first-install state, so only w_app_start repeats.
        startProcess();
        assertEquals(1, Collections.frequency(names, "w_first_install"));
        assertEquals(2, Collections.frequency(names, "w_app_start"));
        // The device id goes out once a day.
        assertEquals(1, Collections.frequency(names, "w_third_id"));
    }

    @Test
    public void eventsCarryTheirParametersAndTheGlobalProperties() {
        // A global property set here is merged into every later event until it is removed, as the
        // withdraw and custom events below show.
        EmbedSDK.setEventProperty(app, "channel", "store");
        EmbedSDK.reportWithDraw(app, "cash", 0.3);
        Map<String, String> custom = new HashMap<>();
        custom.put("status", "1");
        EmbedSDK.reportCustomEvent(app, "w_real_name_auth", custom);

        Map<String, Object> withdraw = last("w_withdraw");
        assertEquals("cash", withdraw.get("item_id"));
        // The amount arrives as text, so 0.3 is reported as the string "0.3".
        assertEquals("0.3", withdraw.get("value"));
        assertEquals("store", withdraw.get("channel"));
        assertEquals("1", last("w_real_name_auth").get("status"));
        assertEquals("store", last("w_real_name_auth").get("channel"));

        EmbedSDK.removeEventProperty(app, "channel");
        EmbedSDK.reportGameMatch(app);
        assertFalse(last("w_game_match").containsKey("channel"));
    }

    @Test
    public void adDurationsCarryTheAdsParameters() {
        Map<String, String> ad = new HashMap<>();
        ad.put("sdk_name", "Toutiao");
        ad.put("pid", "945");
        TimerHandler timer = TimerHandler.getOrCreate(app);
        // The ec timer is started and reported explicitly, so its event carries the ad map's pid.
        timer.startEcTimer(ad);
        timer.reportEcDuration();
        assertEquals("945", last("w_ad_ec").get("pid"));

        // An ad click opens another app; the browse time is reported once the game is back.
        timer.startBrTimer(ad);
        activity.pause().stop();
        assertFalse(names.contains("w_ad_br"));
        activity.start().resume();
        Map<String, Object> browse = last("w_ad_br");
        assertEquals("Toutiao", browse.get("sdk_name"));
        // The duration is a string of seconds, shorter than the br timeout because the app
        // returned almost at once.
        assertTrue(Long.parseLong((String) browse.get("duration")) < TimeConfig.getBrTimeoutSeconds());

        // A second trip to the background without a new startBrTimer sends no further w_ad_br, so
        // each started br timer reports once.
        activity.pause().stop();
        activity.restart().resume();
        assertEquals(1, Collections.frequency(names, "w_ad_br"));
    }

    @Test
    public void theForegroundIsReportedEachPeriodUntilTheAppGoesToTheBackground() {
        long period = TimeConfig.getPeriodicSeconds();
        // The tracker is registered once consent is given, so it first sees the game come back.
        activity.pause().stop();
        activity.restart().resume();
        // With a period of p seconds, idling the main looper for 2p seconds in the foreground
        // yields two w_periodic events.
        ShadowLooper.idleMainLooper(2 * period, TimeUnit.SECONDS);
        assertEquals(2, Collections.frequency(names, "w_periodic"));

        activity.pause().stop();
        // In the background another 2p seconds adds none, so the count stays at two.
        ShadowLooper.idleMainLooper(2 * period, TimeUnit.SECONDS);
        assertEquals(2, Collections.frequency(names, "w_periodic"));
    }

    @Test
    public void filteredEventsDoNotReachTheEventSdk() {
        // With the blacklist on, listed names are dropped and the rest still pass, as w_game_match
        // does.
        EmbedSDK.getInstance().enableBlackList(true);
        EmbedSDK.setBlacklist("w_withdraw,w_register");
        EmbedSDK.reportWithDraw(app, "cash", 1);
        EmbedSDK.reportRegister(app);
        EmbedSDK.reportGameMatch(app);
        assertFalse(names.contains("w_withdraw"));
        assertFalse(names.contains("w_register"));
        assertTrue(names.contains("w_game_match"));

        // With the whitelist on as well, only listed names go through: w_page_view passes and
        // w_start_play does not.
        EmbedSDK.getInstance().enableWhiteList(true);
        EmbedSDK.setWhitelist("w_page_view");
        EmbedSDK.reportPageView(app, "home");
        EmbedSDK.reportStartPlay(app, "level-1");
        assertTrue(names.contains("w_page_view"));
        assertFalse(names.contains("w_start_play"));

        // With EmbedConfig off nothing is sent, so w_page_view stays at one.
        EmbedConfig.enabled = false;
        EmbedSDK.reportPageView(app, "shop");
        assertEquals(1, Collections.frequency(names, "w_page_view"));
    }
}
