package com.welsalin.ads.core.libs.download;

import android.net.Uri;

public interface DownloadListener {
    /**
     * 下载完毕
     *
     * @param file
     */
    void onDownloadComplete(Uri file);

    /**
     * 重复下载
     *
     * @param url
     */
    void onDownloadExisted(String url);

    /**
     * 下载失败
     *
     * @param statusCode
     * @param msg
     */
    void onDownloadFailed(int statusCode, String msg);

    /**
     * 准备下载失败
     *
     * @param msg
     */
    void onDownloadPrepareFailed(String msg);

    /**
     * 下载进度
     *
     * @param soFarBytes
     * @param totalBytes
     * @param percent
     */
    void onDownloadProgress(long soFarBytes, long totalBytes, int percent);

    /**
     * 开始下载
     *
     * @param url
     */
    void onDownloadStart(String url);
}
