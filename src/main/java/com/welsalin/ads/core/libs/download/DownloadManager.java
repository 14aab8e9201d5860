/*
 * Downloads APK files into the app's external files directory through a shared download queue, and
 * reports status to a listener supplied with each request. The singleton must be set up with init
 * first, which stores the application context, the in-flight map and the queue. downloadApk turns
 * away a URL that is already in flight and reuses an existing file that the package manager can
 * parse. Otherwise it queues a request that carries the caller's listener as its download context,
 * with this object as the status listener. The queue's completion, failure and progress callbacks
 * clear the in-flight entry where needed and forward to that listener.
 */
package com.welsalin.ads.core.libs.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.download.DefaultRetryPolicy;
import com.we.modoo.download.DownloadQueue;
import com.we.modoo.download.DownloadRequest;
import com.we.modoo.download.DownloadStatusListener;
import com.we.modoo.download.RetryPolicy;
import com.we.modoo.util.StringDecoder;

import java.io.File;
import java.util.HashMap;

public class DownloadManager implements DownloadStatusListener {
    public static final String logTag = StringDecoder.decode("");
    public Context context;
    /**
     * Default retry policy given to every request; init assigns a fresh instance, so requests made
     * after init use that one.
     */
    public RetryPolicy config = new DefaultRetryPolicy();
    public DownloadQueue downloader;
    /**
     * Created lazily by getInstance, but creating it does not set it up, so init must run before
     * downloadApk, isDownloading or any path lookup.
     */
    public static DownloadManager instance;
    public boolean initialized = false;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Context.getExternalFilesDir returns null when shared storage is unavailable, and every
     * caller here checks for that null.
     */
    public final File getDownloadDir() {
        return context.getExternalFilesDir(StringDecoder.decode(""));
    }

    /**
     * The name is String.hashCode plus a fixed suffix, so URLs with equal hashes share one file
     * and a negative hash gives a leading minus sign; for the string "a" the hash part is 97.
     */
    public final String hashFileName(String url) {
        return url.hashCode() + StringDecoder.decode("");
    }

