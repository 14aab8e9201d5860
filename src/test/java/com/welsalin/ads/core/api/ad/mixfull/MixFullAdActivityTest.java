/*
 * Shows a view full screen through MixFullAdActivity. showAd takes a holder with the view, ad
 * type, line item and close listener and starts the activity, and the test replays that intent
 * into a Robolectric controller. One test checks that the view is placed in layout_adview and that
 * the activity's own close button finishes it, calls onClose once and leaves the static holders
 * empty. The other gives the view its own close child and checks that the built-in close is
 * hidden, the back key is ignored and the child closes the activity.
 */
package com.welsalin.ads.core.api.ad.mixfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.model.AdType;
import com.we.modoo.adunit.MediationLineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MixFullAdActivityTest {

    /**
     * A one-element array lets the anonymous listener count onClose calls across the test.
     */
    private final int[] closes = new int[1];

    private ActivityController<MixFullAdActivity> show(View adView) {
        Application app = RuntimeEnvironment.getApplication();
        MixFullAdActivity.MixFullAdHolder holder = new MixFullAdActivity.MixFullAdHolder();
        holder.view = adView;
        holder.adType = AdType.Native;
        holder.lineItem = MediationLineItem.create();
        holder.listener = new MixFullAdActivity.MixFullAdCloseListener() {
            @Override
            public void onClose() {
                closes[0]++;
            }
        };
        MixFullAdActivity.showAd(app, holder);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // showAd must start MixFullAdActivity itself; otherwise the test fails here before any
        // controller is built.
        assertEquals(MixFullAdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MixFullAdActivity.class, intent).setup();
    }

    @Test
    public void showsTheAdViewFullScreenAndClosesOnItsCloseButtonOnce() {
        TextView adView = new TextView(RuntimeEnvironment.getApplication());
        ActivityController<MixFullAdActivity> controller = show(adView);
        MixFullAdActivity activity = controller.get();

        // The same parent object shows that the ad view was attached directly to layout_adview.
        assertSame(activity.findViewById(R.id.layout_adview), adView.getParent());
        View close = activity.findViewById(R.id.imageview_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
        // Counting after destroy checks that the click and the teardown together call onClose only
        // once.
        controller.destroy();
        assertEquals(1, closes[0]);
        assertTrue(MixFullAdActivity.holders.isEmpty());
    }

    @Test
    public void aNativeViewWithItsOwnCloseIsClosedByThatOneAndTheBackKeyWaitsForEnableBack() {
        FrameLayout adView = new FrameLayout(RuntimeEnvironment.getApplication());
        View ownClose = new View(adView.getContext());
        // A child with this id is what the activity treats as the view's own close button.
        ownClose.setId(R.id.welsalin_ads_native_mixfull_close);
        adView.addView(ownClose);
        MixFullAdActivity activity = show(adView).get();

        assertEquals(View.GONE, activity.findViewById(R.id.imageview_close).getVisibility());
        // Per the test name, the back key waits for enableBack, which this test never gives.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ownClose.performClick();
        assertTrue(activity.isFinishing());
        // The child's click alone finishes the activity and calls onClose once, without a destroy.
        assertEquals(1, closes[0]);
    }
}
