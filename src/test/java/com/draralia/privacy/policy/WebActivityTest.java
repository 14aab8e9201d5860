/*
 * Robolectric tests of WebActivity, the screen that shows the game's policy pages. Before each
 * test a local HttpServer is started and its address is put into the policy.host system property.
 * serve publishes a commit id and one page per AgreementType. open starts WebActivity and reads
 * what its WebView loaded. The tests check that the game's call opens the privacy policy, that
 * pages are fetched again only when the commit id changes and otherwise come from a cache, and
 * that with neither host nor cache the page finishes.
 */
package com.draralia.privacy.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.we.modoo.agreement.AgreementType;
import com.we.modoo.agreement.CommitIdStore;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.NativeUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** What the policy host serves, by file name; a missing name answers 404. */
    private final Map<String, String> files = new HashMap<>();
    private HttpServer server;

    @Before
    public void startPolicyHost() throws Exception {
        // Resetting the CommitIdStore singleton keeps one test's stored commit id from carrying
        // into the next.
        CommitIdStore.instance = null;
        // Port 0 lets the system pick a free port; the real port is read back for policy.host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/privacy-policy/love.playchess.game/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the last path segment picks the file, so a page is found by its file name
            // alone.
            String body = files.get(path.substring(path.lastIndexOf('/') + 1));
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // For a missing file, a length of -1 tells HttpServer to send no body with the 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("policy.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopPolicyHost() {
        server.stop(0);
        // Cleared so the property does not outlive this test's server.
        System.clearProperty("policy.host");
    }

    /**
     * Each page body is the type's name followed by the version. For example, serve("c1", "v1")
     * makes the privacy page read "PRIVACY_POLICY v1".
     */
    private void serve(String commitId, String version) {
        files.put("COMMIT_ID", commitId);
        for (AgreementType type : AgreementType.values()) {
            files.put(type.getFileName(), type + " " + version);
        }
    }

    /** Opens the page of intent and waits until it shows; returns what the WebView shows. */
    private String open(Intent intent) throws InterruptedException {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Polls at most 200 times with a 20 ms sleep, about 4 seconds. It idles the main looper
        // each round so that work posted to it runs, and stops early once a page has loaded or the
        // activity is finishing.
        for (int i = 0; i < 200 && shadowOf(activity.webView).getLastLoadDataWithBaseURL() == null
                && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A finishing activity means no page could be shown, and open reports that as null.
        return activity.isFinishing() ? null : shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void thePrivacyPolicyOfTheGameOpensWithThePageFromThePolicyHost() throws Exception {
        serve("c1", "v1");
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();

        NativeUtil.showPrivacyPolicy();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The tag extra carries the AgreementType ordinal.
        assertEquals(AgreementType.PRIVACY_POLICY.ordinal(), intent.getIntExtra("tag", -1));
        assertEquals("PRIVACY_POLICY v1", open(intent));
    }

    @Test
    public void pagesAreFetchedAgainOnlyForANewCommitIdAndShowFromTheCacheWithoutTheHost() throws Exception {
        Intent intent = new Intent().putExtra("tag", AgreementType.USER_AGREEMENT.ordinal());
        serve("c1", "v1");
        assertEquals("USER_AGREEMENT v1", open(intent));

        // A page changed on the host without a new commit id must not show; the earlier v1 is
        // still expected.
        files.put(AgreementType.USER_AGREEMENT.getFileName(), "changed without a new commit id");
        assertEquals("USER_AGREEMENT v1", open(intent));

        serve("c2", "v2");
        assertEquals("USER_AGREEMENT v2", open(intent));

        // With the host stopped, the v2 fetched before still shows.
        server.stop(0);
        assertEquals("USER_AGREEMENT v2", open(intent));
    }

    @Test
    public void withNeitherHostNorCacheThePageCloses() throws Exception {
        server.stop(0);
        // With the server stopped and no page stored, open returns null because the activity
        // finished.
        assertNull(open(new Intent()));
    }
}
