/*
 * Checks ImpressionTracker's timing on three 100x100 views in one laid-out activity. The first is
 * visible with no minimum time, and the second is INVISIBLE with no minimum time. The third is
 * visible and needs 1000 ms. Virtual time is advanced on the main looper, and each view's counter
 * shows when, and how often, its impression was recorded.
 */
package com.welsalin.ads.core.internal.impression;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImpressionTrackerTest {

    /**
     * Each counter carries its own minimum viewing time and counts the calls to recordImpression
     * for its view.
     */
    private static class Counter extends SimpleImpressionInterface {
        final int minTimeViewed;
        int impressions;

        Counter(int minTimeViewed) {
            this.minTimeViewed = minTimeViewed;
        }

        @Override
        public int getImpressionMinTimeViewed() {
            return minTimeViewed;
        }

        @Override
        public void recordImpression(View view) {
            impressions++;
        }
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aVisibleViewIsRecordedOnceAfterItsTimeAndAHiddenOneNever() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        View shown = new View(activity);
        View hidden = new View(activity);
        hidden.setVisibility(View.INVISIBLE);
        View seenLong = new View(activity);
        root.addView(shown, 100, 100);
        root.addView(hidden, 100, 100);
        root.addView(seenLong, 100, 100);
        activity.setContentView(root);
        // Runs the layout pass so the views have their sizes before they are tracked.
        wait(0);

        Counter shownCounter = new Counter(0);
        Counter hiddenCounter = new Counter(0);
        Counter longCounter = new Counter(1000);
        ImpressionTracker tracker = new ImpressionTracker(activity);
        tracker.track(shown, shownCounter);
        tracker.track(hidden, hiddenCounter);
        tracker.track(seenLong, longCounter);

        // Timeline: at 500 ms only the no-wait view is recorded. At 1500 ms the 1000 ms view has
        // joined it. At 3500 ms neither count has gone past 1, and the invisible view has never
        // been recorded.
        wait(500);
        assertEquals(1, shownCounter.impressions);
        assertEquals(0, longCounter.impressions);
        wait(1000);
        assertEquals(1, longCounter.impressions);
        wait(2000);
        assertEquals(1, shownCounter.impressions);
        assertEquals(0, hiddenCounter.impressions);
    }
}
