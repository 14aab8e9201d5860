/*
 * Fetches a video URL into the file that CacheService names for it, so that later plays can read
 * the video from disk. download first initializes the cache. It answers at once when there is no
 * path or the file already exists. Otherwise it queues a request that writes to a .part file
 * beside the target and renames that file when the download completes.
 */
package com.welsalin.ads.core.internal.utils.videocache;

import android.content.Context;
import android.net.Uri;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.download.DownloadQueue;
import com.we.modoo.download.DownloadRequest;
import com.we.modoo.download.DownloadStatusListener;

import java.io.File;

/**
 * Downloads a video into its cache file ({@link CacheService}) unless it is there already. The listener
 * hears whether the file is there: at once when it was, else on the main thread when the download ends.
 */
public class VideoDownloader {
    private static final String TAG = "VideoDownloader";
    /**
     * One queue shared by every call to download in the process.
     */
    private static final DownloadQueue QUEUE = new DownloadQueue(2);

    public interface VideoDownloaderListener {
        void onComplete(boolean success);
    }

    public static void download(Context context, final String url, final VideoDownloaderListener listener) {
        CacheService.initialize(context);
        String path = CacheService.getFilePathDiskCache(url);
        // initialize ran just above, so a null path here comes from an empty or null URL and
        // answers false. An existing file answers true with no network call, as a second call for
        // an already fetched URL does.
        if (path == null || new File(path).exists()) {
            listener.onComplete(path != null);
            return;
        }
        final File file = new File(path);
        // The bytes land under the .part name, so the exists check above never takes a
        // half-written download for a cached one.
        final File partial = new File(path + ".part");
        QUEUE.add(new DownloadRequest(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(partial))
                .setStatusListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(DownloadRequest request) {
                        // renameTo returns false when the move fails, and then the listener hears
                        // false even though the download ended.
                        listener.onComplete(partial.renameTo(file));
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
                        LogUtil.d(TAG, "video not downloaded (" + errorCode + " " + errorMessage + "): " + url);
                        listener.onComplete(false);
                    }

                    @Override
                    public void onProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int percent) {
                    }
                }));
    }
}
