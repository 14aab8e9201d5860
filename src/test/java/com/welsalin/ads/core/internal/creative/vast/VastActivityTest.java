/*
 * Plays VAST ads end to end against a local HTTP server, which records every request path in
 * order. Each test parses a VAST XML string, caches the creative and registers an event recorder.
 * Both use that same string as the key, and VastActivity.launch also receives it. The video is
 * downloaded through VideoDownloader first. The activity is then built from the intent that launch
 * started, and the VideoView's listeners are called by hand, since the shadow view plays nothing.
 * The tests compare the recorded callbacks and requests with what a viewer would trigger.
 */
package com.welsalin.ads.core.internal.creative.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.internal.creative.vast.model.VAST;
import com.welsalin.ads.core.internal.utils.videocache.CacheService;
import com.welsalin.ads.core.internal.utils.videocache.VideoDownloader;
import com.we.modoo.parser.VastParser;
import com.we.modoo.vast.VastCache;
import com.we.modoo.vast.VastCreative;
import com.we.modoo.vast.VastEventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A VAST ad as the house adapters play it: parsed, cached, its video downloaded, played in VastActivity. */
@RunWith(RobolectricTestRunner.class)
public class VastActivityTest {

    /**
     * The bytes are not a playable video; the test registers media info for the file with
     * ShadowMediaPlayer, so the content is only compared, never decoded.
     */
    private static final byte[] VIDEO = "not really a video".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;
    /**
     * The handler runs on the server's threads, so a blocking queue lets the test wait with a
     * timeout for each path in the order it arrived.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            // /missing.mp4 answers 404 with no body, which the download test needs to fail.
            if (exchange.getRequestURI().getPath().equals("/missing.mp4")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Apart from /video.mp4, every path, such as /impression and /click, gets an empty
            // 200; a length of -1 tells the server no body follows.
            byte[] body = exchange.getRequestURI().getPath().equals("/video.mp4") ? VIDEO : new byte[0];
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Records each callback as a word, so the tests can check order and repeats by comparing the
     * whole list as one string.
     */
    static class Events implements RewardedVideoAdListener {
        final List<String> seen = new ArrayList<>();

        @Override public void onVideoStarted() { seen.add("started"); }
        @Override public void onVideoCompleted() { seen.add("completed"); }
        @Override public void onRewarded(RewardedVideoAd.RewardItem item) { seen.add("rewarded"); }
        @Override public void onRewardFailed() { seen.add("reward failed"); }
        @Override public void onRewardFailed(int code) { seen.add("reward failed " + code); }
        @Override public void onAdLoaded() { seen.add("loaded"); }
        @Override public void onAdFailedToLoad(AdError error) { seen.add("failed"); }
        @Override public void onAdShown() { seen.add("shown"); }
        @Override public void onAdClicked() { seen.add("clicked"); }
        @Override public void onAdClosed() { seen.add("closed"); }
    }

