/*
 * No-op implementation of the Kuaishou SDK's KsAppDownloadListener in which every callback is
 * empty, so a subclass overrides only the download events it needs.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.kwad.sdk.api.KsAppDownloadListener;

public class KuaiShouAppDownloadListener implements KsAppDownloadListener {

    // 开始下载回调
    @Override
    public void onDownloadStarted() {

    }

    // 下载进度回调
    @Override
    public void onProgressUpdate(int percent) {

    }

    // 下载完成回调
    @Override
    public void onDownloadFinished() {

    }

    // 下载失败回调
    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onIdle() {

    }

    // 安装回调
    @Override
    public void onInstalled() {

    }
}
