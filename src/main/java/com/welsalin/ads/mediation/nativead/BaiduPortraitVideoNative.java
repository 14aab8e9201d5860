/*
 * Wraps a Baidu portrait-video native ad in the mediation layer's BaseNative contract. The
 * constructor starts the SDK with the line item's app id and builds a BaiduNativeManager for its
 * ad place. It also creates one listener, and every loadAd request hands results back through it.
 * Each successful onNativeLoad replaces the shared responses list under lock. getAdView then takes
 * the head of that list as currentResponse and fills the supplied layout from it, and
 * getNativeData reports on that same response.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.BaiduHelper;
import com.welsalin.ads.mediation.helper.BaiduNativeHelper;

import java.util.ArrayList;
import java.util.List;

public class BaiduPortraitVideoNative extends BaseNative {

    /**
     * Application context, used by loadAd for the pixel-size conversions and the screen-size
     * fallback.
     */
    private Context appContext;
    private BaiduNativeManager nativeManager;
    private BaiduNativeManager.PortraitVideoAdListener videoAdListener;
    /**
     * Queue of loaded responses. A load replaces its contents, and each getAdView removes one from
     * the front, so a single load can feed as many views as the SDK returned.
     */
    private List<NativeResponse> responses = new ArrayList<>();
    /**
     * Guards the clear-and-fill in onNativeLoad against the remove in getAdView; isReady and
     * loadAd read the list without taking it.
     */
    private final Object lock = new Object();

    /**
     * Response most recently taken by getAdView; it stays null until the first call, and
     * getNativeData reads it.
     */
    private NativeResponse currentResponse;

    public BaiduPortraitVideoNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);

        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        appContext = context.getApplicationContext();

        nativeManager = new BaiduNativeManager(context, BaiduHelper.getAdPlaceId(lineItem.getServerExtras()), true);
        // Video caching is not restricted to Wi-Fi.
        nativeManager.setCacheVideoOnlyWifi(false);

        // One listener instance is passed to every loadPortraitVideoAd call, so all requests write
        // into the same responses list.
        videoAdListener = new BaiduNativeManager.PortraitVideoAdListener() {
            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "");
                // Clicks reported here go to the same onAdClicked as the clicks reported by the
                // fill helper in getAdView.
                getAdListener().onAdClicked();
            }

            @Override
            public void onLpClosed() {
                LogUtil.d(TAG, "onLpClosed");
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                LogUtil.e(TAG, "onNativeFail, code: " + errorCode + ", message: " + message);
                // BaiduHelper turns the SDK's numeric code and message into the mediation AdError.
                getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(errorCode, message));
            }

            @Override
            public void onNativeLoad(List<NativeResponse> response) {
                if (response != null && !response.isEmpty()) {
                    LogUtil.d(TAG, "onNativeLoad, NativeResponse Size is:" + response.size());

                    // Clearing first means leftovers from an earlier load are dropped rather than
                    // mixed with the new batch.
                    synchronized (lock) {
                        responses.clear();
                        responses.addAll(response);
                    }

                    getAdListener().onAdLoaded();
                } else {
                    // A null or empty list is reported as an internal error, not as no-fill.
                    getAdListener().onAdFailedToLoad(
                            AdError.INTERNAL_ERROR().appendError("onNativeLoad() But List Is Empty"));
                }
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                LogUtil.e(TAG, "" + errorCode + ", message: " + message);
                getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(errorCode, message));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.e(TAG, "onVideoDownloadFailed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.d(TAG, "onVideoDownloadSuccess");
            }
        };
    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        synchronized (lock) {
            // Precondition: isReady() must be true, because remove(0) on an empty list throws
            // IndexOutOfBoundsException. The response is consumed, so the next call gets the
            // following one.
            currentResponse = responses.remove(0);
        }

        // The mute setting from the ad config is handed to the fill helper together with the
        // response.
        boolean muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + muted);

        BaiduNativeHelper.fillPortraitVideoNativeResponse(TAG, nativeAdLayout, currentResponse, muted,
                new BaiduNativeHelper.FillNativeResponseListener() {
                    @Override
                    public void onAdShown(NativeResponse response) {
                        LogUtil.d(TAG, "");
                        getAdListener().onAdShown();
                    }

                    @Override
                    public void onAdClicked(NativeResponse response) {
                        LogUtil.d(TAG, "onAdClicked");
                        getAdListener().onAdClicked();
                    }
                });

        // The helper fills the caller's layout in place, so its root is returned and no separate
        // view is created.
        return nativeAdLayout.getRootLayout();
    }

    @Override
    public NativeData getNativeData() {
        // Returns data for whatever getAdView last took; before any getAdView call it is given
        // null.
        return BaiduNativeHelper.getNativeData(currentResponse);
    }

    @Override
    public boolean isReady() {
        return !responses.isEmpty();
    }

    @Override
    public void loadAd() {
        // Responses left from an earlier load are reported as loaded without a new request.
        if (!responses.isEmpty()) {
            getAdListener().onAdLoaded();
        } else {
            AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();

            LogUtil.d(TAG, "AdConfig AdSize: " + adSize);

            int width;
            int height;
            // The configured size is used only when both sides are positive. For example, width
            // 320 with height 0 falls back to the full screen width and height in pixels.
            if (adSize.getWidth() > 0 && adSize.getHeight() > 0) {
                width = adSize.getWidthPx(appContext);
                height = adSize.getHeightPx(appContext);
            } else {
                width = ScreenUtil.getScreenWidth(appContext);
                height = ScreenUtil.getScreenHeight(appContext);
            }

            LogUtil.d(TAG, "RequestParameters AdSize: " + width + "*" + height);

            RequestParameters.Builder builder = new RequestParameters.Builder()
                    .setWidth(width)
                    .setHeight(height)
                    .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy());

            // The result arrives later through videoAdListener, in onNativeLoad, onNoAd or
            // onNativeFail.
            nativeManager.loadPortraitVideoAd(builder.build(), videoAdListener);
        }
    }

    @Override
    public FeedType getFeedType() {
        return FeedType.VIDEO;
    }

    @Override
    public void destroy() {
    }
}