    /**
     * Turns the asynchronous download into a blocking call: the one-element array lets the
     * callback store its result. The loop polls for 5 s, idling the main looper so a callback
     * posted there can run. If no callback arrives, result[0] stays null and unboxing it on return
     * throws NullPointerException.
     */
    private boolean download(String url) throws InterruptedException {
        final Boolean[] result = new Boolean[1];
        VideoDownloader.download(RuntimeEnvironment.getApplication(), url, success -> result[0] = success);
        for (long end = System.currentTimeMillis() + 5000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void aVastVideoIsPlayedTrackedAndHeardToItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String videoUrl = base + "/video.mp4";
        // One impression URL, a click-through, a click-tracking URL and one media file 720 wide
        // and 1280 tall; the activity is later expected to ask for portrait orientation.
        String xml = "<VAST version=\"3.0\"><Ad id=\"a1\"><InLine>"
                + "<Impression><![CDATA[" + base + "/impression]]></Impression>"
                + "<Creatives><Creative><Linear>"
                + "<VideoClicks><ClickThrough>" + base + "/landing</ClickThrough>"
                + "<ClickTracking>" + base + "/click</ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile width=\"720\" height=\"1280\">" + videoUrl + "</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";

        VAST vast = VastParser.parse(xml);
        assertTrue(vast.isValid());
        VastCreative creative = VastCreative.create(app, vast);
        // The whole XML string is the cache key; register and launch below receive the same string
        // so all three find the same ad.
        VastCache.getInstance().put(xml, creative);
        assertTrue(download(creative.getMediaFile().getValue()));
        // The disk cache path for the video URL must hold exactly the served bytes.
        String videoPath = CacheService.getFilePathDiskCache(videoUrl);
        assertEquals(new String(VIDEO, StandardCharsets.UTF_8),
                new String(Files.readAllBytes(new File(videoPath).toPath()), StandardCharsets.UTF_8));
        // The first request the server saw must be the video, so nothing was requested while
        // parsing or caching.
        assertEquals("/video.mp4", requests.poll(5, TimeUnit.SECONDS));

        Events events = new Events();
        VastEventDispatcher.getInstance().register(xml, events);
        // launch only starts an intent; Robolectric records it, and the activity is built from
        // that recorded intent.
        VastActivity.launch(app, xml);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<VastActivity> controller = Robolectric.buildActivity(VastActivity.class, started).setup();
        VastActivity activity = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Setting up the activity fires the impression URL.
        assertEquals("/impression", requests.poll(5, TimeUnit.SECONDS));

        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(videoPath, video.getVideoPath());
        // Media info with a 3000 ms duration and no preparation delay lets prepare() succeed on
        // the fake file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoPath), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(videoPath);
        player.prepare();
        // The prepared listener gets a player the test prepared itself, which is what leads to the
        // started event.
        video.getOnPreparedListener().onPrepared(player);
        long now = SystemClock.uptimeMillis();
        // A touch down on the video counts as a click and must request the click-tracking URL.
        activity.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("/click", requests.poll(5, TimeUnit.SECONDS));
        video.getOnCompletionListener().onCompletion(player);
        activity.closeButton.performClick();
        controller.pause().stop().destroy();

        // The reward follows completion, and close comes only after the close button is pressed.
        assertEquals("[shown, started, clicked, completed, rewarded, closed]", events.seen.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoThatFailsToPlayEarnsNoReward() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String videoUrl = base + "/video.mp4";
        String xml = "<VAST version=\"3.0\"><Ad id=\"a2\"><InLine><Creatives><Creative><Linear>"
                + "<MediaFiles><MediaFile width=\"720\" height=\"1280\">" + videoUrl + "</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
        VastCache.getInstance().put(xml, VastCreative.create(app, VastParser.parse(xml)));
        assertTrue(download(videoUrl));
        Events events = new Events();
        VastEventDispatcher.getInstance().register(xml, events);
        VastActivity.launch(app, xml);
        VastActivity activity = Robolectric.buildActivity(VastActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        ShadowVideoView video = shadowOf(activity.videoView);
        MediaPlayer player = new MediaPlayer();

        // as VideoView does, an error that its listener leaves unhandled ends in completion
        if (!video.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
            video.getOnCompletionListener().onCompletion(player);
        }
        activity.closeButton.performClick();

        assertEquals("[shown, closed]", events.seen.toString());
    }

    @Test
    public void whatIsNotAPlayableVastAdIsRefused() throws Exception {
        // Input that is not VAST or not XML parses to null, while VAST whose MediaFiles list is
        // empty parses but is not valid.
        assertNull(VastParser.parse("<html></html>"));
        assertNull(VastParser.parse("not xml"));
        VAST noMedia = VastParser.parse("<VAST><Ad><InLine><Creatives><Creative><Linear><MediaFiles/>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>");
        assertFalse(noMedia.isValid());

        String url = base + "/missing.mp4";
        // A 404 download reports false and leaves no file at the URL's cache path.
        assertFalse(download(url));
        assertFalse(new File(CacheService.getFilePathDiskCache(url)).exists());
    }
}
