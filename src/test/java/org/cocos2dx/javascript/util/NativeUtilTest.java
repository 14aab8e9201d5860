/*
 * Drives NativeUtil the way the JavaScript game does and reads each answer back through GameBridge
 * by its callback reference. Setup starts a local anti-addiction server with DecryptParams' key
 * and IV and points DecryptParams at it. It then saves privacy consent and starts AppActivity,
 * whose onCreate therefore runs initSdks at once with no dialog. The server is stopped after each
 * test. In these tests code 1 marks success and 0 marks failure.
 */
package org.cocos2dx.javascript.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import antiaddiction.AntiAddictionServer;

import com.we.modoo.request.DecryptParams;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The game's calls, made as the game makes them, once the player has agreed to the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class NativeUtilTest {

    @Rule
    public final GameBridge game = new GameBridge();

    private AntiAddictionServer service;
    private AppActivity activity;

    @Before
    public void startTheGame() throws Exception {
        service = AntiAddictionServer.start(0, DecryptParams.KEY, DecryptParams.IV);
        DecryptParams.setTestServer(service.getUrl());
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).commit();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void stop() {
        service.stop();
    }

    @Test
    public void aRewardsRoundAnswersTheVisitorTheWithdrawTasksAndTheCachedMissions() throws Exception {
        NativeUtil.initRichOx(1);
        assertEquals(1, game.answer(1).getInt("code"));
        NativeUtil.registerVisitor(2);
        JSONObject visitor = game.answer(2).getJSONObject("res");
        assertTrue(visitor.getString("name").startsWith("visitor_"));
        // Before the strategy config has been fetched, a cached-task lookup answers failure.
        NativeUtil.getCachedTask("watch_video", 8);
        assertEquals(0, game.answer(8).getInt("code"));

        NativeUtil.getStrategyConfig(3);
        JSONArray withdrawTasks = game.answer(3).getJSONArray("res");
        assertEquals("withdraw_0_3", withdrawTasks.getJSONObject(0).getString(""));
        // Once getStrategyConfig has answered, the same lookup is served from the cache and
        // carries the task's prize amount, while an unknown task name still fails.
        NativeUtil.getCachedTask("watch_video", 4);
        JSONObject task = game.answer(4);
        assertEquals(1, task.getInt("code"));
        assertEquals(100, task.getJSONObject("res").getDouble("prize_amount"), 0);
        NativeUtil.getCachedTask("no_such_task", 5);
        assertEquals(0, game.answer(5).getInt("code"));

        NativeUtil.logout(6);
        assertEquals(1, game.answer(6).getInt("code"));
        // After logout, a new registration answers a different visitor from the first.
        NativeUtil.registerVisitor(7);
        assertFalse(visitor.getString("").equals(game.answer(7).getJSONObject("res").getString("")));
    }

    @Test
    public void theWechatCodeBindsTheVisitor() throws Exception {
        NativeUtil.initRichOx(1);
        NativeUtil.registerVisitor(2);
        String visitorId = game.answer(2).getJSONObject("res").getString("");

        // getWXCode answers the code in res, and bindWechat takes that string back as its
        // argument.
        NativeUtil.getWXCode(3);
        JSONObject code = game.answer(3);
        assertEquals(1, code.getInt("code"));
        NativeUtil.bindWechat(code.getString("res"), 4);
        JSONObject user = game.answer(4).getJSONObject("res");
        assertEquals(visitorId, user.getString(""));
        // Binding keeps the visitor's account, with the same id as the visitor, and adds a WeChat
        // open id to it.
        assertFalse(user.isNull("wechatOpenId"));
    }

    @Test
    public void copyTextPutsTheTextOnTheClipboard() {
        NativeUtil.copyText("invite code 42");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theAgeTipIconShowsOverTheGameAndCloses() throws Exception {
        LinearLayout layout = activity.getAgeTipLayout();

        NativeUtil.showAgeTipIcon();
        // The icon is added on the main thread after the call returns, so the loop idles the
        // looper every 20 ms until a child appears or 250 rounds (about 5 s) pass.
        for (int i = 0; i < 250 && layout.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(1, layout.getChildCount());

        NativeUtil.closeAgeTipIcon();
        assertEquals(View.INVISIBLE, layout.getVisibility());
    }

    /** No ad network answers here (the network check fails, see the README), so the load fails. */
    @Test
    public void aRewardedAdThatCannotLoadAnswersFailure() throws Exception {
        // The answer comes back under reference 9 with code 0 and a null res.
        NativeUtil.showRewardedAd("double_reward", 9);

        JSONObject answer = game.answer(9);
        assertEquals(0, answer.getInt("code"));
        assertTrue(answer.isNull("res"));
    }
}
