// Stand-in for the Baidu ad network SDK (an outside ad service, not rebuilt): a splash with no ad to give.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    private final SplashAdListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(AdSettings.NO_AD_MESSAGE);
            }
        });
    }

    public String getECPMLevel() {
        return null;
    }

    public void show(ViewGroup container) {
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }

    public void destroy() {
    }
}
