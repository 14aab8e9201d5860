package com.welsalin.ads.core.internal.creative.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.we.modoo.adview.AdShownView;
import com.we.modoo.adview.AdViewRegistry;
import com.we.modoo.web.UrlHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** An HTML house interstitial as CreativeInterstitial hands it on: its page view, shown in InterstitialActivity. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    @Test
    public void anHtmlCreativeIsShownInItsActivityAndReportsShownAndClosed() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> seen = new ArrayList<>();
        AdShownView page = new AdShownView(app);
        page.setAdLoadListener(new UrlHandler.PageLoadListener() {
            @Override
            public void onFailLoad(int errorCode, String errorMessage) {
                seen.add("failed " + errorCode);
            }

            @Override
            public void onFinishLoad() {
                seen.add("loaded");
            }
        });
        page.setAdShownListener(new AdShownView.AdShownCallback() {
            @Override
            public void onShown() {
                seen.add("shown");
            }

            @Override
            public void onClose() {
                seen.add("closed");
            }
        });
        AdViewRegistry.getInstance().put("<p>ad</p>1", page);
        page.loadHtml("<p>ad</p>");
        page.onAdLoaded(); // what the page's script calls

        // launch() puts the id and the display option under their extra keys, both hidden (""): the option
        // overwrites the id, and the activity finds no ad. Here the intent carries the id alone.
        Intent intent = new Intent(app, InterstitialActivity.class).putExtra(InterstitialActivity.extraAdId, "<p>ad</p>1");
        ActivityController<InterstitialActivity> controller =
                Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        InterstitialActivity activity = controller.get();
        assertSame(page, activity.container.getChildAt(0));
        activity.container.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        assertEquals("[loaded, shown, closed]", seen.toString());
    }
}
