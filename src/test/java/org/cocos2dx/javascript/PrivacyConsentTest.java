/*
 * Checks the consent dialog that the launcher activity shows when no consent is stored. Refusing
 * closes the dialog, finishes the activity and leaves analytics unstarted. Agreeing closes it,
 * keeps the activity, starts analytics and stores the choice, so a second launch shows no dialog.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.draralia.privacy.policy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    /** One of the SDKs that start once consent is given: analytics marks its first start. */
    private static boolean analyticsStarted(Context context) {
        // false when the preferences file or key does not exist yet.
        return context.getSharedPreferences("rangers_client", Context.MODE_PRIVATE).getBoolean("started", false);
    }

    @Test
    public void disagreeingOnTheFirstStartFinishesTheApp() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.disagree_tv).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(analyticsStarted(activity));
    }

    @Test
    public void agreeingIsStoredSoTheNextStartSkipsTheDialog() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.agree_tv).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(analyticsStarted(activity));
        Robolectric.buildActivity(AppActivity.class).setup();
        // Still 1, since the list counts every dialog shown in this test, the second launch added
        // none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
