// Stand-in for the KuaiShou ad network SDK (an outside ad service, not rebuilt): a loaded self-rendered ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

/**
 * Only declared here: no stub implements it and loadNativeAd always fails, so these stubs never
 * hand out a native ad.
 */
public interface KsNativeAd {

    String getAdDescription();

    String getAdSource();

    String getAdSourceLogoUrl(int theme);

    String getActionDescription();

    String getAppIconUrl();

    String getAppName();

    float getAppScore();

    int getInteractionType();

    int getMaterialType();

    List<KsImage> getImageList();

    KsImage getVideoCoverImage();

    String getVideoUrl();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    int getECPM();

    void setBidEcpm(int ecpm);

    void reportAdExposureFailed(int reason, AdExposureFailedReason detail);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    void setDownloadListener(KsAppDownloadListener listener);

    void setVideoPlayListener(VideoPlayListener listener);

    interface AdInteractionListener {

        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    interface VideoPlayListener {

        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayPause();

        void onVideoPlayResume();
    }
}