    /**
     * 文件是否为apk
     */
    public final boolean isApkFile(Context ctx, File file) {
        // getPackageArchiveInfo yields null when the file can't be parsed as a package, and any
        // Exception or Error is also treated as not an APK.
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            return packageInfo != null;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 使用url的hashCode做为文件名下载
     */
    public void downloadApk(String urlStr, DownloadListener downloadListener) {
        downloadApk(hashFileName(urlStr), urlStr, downloadListener);
    }

    /**
     * 下载安装包
     */
    public void downloadApk(final String apkName, final String urlStr, final DownloadListener downloadListener) {
        LogUtil.d(logTag, StringDecoder.decode("") + apkName + StringDecoder.decode("") + urlStr);
        // The in-flight check is keyed by URL, not by apkName, so a second call for a URL that is
        // still downloading gets onDownloadExisted and queues nothing.
        Integer taskId = downloadingTasks.get(urlStr);
        if (taskId != null) {
            LogUtil.d(logTag, StringDecoder.decode(""));
            downloadListener.onDownloadExisted(urlStr);
            return;
        }

        try {
            File dir = getDownloadDir();
            boolean dirExists = true;
            // mkdir creates only the last directory level; when the directory already exists
            // dirExists stays true.
            if (dir != null && !dir.exists()) {
                dirExists = dir.mkdir();
            }

            if (null == dir || !dirExists) {
                downloadListener.onDownloadPrepareFailed("");
                return;
            }

            LogUtil.d(logTag, StringDecoder.decode("") + dir);

            File apkFile = new File(dir.getAbsolutePath() + File.separator + apkName);

            // A file left by an earlier download counts as complete only if it parses as a
            // package; it is reported at once and never enters downloadingTasks.
            if (apkFile.exists() && isApkFile(context, apkFile)) {
                LogUtil.d(logTag, StringDecoder.decode("") + apkFile.getAbsolutePath());
                downloadListener.onDownloadComplete(Uri.fromFile(apkFile));
            } else {
                // A partial or unparsable file is removed before the request targets the same
                // path; delete just returns false when nothing is there.
                apkFile.delete();
                LogUtil.d(logTag, StringDecoder.decode("") + apkFile.getAbsolutePath());
                Uri uri = Uri.parse(urlStr);
                Uri saveUri = Uri.fromFile(apkFile);
                DownloadRequest task = new DownloadRequest(uri);
                task.setDestinationUri(saveUri);
                task.setPriority(DownloadRequest.Priority.HIGH);
                task.setRetryPolicy(config);
                // The caller's listener travels on the request as its download context, and the
                // status callbacks below cast it back to forward events.
                task.setDownloadContext(downloadListener);
                task.setStatusListener(this);
                // onDownloadStart is called before the request is queued, so it comes before any
                // callback that the queued request triggers.
                downloadListener.onDownloadStart(urlStr);
                int id = downloader.add(task);
                // The queue id stays under the URL until onDownloadComplete or onDownloadFailed
                // removes the entry keyed by the request URI's string.
                downloadingTasks.put(urlStr, id);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, Integer> downloadingTasks;

    /**
     * The body runs once, and later calls are ignored even with another context; the application
     * context is kept, so an Activity passed in is not retained.
     */
    public void init(Context context) {
        if (!initialized) {
            this.context = context.getApplicationContext();
            this.downloadingTasks = new HashMap<>();
            this.downloader = new DownloadQueue(8);
            this.config = new DefaultRetryPolicy();
            initialized = true;
        }
    }

    public boolean isDownloading(String url) {
        return downloadingTasks.get(url) != null;
    }

    /**
     * Uses the same hashed name as downloadApk whether or not the file exists, and returns an
     * empty string when the directory is unavailable.
     */
    public String getDownloadFilePath(String urlStr) {
        String apkName = hashFileName(urlStr);
        File dir = getDownloadDir();
        if (dir != null) {
            return dir.getAbsolutePath() + File.separator + apkName;
        }
        return "";
    }

    /**
     * True only when the hashed file exists and parses as a package archive, the same test
     * downloadApk uses to skip a download.
     */
    public boolean hasApkFile(String urlStr) {
        String apkName = hashFileName(urlStr);
        File dir = getDownloadDir();
        if (dir != null) {
            File apkFile = new File(dir.getAbsolutePath() + File.separator + apkName);
            if (apkFile.exists()) {
                return isApkFile(context, apkFile);
            }
        }
        return false;
    }

    @Override
    public void onDownloadComplete(DownloadRequest task) {
        LogUtil.d(logTag, StringDecoder.decode("") + task.getDownloadId() + StringDecoder.decode("") + downloadingTasks.size());
        downloadingTasks.remove(task.getUri().toString());
        LogUtil.d(logTag, StringDecoder.decode("") + downloadingTasks.size());

        try {
            // A failed cast or an exception from the listener is caught here, so it never
            // propagates back into the download queue.
            DownloadListener downloadListener = (DownloadListener) task.getDownloadContext();
            if (downloadListener != null) {
                downloadListener.onDownloadComplete(task.getDestinationUri());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadFailed(DownloadRequest task, int errorCode, String errorMsg) {
        LogUtil.d(logTag, StringDecoder.decode("") + task.getDownloadId() + StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMsg + StringDecoder.decode("") + downloadingTasks.size());
        downloadingTasks.remove(task.getUri().toString());
        LogUtil.d(logTag, StringDecoder.decode("") + downloadingTasks.size());

        try {
            DownloadListener downloadListener = (DownloadListener) task.getDownloadContext();
            if (downloadListener != null) {
                downloadListener.onDownloadFailed(errorCode, errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress leaves downloadingTasks unchanged and passes the queue's byte counts and percent
     * through as given.
     */
    @Override
    public void onProgress(DownloadRequest task,
                           long curr,
                           long total,
                           int percent) {
        try {
            DownloadListener downloadListener = (DownloadListener) task.getDownloadContext();
            if (downloadListener != null) {
                downloadListener.onDownloadProgress(curr, total, percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
