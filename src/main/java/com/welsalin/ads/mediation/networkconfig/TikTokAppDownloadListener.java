package com.welsalin.ads.mediation.networkconfig;

/**
 * The download states of an app that a Toutiao ad offers. Its callbacks are all empty, so the app subclasses
 * it and overrides only the states it cares about.
 */
public class TikTokAppDownloadListener {

    public void onIdle() {
    }

    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
    }

    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    public void onInstalled(String fileName, String appName) {
    }
}
