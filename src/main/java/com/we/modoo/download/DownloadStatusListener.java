package com.we.modoo.download;

/**
 * Hears how a {@link DownloadRequest} goes, on the main thread.
 */
public interface DownloadStatusListener {
    void onDownloadComplete(DownloadRequest request);

    /** {@code errorCode} is the HTTP status, or -1 when no answer came. */
    void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage);

    void onProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int percent);
}
