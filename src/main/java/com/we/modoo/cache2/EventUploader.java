/*
 * Posts event data over HTTP on a cached thread pool and keeps what cannot be sent in DiskCache
 * for a later pass. enqueue hands non-empty data to an UploadTask, which checks connectivity and
 * then either calls post or, when offline, caches the data; a failed post also caches it.
 * uploadPending later walks the cached entries, deleting empty ones and ones that upload
 * successfully and leaving failures for the next call. The boolean that travels with each item
 * decides in post whether the data is sent as the whole URL or appended to the event URL from the
 * Global config.
 */
package com.we.modoo.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.we.modoo.adconfig.AdConfigManager;
import com.we.modoo.http.HttpRequest;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.util2.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventUploader {
    public static EventUploader instance;

    public ExecutorService executor;

    public Context context;
    public Global config;

    public EventUploader() {
        StringDecoder.decode("");
        context = WelsaLinAds.getDefault().getContext().getApplicationContext();
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Lazily creates the shared instance under a class lock; the first call takes its context from
     * WelsaLinAds.getDefault()'s application context.
     */
    public static EventUploader getInstance() {
        if (instance == null) {
            synchronized (EventUploader.class) {
                if (instance == null) {
                    instance = new EventUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty data is dropped; anything else is queued with the flag set to true, so post
     * uses it as the full request URL.
     */
    public void enqueue(String postData) {
        if (!TextUtils.isEmpty(postData)) {
            submit(postData, true);
        }
    }

    public final void submit(String postData, boolean enqueue) {
        executor.execute(new UploadTask(this, enqueue, postData));
    }

    /**
     * The flag is passed unchanged to post and to DiskCache, so a cached item is retried later
     * with the same URL handling.
     */
    private static class UploadTask implements Runnable {
        private final EventUploader uploader;
        private final boolean persistent;
        private final String content;

        public UploadTask(EventUploader uploader, boolean persistent, String content) {
            this.uploader = uploader;
            this.persistent = persistent;
            this.content = content;
        }

        @Override
        public void run() {
            try {
                // Offline data is not attempted; it is cached straight away for uploadPending.
                if (NetworkUtils.isNetworkConnected(EventUploader.getContext(uploader))) {
                    if (persistent) EventUploader.logTo(uploader, StringDecoder.decode("") + content);

                    EventUploader.upload(uploader, content, persistent, new UploadTaskCallback(this));
                } else {
                    EventUploader.logTo(uploader, StringDecoder.decode(""));
                    DiskCache.getInstance().cacheAsync(content, persistent);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        /**
         * On failure, the task's original content and flag are handed to DiskCache for a later
         * retry.
         */
        private static class UploadTaskCallback implements UploadCallback {
            private final UploadTask task;

            private UploadTaskCallback(UploadTask task) {
                this.task = task;
            }

            @Override
            public void onResult(boolean success) {
                if (success) {
                    EventUploader.logTo(task.uploader, StringDecoder.decode(""));
                } else {
                    EventUploader.logTo(task.uploader, StringDecoder.decode(""));
                    DiskCache.getInstance().cacheAsync(task.content, task.persistent);
                }
            }
        }
    }

    public static Context getContext(EventUploader uploader) {
        return uploader.context;
    }

    /**
     * Each entry is posted on its own and deleted only in its own success callback, so an entry
     * that fails stays cached for the next call; if the device is offline, the whole pass is
     * skipped.
     */
    public void uploadPending() {
        log(StringDecoder.decode(""));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!NetworkUtils.isNetworkConnected(EventUploader.getContext(EventUploader.this))) {
                        EventUploader.logTo(EventUploader.this, StringDecoder.decode(""));
                        return;
                    }
                    List<DiskCache.CacheEntry> entries = DiskCache.getInstance().listEntries();
                    if (entries.isEmpty()) {
                        EventUploader.logTo(EventUploader.this, StringDecoder.decode(""));
                    }
                    for (DiskCache.CacheEntry entry : entries) {
                        EventUploader.logTo(EventUploader.this, StringDecoder.decode("").concat(entry.content));
                        // An entry with no content can never be posted, so it is deleted instead
                        // of being retried on every pass.
                        if (TextUtils.isEmpty(entry.content)) {
                            EventUploader.logTo(EventUploader.this, StringDecoder.decode(""));
                            DiskCache.getInstance().delete(entry);
                            continue;
                        }
                        EventUploader.upload(EventUploader.this, entry.content, entry.persistent, new UploadCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    EventUploader.logTo(EventUploader.this, StringDecoder.decode(""));
                                    DiskCache.getInstance().delete(entry);
                                } else {
                                    EventUploader.logTo(EventUploader.this, StringDecoder.decode(""));
                                }
                            }
                        });
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void upload(EventUploader uploader, String content, boolean persistent, UploadCallback callback) {
        uploader.post(content, persistent, callback);
    }

    /**
     * When rawContent is true the data itself is the URL; otherwise it is appended to the
     * configured event URL, and a missing event URL fails the callback at once without a request.
     * Empty data returns without calling the callback at all.
     */
    public final void post(String postData, boolean rawContent, UploadCallback callback) {
        if (TextUtils.isEmpty(postData)) {
            return;
        }

        String reqUrl = postData;
        if (!rawContent) {
            String url = getConfig().getEventUrl();
            if (TextUtils.isEmpty(url)) {
                log(StringDecoder.decode(""));
                callback.onResult(false);
                return;
            }
            reqUrl = url + reqUrl;
        }

        if (!rawContent) log(StringDecoder.decode("") + reqUrl);

        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));

        HttpRequest.send(reqUrl, headers, 15, new HttpRequest.Callback() {
            @Override
            public void onSuccess(String response) {
                callback.onResult(true);
            }

            @Override
            public void onFailure(int responseCode) {
                EventUploader.logTo(EventUploader.this, StringDecoder.decode("") + responseCode);
                callback.onResult(false);
            }
        });
    }

    public final void log(String string) {
        // Ignore
    }

    public static void logTo(EventUploader uploader, String msg) {
        uploader.log(msg);
    }

    /**
     * The Global config is fetched again whenever none is held or the held one has no event URL,
     * so a URL that arrives in a later config is picked up; once a URL is present, the held config
     * is reused.
     */
    public final Global getConfig() {
        if (config == null || TextUtils.isEmpty(config.getEventUrl())) {
            config = AdConfigManager.getInstance().getGlobalConfig(context);
        }
        return config;
    }

    public interface UploadCallback {
        void onResult(boolean success);
    }
}
