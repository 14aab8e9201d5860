/*
 * Callback base for GDT app-download states in which every method is empty, so a caller subclasses
 * it and overrides only the states it needs, each given the download url.
 */
package com.welsalin.ads.mediation.networkconfig;

public class GDTAppDownloadListener {
    /**
     * 空闲中状态
     */
    public void onIdle(String url){

    }

    /**
     * 安装完成状态
     */
    public void onInstalled(String url){

    }

    /**
     * 下载中状态
     * @param progress 当前下载进度
     */
    public void onDownloadActive(String url, int progress){

    }

    /**
     * 暂停状态
     */
    public void onDownloadPaused(String url){

    }

    /**
     * 下载失败状态
     */
    public void onDownloadFailed(String url){

    }

    /**
     * 下载完成状态
     */
    public void onDownloadFinished(String url){

    }
}
