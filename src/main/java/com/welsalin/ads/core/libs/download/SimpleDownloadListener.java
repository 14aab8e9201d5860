/*
 * Empty implementation of all six DownloadListener callbacks, so a caller can extend it and
 * override only the events it cares about.
 */
package com.welsalin.ads.core.libs.download;

import android.net.Uri;

public class SimpleDownloadListener implements DownloadListener {
    @Override
    public void onDownloadComplete(Uri file) {
    }

    @Override
    public void onDownloadExisted(String url) {
    }

    @Override
    public void onDownloadFailed(int statusCode, String msg) {
    }

    @Override
    public void onDownloadPrepareFailed(String msg) {
    }

    @Override
    public void onDownloadProgress(long soFarBytes, long totalBytes, int percent) {
    }

    @Override
    public void onDownloadStart(String url) {
    }
}
