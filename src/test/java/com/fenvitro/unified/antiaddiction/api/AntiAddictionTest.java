/*
 * Robolectric tests of the AntiAddiction API as the game uses it. They run against an
 * AntiAddictionServer started locally with DecryptParams' key and IV and wired in through
 * setTestServer. Before each test the privacy consent flag is stored, so AppActivity skips its
 * dialog and runs its SDK start-up. After each test the server, the TimeLimitManager thread and
 * the stored user are torn down, so singleton state does not leak into the next test. The tests
 * cover the age-tips icon and page, ID checks through the API call, and the real-name form.
 */
package com.fenvitro.unified.antiaddiction.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import antiaddiction.AntiAddictionServer;

import com.fenvitro.unified.antiaddiction.R$drawable;
import com.fenvitro.unified.antiaddiction.R$id;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.realname.RealNameCallback;
import com.fenvitro.unified.antiaddiction.api.user.User;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.AgeTipsActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;
import com.we.modoo.account.UserAccount;
import com.we.modoo.account.UserAccountManager;
import com.we.modoo.request.DecryptParams;
import com.we.modoo.timelimit.TimeLimitManager;
import com.we.modoo.user.UserManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AntiAddictionServer service;

    @Before
    public void startTheGame() throws Exception {
        // Port 0 lets the server choose a free port. getUrl then gives the address the client side
        // is pointed at.
        service = AntiAddictionServer.start(0, DecryptParams.KEY, DecryptParams.IV);
        DecryptParams.setTestServer(service.getUrl());
        // commit() writes the flag synchronously, so AppActivity.onCreate reads agreed as true and
        // calls initSdks instead of showing the privacy dialog.
        app.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
    }

    @After
    public void stop() {
        service.stop();
        // The handler thread is quit and the handler cleared, so nothing this test posted runs on
        // into the next one.
        TimeLimitManager.instance.handlerThread.quit();
        TimeLimitManager.instance.handler = null;
        UserManager.instance.clear();
    }

    /**
     * Waits at most 250 rounds of 20 ms, about 5 seconds, idling the main looper each round so
     * callbacks posted to it run. On timeout it returns quietly and leaves the failure to the
     * assertion that follows.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 250 && list.size() < size; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void ageTipsIconInTheGameOpensTheAgeTipsPage() throws Exception {
        // Building AppActivity runs initSdks because of the stored consent, and that initializes
        // AntiAddiction before showAgeTipsIcon is called.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        LinearLayout layout = game.getAgeTipLayout();
        final List<String> steps = new ArrayList<>();

        AntiAddiction.getInstance().showAgeTipsIcon(layout, new AgeTipsListener() {
            @Override
            public void onIconShowSuccess() {
                steps.add("shown");
            }

            @Override
            public void onIconShowFail(String errorMsg) {
                steps.add("failed: " + errorMsg);
            }

            @Override
            public void onIconClick() {
                steps.add("click");
            }

            @Override
            public void onAgeTipsOpen() {
                steps.add("open");
            }

            @Override
            public void onAgeTipsClose() {
                steps.add("close");
            }
        });
        waitFor(steps, 1);
        assertEquals("[shown]", steps.toString());
        // The icon is the single child added to the age-tip layout.
        assertEquals(1, layout.getChildCount());

        // Robolectric only records the started intent, so the test builds AgeTipsActivity from it
        // itself.
        layout.getChildAt(0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AgeTipsActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AgeTipsActivity> controller = Robolectric.buildActivity(AgeTipsActivity.class, started).setup();
        AgeTipsActivity page = controller.get();
        ImageView icon = (ImageView) page.findViewById(R$id.age_tips_icon);
        // The 12 drawable and a description beginning with the ages-12-and-up text show the rating
        // the page is set for.
        assertEquals(R$drawable.age_tips_12, shadowOf(icon.getDrawable()).getCreatedFromResId());
        String tip = ((TextView) page.findViewById(R$id.description)).getText().toString();
        assertTrue(tip, tip.startsWith("本游戏适合12周岁以上"));

        // Confirm, then pause and stop, drive the page's close, which fires onAgeTipsClose and
        // completes the order shown, click, open, close.
        page.findViewById(R$id.btn_confirm).performClick();
        controller.pause().stop();
        assertEquals("[shown, click, open, close]", steps.toString());
    }

    @Test
    public void validAdultIdMarksTheUserAdultAndAMalformedOneIsRefused() throws Exception {
        // AntiAddiction is initialized directly with app id "app", without AppActivity.
        AntiAddiction.getInstance().init(app, "app");
        final List<User> finished = new ArrayList<>();
        RealNameCallback callback = new RealNameCallback() {
            @Override
            public void onFinish(User user) {
                finished.add(user);
            }
        };

        // A 17-character ID is refused on the client: a toast shows the 18-digit error and the
        // callback finishes at once unsuccessfully, so a single idle is enough.
        AntiAddiction.getInstance().realName("张三", "11010119900307123", callback);
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确的 18 位身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, finished.size());
        assertFalse(finished.get(0).getRealNameResult().isSuccess());

        // An 18-digit ID goes to the server. The answer arrives asynchronously, hence waitFor, and
        // the returned user must be 18 or older.
        AntiAddiction.getInstance().realName("张三", "110101199003071233", callback);
        waitFor(finished, 2);
        assertTrue(finished.get(1).getAge() >= 18);
        UserManager.instance.clear();
        // Read after clearing UserManager, the account must be neither tourist nor child and must
        // carry a player id.
        UserAccount account = UserAccountManager.instance.getUserAccount(app);
        assertFalse(account.isTourist());
        assertFalse(account.isChild());
        assertNotNull(account.getRealNameResult().getPlayerId());
    }

    @Test
    public void realNameFormKeepsAMalformedIdAndMarksAVerifiedMinor() throws Exception {
        AntiAddiction.getInstance().init(app, "app");
        final List<User> finished = new ArrayList<>();
        AntiAddiction.getInstance().realName(new RealNameCallback() {
            @Override
            public void onFinish(User user) {
                finished.add(user);
            }
        });
        // realName without an ID opens RealNameActivity, which the test builds from the recorded
        // intent.
        ActivityController<RealNameActivity> controller = Robolectric.buildActivity(RealNameActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        RealNameActivity form = controller.get();
        EditText idNumber = (EditText) form.findViewById(R$id.real_name_id_number);
        ((EditText) form.findViewById(R$id.real_name_name)).setText("李四");
        // A 16-character ID is refused in the form itself: the error text shows and the form stays
        // open.
        idNumber.setText("1101012015030712");
        form.findViewById(R$id.real_name_submit).performClick();
        assertEquals("请输入正确的 18 位身份证号",
                ((TextView) form.findViewById(R$id.real_name_error)).getText().toString());

        // An 18-character ID ending in X passes the form check and is sent; the form finishes once
        // the server answers.
        idNumber.setText("11010120150307123X");
        form.findViewById(R$id.real_name_submit).performClick();
        waitFor(finished, 1);
        assertTrue(form.isFinishing());
        controller.pause().stop().destroy();
        // isShowing turns false once the form is destroyed.
        assertFalse(RealNameActivity.isShowing);
        // The server judges this ID to be under 18, so the user is a minor and the stored account
        // is marked as a child.
        assertTrue(finished.get(0).getAge() < 18);
        UserManager.instance.clear();
        assertTrue(UserAccountManager.instance.getUserAccount(app).isChild());
    }
}
