// Stand-in for the Baidu ad network SDK (an outside ad service, not rebuilt): native loads with no ad to give.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNativeManager {

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideo) {
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        answer(listener);
    }

    public void loadPortraitVideoAd(RequestParameters parameters, PortraitVideoAdListener listener) {
        answer(listener);
    }

    private void answer(final NativeLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAd(AdSettings.NO_AD, AdSettings.NO_AD_MESSAGE);
            }
        });
    }

    interface NativeLoadListener {

        void onNativeLoad(List<NativeResponse> responses);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface FeedAdListener extends NativeLoadListener {
    }

    public interface PortraitVideoAdListener extends NativeLoadListener {

        void onAdClick();
    }
}
