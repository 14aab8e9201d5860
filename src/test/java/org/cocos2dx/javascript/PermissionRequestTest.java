/*
 * Drives the permission request from the game's side with privacy consent already stored.
 * NativeUtil.requestPermissions is called with a callback reference, and the JSON answer that
 * reaches the game is read through GameBridge under that same reference. When a permission is
 * missing, the app starts PermissionDialogActivityV2, which the test builds and feeds results by
 * hand. When all are granted beforehand, no activity starts and the answer comes at once. The
 * answer's code is 1 only when nothing was denied, and its res lists the denied permissions.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.draralia.privacy.policy.permissioncheck.PermissionDialogActivityV2;

import org.cocos2dx.javascript.util.NativeUtil;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Rule
    public final GameBridge game = new GameBridge();

    private AppActivity activity;

    @Before
    public void startWithConsent() {
        // commit() writes at once, so the stored consent is there when the activity below is
        // created and no consent dialog stands in the way.
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).commit();
        // setup() takes the activity through create, start and resume, so it can start other
        // activities.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void theDialogReportsTheDeniedPermissionsToTheGame() throws Exception {
        // 7 is the callback reference that game.answer(7) looks for below.
        NativeUtil.requestPermissions(7);

        // The shadow only records started intents, so the dialog activity has to be built by hand
        // from this intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionDialogActivityV2.class.getName(), intent.getComponent().getClassName());
        PermissionDialogActivityV2 dialog = Robolectric.buildActivity(PermissionDialogActivityV2.class, intent).setup().get();
        // Phone state and the storage pair are asked in two rounds; phone state is granted, storage denied.
        for (int round = 0; round < 2; round++) {
            // Each round answers the request the dialog made last; answering the first round makes
            // the dialog send the second.
            ShadowActivity.PermissionsRequest request = shadowOf(dialog).getLastRequestedPermission();
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                boolean phone = Manifest.permission.READ_PHONE_STATE.equals(request.requestedPermissions[i]);
                // For the phone-state round results is {GRANTED}; for the storage round it is
                // {DENIED, DENIED}.
                results[i] = phone ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                if (phone) {
                    // The hint must already show the phone-state reason while that permission is
                    // being asked.
                    assertEquals("用于账号安全风控，保障您的账户安全", dialog.hintText.getText().toString());
                }
            }
            // Delivered straight to the dialog, as the system does once the user has answered.
            dialog.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }

        // After the last round the dialog must finish itself without further input.
        assertTrue(dialog.isFinishing());
        JSONObject answer = game.answer(7);
        // 0 because storage was denied; the all-granted case expects 1.
        assertEquals(0, answer.getInt("code"));
        String denied = answer.getJSONObject("res").getJSONArray("deniedPermissions").toString();
        assertTrue(denied, denied.contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertTrue(denied, denied.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Only denied permissions are reported, so the granted phone state must be absent.
        assertTrue(denied, !denied.contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void anInterruptedRequestEndsTheDialogWithAFailure() throws Exception {
        NativeUtil.requestPermissions(5);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        PermissionDialogActivityV2 dialog = Robolectric.buildActivity(PermissionDialogActivityV2.class, intent).setup().get();
        // Empty arrays are what the platform delivers for an interrupted request; the dialog must
        // end rather than wait.
        dialog.onRequestPermissionsResult(shadowOf(dialog).getLastRequestedPermission().requestCode, new String[0], new int[0]);

        assertTrue(dialog.isFinishing());
        // An interrupted request counts as not all granted, so code is 0.
        assertEquals(0, game.answer(5).getInt("code"));
    }

    @Test
    public void allGrantedAnswersAtOnce() throws Exception {
        // Granted on the application's shadow before the call, so the check finds nothing missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        NativeUtil.requestPermissions(3);

        // null: no dialog activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        JSONObject answer = game.answer(3);
        assertEquals(1, answer.getInt("code"));
        assertEquals(0, answer.getJSONObject("res").getJSONArray("deniedPermissions").length());
    }
}
