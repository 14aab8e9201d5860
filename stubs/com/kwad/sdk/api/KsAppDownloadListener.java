// Stand-in for the KuaiShou ad network SDK (an outside ad service, not rebuilt): app download callbacks.
package com.kwad.sdk.api;

public interface KsAppDownloadListener {

    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
