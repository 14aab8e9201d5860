// Stand-in for the Sigmob ad network SDK (an outside ad service, not rebuilt): an interstitial with no ad to give.
package com.sigmob.windad.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

/**
 * Interstitial that never has an ad: loadAd posts the no-ad error, with the request's placement
 * id, to the listener on the main looper; isReady is false and show does nothing.
 */
public class WindInterstitialAd {

    private final WindInterstitialAdRequest request;
    private WindInterstitialAdListener listener;

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdLoadError(WindAdError.ERROR_SIGMOB_NO_AD, request.placementId);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show(HashMap<String, String> options) {
    }
}
