// Stand-in for the KuaiShou ad network SDK (an outside ad service, not rebuilt): a loaded full-screen feed ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsDrawAd {

    View getDrawView(Context context);

    int getECPM();

    void setBidEcpm(int ecpm);

    void reportAdExposureFailed(int reason, AdExposureFailedReason detail);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
