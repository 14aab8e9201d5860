/*
 * Starts the launcher Activity and checks what its onCreate leaves behind: the application and
 * activity instances are set, and the age-tip layout is attached but hidden.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import love.playchess.game.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appComesUpWithTheAgeTipLayoutHidden() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertNotNull(MyApplication.instance);
        assertSame(activity, AppActivity.instance);
        // The layout is added before the consent check, so these asserts hold whether or not the
        // privacy dialog is showing.
        assertNotNull(activity.getAgeTipLayout().getParent());
        assertEquals(View.INVISIBLE, activity.getAgeTipLayout().getVisibility());
    }
}
