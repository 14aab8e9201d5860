/*
 * Exercises TimeLimitManager's limit decisions through the shared singletons ConfigManager,
 * UserManager, PlayTimeStorage and TimeLimitManager itself. These outlive a single test, so
 * @Before stops any handler thread an earlier test started, and @After resets config, users,
 * callbacks, shown tip reasons and the foreground flag. One test fills a tourist's play time to
 * the cap and checks the callback, the started TimeLimitActivity and the back key. The other
 * places a minor outside the configured play hours and checks that the limit stays hard even near
 * the daily cap.
 */
package com.we.modoo.timelimit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.Button;

import com.fenvitro.unified.antiaddiction.R$id;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimitCallback;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitActivity;
import com.we.modoo.config.AntiAddictionConfig;
import com.we.modoo.config.ConfigManager;
import com.we.modoo.realname.RealNameResponse;
import com.we.modoo.storage.PlayTimeStorage;
import com.we.modoo.user.UserImpl;
import com.we.modoo.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeLimitManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Stops the checks that an app started by an earlier test left running. */
    @Before
    public void stopChecks() {
        // Null-checked because no thread exists until some test has started the checks.
        if (TimeLimitManager.instance.handlerThread != null) {
            TimeLimitManager.instance.handlerThread.quit();
        }
        TimeLimitManager.instance.handler = null;
    }

    @After
    public void forget() {
        ConfigManager.instance.reset();
        UserManager.instance.clear();
        TimeLimitManager.instance.timeLimitCallbacks.clear();
        TimeLimitManager.instance.shownTipReasons.clear();
        TimeLimitManager.instance.inForeground = false;
    }

    /**
     * Makes the shadow ActivityManager list this process as the only one, at foreground
     * importance, for code that asks which processes are in front.
     */
    private void inTheForeground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    @Test
    public void touristOverTheCapIsStoppedAndTold() {
        inTheForeground();
        // Adds a whole tourist maximum of play time, enough to reach the cap.
        PlayTimeStorage.instance.addPlayDuration(app, ConfigManager.instance.getConfig().getTouristMaxPlayTime());
        final List<TimeLimit> told = new ArrayList<>();
        TimeLimitManager.instance.registerCallback(new TimeLimitCallback() {
            @Override
            public void onTimeLimit(TimeLimit timeLimit) {
                told.add(timeLimit);
            }
        });

        // The check runs synchronously, so the callback and the activity start can be observed as
        // soon as it returns.
        TimeLimitManager.instance.checkNow(app);

        assertEquals(1, told.size());
        // Reason 1 with zero time to limit is the result expected for a tourist over the cap.
        assertEquals(1, told.get(0).getReason());
        assertEquals(0, told.get(0).getTimeToLimit());
        // checkNow also started TimeLimitActivity; the captured intent is replayed into a
        // controller so the page can be inspected.
        Intent shown = shadowOf(app).getNextStartedActivity();
        ActivityController<TimeLimitActivity> controller = Robolectric.buildActivity(TimeLimitActivity.class, shown).setup();
        TimeLimitActivity page = controller.get();
        assertEquals("退出游戏", ((Button) page.findViewById(R$id.time_limit_confirm)).getText().toString());
        // The back key is expected to leave the limit page open.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        // Ends the activity's lifecycle within this test.
        controller.pause().stop().destroy();
    }

    @Test
    public void minorOutsideThePlayHoursIsLimited() {
        UserImpl minor = new UserImpl();
        minor.setRealNameResult(new RealNameResponse(RealNameResponse.CODE_SUCCESS, "ok", "p1", 15));
        UserManager.instance.saveUser(app, minor);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(TimeCalibration.getCalibratedTime());
        // Milliseconds since local midnight on the calibrated clock; for example, 14:30:05 gives
        // 50,400,000 + 1,800,000 + 5,000 = 52,205,000.
        long timeOfDay = now.get(Calendar.HOUR_OF_DAY) * DateUtils.HOUR_IN_MILLIS
                + now.get(Calendar.MINUTE) * DateUtils.MINUTE_IN_MILLIS + now.get(Calendar.SECOND) * DateUtils.SECOND_IN_MILLIS;
        AntiAddictionConfig config = ConfigManager.instance.getConfig();
        // The play hours start two hours from now and last one.
        config.everyDayStartPlayTime = (timeOfDay + 2 * DateUtils.HOUR_IN_MILLIS) % DateUtils.DAY_IN_MILLIS;
        config.everyDayEndPlayTime = config.everyDayStartPlayTime + DateUtils.HOUR_IN_MILLIS;

        // Reason 2 with zero time to limit is the outside-play-hours result.
        TimeLimit limit = TimeLimitManager.instance.getTimeLimit(app);
        assertEquals(2, limit.getReason());
        assertEquals(0, limit.getTimeToLimit());

        // Near the daily cap, outside the play hours is still a hard limit, not a warning.
        config.workdayMaxPlayTime = config.holidayMaxPlayTime = 10 * DateUtils.MINUTE_IN_MILLIS;
        // Playing 8 of the 10 allowed minutes leaves 2, yet both the reason and the remaining time
        // are expected to stay unchanged.
        PlayTimeStorage.instance.addPlayDuration(app, 8 * DateUtils.MINUTE_IN_MILLIS);
        limit = TimeLimitManager.instance.getTimeLimit(app);
        assertEquals(2, limit.getReason());
        assertEquals(0, limit.getTimeToLimit());
    }
}
