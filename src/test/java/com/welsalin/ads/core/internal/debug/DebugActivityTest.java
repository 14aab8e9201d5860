/*
 * Follows the SDK's debug page from the call that opens it to the page of one ad unit. Creating an
 * InterstitialAd with a unit id after init makes the SDK record that unit. showDebugPage then
 * starts DebugActivity. The test builds the page's network and ad unit rows itself and shows them
 * in a RecyclerView through DebugRecyclerAdapter on a plain host activity. It then clicks the
 * unit's row and checks the intent that click starts.
 */
package com.welsalin.ads.core.internal.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.InterstitialAd;
import com.welsalin.ads.core.internal.debug.adunit.AdUnitActivity;
import com.we.modoo.model.BaseModel;
import com.we.modoo.model.TrackedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /**
     * Searches depth first and returns the first TextView whose text matches exactly, or null when
     * none in the tree does.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The page's first rows need the device uid, which the hidden charset and digest names keep from being made
     * here (DeviceUuid ends in a NullPointerException, and so does the page's onCreate); its network and ad unit
     * rows are built and shown as onCreate does.
     */
    @Test
    public void theDebugPageListsTheAdUnitsTheSdkHasSeenAndATapOpensTheUnitsPage() {
        Application app = RuntimeEnvironment.getApplication();
        WelsaLinAds.getDefault().init(app, "chess-app");
        new InterstitialAd(app).setAdUnitId("unit-7");
        WelsaLinAds.getDefault().showDebugPage();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());

        // get() without setup() leaves onCreate unrun; the two calls below build the rows in its
        // place.
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class, intent).get();
        List<BaseModel> items = new ArrayList<>();
        page.addMediationInfo(items);
        page.addAdUnitInfo(items);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        DebugRecyclerAdapter adapter = new DebugRecyclerAdapter(host);
        adapter.setItems(items);
        list.setAdapter(adapter);
        host.setContentView(list);
        // Scrolls to the unit's row so the RecyclerView binds it even if it lies past the first
        // screen; the idle below lets that layout happen.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof TrackedItem && "unit-7".equals(((TrackedItem) items.get(i)).url)) {
                list.scrollToPosition(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The row's text view is found by its text; its parent, the row itself, takes the click,
        // and the intent is started from the host because the adapter was built with it.
        TextView unitRow = findText(list, "unit-7");
        assertNotNull(unitRow);
        ((View) unitRow.getParent()).performClick();
        Intent unitPage = shadowOf(host).getNextStartedActivity();
        assertEquals(AdUnitActivity.class.getName(), unitPage.getComponent().getClassName());
        assertEquals("unit-7", unitPage.getStringExtra(AdUnitActivity.EXTRA_AD_UNIT_ID));
    }
}
