/*
 * Builder-style request whose setters return this so they chain; DownloadQueue.add stamps the id,
 * and the running task reads the uri, destination, priority, retry policy and listener.
 */
package com.we.modoo.download;

import android.net.Uri;

/**
 * A file to fetch from {@code uri} into the file {@code destinationUri}, with what it reports to.
 */
public class DownloadRequest {

    /**
     * The order counts: the queue compares ordinals, so HIGH runs before NORMAL, and NORMAL before
     * LOW.
     */
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private final Uri uri;
    private Uri destinationUri;
    /**
     * Defaults are NORMAL priority and a DefaultRetryPolicy (one retry); with no listener set, the
     * queue posts no reports.
     */
    private Priority priority = Priority.NORMAL;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    private Object downloadContext;
    private DownloadStatusListener statusListener;
    private int downloadId;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationUri(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /** Anything the caller wants back with the request's reports. */
    public DownloadRequest setDownloadContext(Object downloadContext) {
        this.downloadContext = downloadContext;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    /**
     * Package-private: only DownloadQueue.add sets it, from 1 upward, so 0 means not yet queued.
     */
    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationUri() {
        return destinationUri;
    }

    public Priority getPriority() {
        return priority;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public Object getDownloadContext() {
        return downloadContext;
    }

    public DownloadStatusListener getStatusListener() {
        return statusListener;
    }

    public int getDownloadId() {
        return downloadId;
    }
}
