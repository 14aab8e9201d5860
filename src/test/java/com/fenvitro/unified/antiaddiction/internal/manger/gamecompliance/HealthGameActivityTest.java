package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.fenvitro.unified.antiaddiction.R$id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HealthGameActivityTest {

    @Test
    public void noticeHidesAMissingRecordNumberAndClosesItselfAfterThreeSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        // The fourth argument is empty, which the first assertion expects to hide the
        // record-number view; launch records an intent on the application, and the page is then
        // built from that next started activity.
        HealthGameActivity.launch(app, "advice", "info", "", "2024SR1");
        HealthGameActivity page = Robolectric.buildActivity(HealthGameActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        assertEquals(View.GONE, page.findViewById(R$id.app_record_number).getVisibility());
        assertEquals("软著登记号: 2024SR1", ((TextView) page.findViewById(R$id.copyright_number)).getText().toString());
        page.onBackPressed();
        // Idling 2900 ms and then 100 ms more brackets the three-second delay: the page must still
        // be open just before it runs out and finishing once it has.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(page.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(page.isFinishing());
    }
}
