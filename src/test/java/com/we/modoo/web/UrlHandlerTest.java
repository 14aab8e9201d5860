/*
 * Checks which UrlAction UrlHandler picks for a URL and which listener callback it fires,
 * recording each call in order as "handled X" or "failed X". A market URL becomes resolvable
 * through a ResolveInfo added to the shadow PackageManager. The same web URL is tried once with
 * DEFAULT_SCHEMES and once without, and an empty string is tried with them.
 */
package com.we.modoo.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UrlHandlerTest {

    private final List<String> results = new ArrayList<>();

    /**
     * Passing false skips setSchemes entirely, so the builder keeps whatever it has without a
     * call.
     */
    private UrlHandler handler(boolean withDefaultSchemes) {
        UrlHandler.Builder builder = new UrlHandler.Builder().setUrlListener(new UrlHandler.UrlHandlingListener() {
            @Override
            public void urlHandlingSucceeded(@NonNull String url, @NonNull UrlAction urlAction) {
                results.add("handled " + urlAction);
            }

            @Override
            public void urlHandlingFailed(@NonNull String url, @NonNull UrlAction urlAction) {
                results.add("failed " + urlAction);
            }
        });
        return (withDefaultSchemes ? builder.setSchemes(UrlHandler.DEFAULT_SCHEMES) : builder).build();
    }

    @Test
    public void aMarketUrlGoesToTheStoreAndAWebUrlToTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        Uri market = Uri.parse("market://details?id=some.game");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "some.store";
        store.activityInfo.name = "some.store.Details";
        // Registers an activity for ACTION_VIEW on the market URI so the intent resolves to it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);

        handler(true).handleUrl(app, market.toString());
        // The started activity's data must be the market URI itself.
        assertEquals(market, shadowOf(app).getNextStartedActivity().getData());

        // The same web URL gives EXTERNAL_BROWSER with DEFAULT_SCHEMES and fails as DEFAULT
        // without them.
        handler(true).handleUrl(app, "http://127.0.0.1:9/landing");
        handler(false).handleUrl(app, "http://127.0.0.1:9/landing");
        handler(true).handleUrl(app, "");

        // The order follows the calls: market, web with schemes, web without schemes, then the
        // empty string, which fails as DEFAULT.
        assertEquals("[handled APP_MARKET, handled EXTERNAL_BROWSER, failed DEFAULT, failed DEFAULT]", results.toString());
    }
}
