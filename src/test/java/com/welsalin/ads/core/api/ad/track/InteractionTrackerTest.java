/*
 * Checks that InteractionTracker restarts an impression's viewing time after the ad is hidden. A
 * 100x100 container is laid out, then tracked with a 50 percent and 1000 ms threshold. Virtual
 * time on the main looper is advanced through a visible, hidden, visible sequence, and the
 * listener counts each impression.
 */
package com.welsalin.ads.core.api.ad.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InteractionTrackerTest {

    /**
     * JUnit makes a new instance for each test, so this count starts at 0 in every test.
     */
    private int impressions;

    /**
     * Advances the main looper's clock by millis and runs each task that falls due; wait(0) runs
     * only the tasks already due.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void anAdHiddenBeforeItsTimeCountsItsTimeAgainWhenSeenAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        root.addView(container, 100, 100);
        activity.setContentView(root);
        // Lets the layout pass run so that the container has its 100x100 size before tracking
        // starts.
        wait(0);

        new InteractionTracker().trackImpression(container, new ImpressionFactor() {
            @Override public int getMinPercentageViewed() {
                return 50;
            }

            @Override public int getMinTimeViewed() {
                return 1000;
            }

            @Override public Integer getMinVisiblePx() {
                return null;
            }
        }, new SimpleImpressionListener() {
            @Override public void onImpression() {
                impressions++;
            }
        });
        // the system reports the window shown
        container.getChildAt(0).dispatchWindowVisibilityChanged(View.VISIBLE);

        // Timeline: 300 ms seen, 2000 ms hidden, 300 ms seen again, which gives no impression yet;
        // 1000 ms more gives exactly one. The container had no child before trackImpression, so
        // the child that receives the window visibility event above is one the tracker added.
        wait(300);
        container.setVisibility(View.INVISIBLE);
        wait(2000);
        container.setVisibility(View.VISIBLE);
        wait(300);
        assertEquals(0, impressions);
        wait(1000);
        assertEquals(1, impressions);
    }
}
