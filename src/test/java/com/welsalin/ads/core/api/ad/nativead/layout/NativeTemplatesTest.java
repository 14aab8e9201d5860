/*
 * Checks the native ad layout templates in a Robolectric activity with native graphics. One test
 * fills every template with content that has only a title, a body and a call to action. It expects
 * those three to show and the subtitle, advertiser and rating views to be gone. A second test
 * loads a drawable URI into an image inside a 16x16 slot, polling the main looper until a bitmap
 * arrives. A third sets a fractional rating while the default locale writes decimals with a comma.
 * Each test builds its own activity.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeTemplatesTest {

    /**
     * Gives the sixteen templates that the first test walks through: five banner styles, five
     * full, four large, one medium and one small.
     */
    private static List<NativeAdLayout> templates() {
        return Arrays.asList(NativeAdLayout.getBannerStyleLayout50(), NativeAdLayout.getBannerStyleLayout60(),
                NativeAdLayout.getBannerStyleLayout90(), NativeAdLayout.getBannerStyleLayout100(),
                NativeAdLayout.getBannerStyleLayout250(), NativeAdLayout.getFullLayout1(), NativeAdLayout.getFullLayout2(),
                NativeAdLayout.getFullLayout3(), NativeAdLayout.getFullLayout4(), NativeAdLayout.getFullLayout5(),
                NativeAdLayout.getLargeLayout1(), NativeAdLayout.getLargeLayout2(), NativeAdLayout.getLargeLayout3(),
                NativeAdLayout.getLargeLayout4(), NativeAdLayout.getMediumLayout(), NativeAdLayout.getSmallLayout());
    }

    /**
     * Checks the visibility as well as the text, because a template that set the text on a view it
     * had left hidden would still fail here.
     */
    private static void assertShows(String text, TextView view) {
        assertEquals(text, view.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void eachTemplateShowsTheContentsTitleBodyAndButtonAndHidesWhatTheContentLacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only title, body and call to action are set, so the subtitle and advertiser come back
        // from the getters unset.
        AdContentInfo info = new AdContentInfo();
        info.setTitle("Chess Master");
        info.setBody("Play a friend or the computer");
        info.setCallToAction("Install");
        // Every template is inflated into the same activity, and the setContentView call below
        // replaces the previous template's root, so only one is attached at a time.
        for (NativeAdLayout layout : templates()) {
            layout.inflate(activity);
            layout.setTitle(info.getTitle());
            layout.setSubTitle(info.getSubTitle());
            layout.setBody(info.getBody());
            layout.setCallToAction(info.getCallToAction());
            layout.setAdvertiser(info.getAdvertiser());
            activity.setContentView(layout.getRootLayout());

            assertShows("Chess Master", layout.getTitle());
            assertShows("Play a friend or the computer", layout.getBody());
            assertShows("Install", layout.getCallToAction());
            // The call-to-action button must also be one of the views the layout offers for
            // interaction, not only visible.
            assertTrue(layout.getInteractiveViewList().contains(layout.getCallToAction()));
            // Some templates have no subtitle, advertiser or rating bar, and their getters give
            // null, so only the views a template has are checked.
            for (View missing : new View[]{layout.getSubTitle(), layout.getAdvertiser(), layout.getRatingBar()}) {
                if (missing != null) {
                    assertEquals(View.GONE, missing.getVisibility());
                }
            }
        }
    }

    @Test
    public void anImageUriIsLoadedIntoItsSlotDecodedDownToTheSlotsSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        // The 16x16 layout params give the slot its size; the assertions below expect the bitmap's
        // height to come down to 16 while its width ends at 32, so the result is not squared to
        // the slot.
        slot.setLayoutParams(new ViewGroup.LayoutParams(16, 16));
        ImageView image = new ImageView(activity);
        slot.addView(image);
        // UriStreamFetcher's hidden strings leave http and file URIs unreadable here; a drawable URI is read as it is.
        NativeAdLayout.loadImage("drawable://" + R.drawable.ic_welsalin_ads_close, image);

        // Polls at most 250 times with 20 ms sleeps, about 5 s, idling the main looper each round
        // so that a result posted to the main thread gets delivered.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        // The cast expects the loader to set a BitmapDrawable; any other drawable type fails here
        // with a ClassCastException.
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(32, shown.getWidth());
        assertEquals(16, shown.getHeight());
    }

    @Test
    public void aFractionalRatingFillsTheRatingBarWhereCommasMarkDecimals() {
        // Saves the default locale so that the finally block can restore it and later tests are
        // not run under the German one.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NativeAdLayout layout = NativeAdLayout.getFullLayout1();
            layout.inflate(activity);
            layout.setRating(4.5);
            // A delta of 0 demands exactly 4.5f, which float can represent, so a value parsed as 4
            // or 5 from "4,5" would fail.
            assertEquals(4.5f, layout.getRatingBar().getRating(), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
