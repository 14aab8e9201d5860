/*
 * Wraps a Baidu feed native ad, rendered by the SDK's own FeedNativeView, in the mediation layer's
 * BaseNative contract. The constructor starts the SDK, builds the manager for the line item's ad
 * place, and prepares one request and one listener that every loadAd reuses. onNativeLoad replaces
 * the shared responses list under lock. isReady prunes that list through BaiduNativeHelper before
 * answering. getAdView takes the first remaining response, binds it to a new FeedNativeView and
 * registers the layout's views for clicks and exposure.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.BaiduHelper;
import com.welsalin.ads.mediation.helper.BaiduNativeHelper;

import java.util.ArrayList;
import java.util.List;

public class BaiduSmartOptNative extends BaseNative {

    private Context appContext;
    private BaiduNativeManager nativeManager;
    private BaiduNativeManager.FeedAdListener feedAdListener;
    /**
     * Built once and reused for every load; it sets only the download-confirm policy and no width
     * or height.
     */
    private RequestParameters requestParameters;
    /**
     * Queue of loaded responses: each load replaces it and each getAdView removes its front
     * element.
     */
    private List<NativeResponse> responses = new ArrayList<>();
    /**
     * Serialises the list changes made by onNativeLoad, isReady and getAdView; loadAd reads the
     * list without it.
     */
    private final Object lock = new Object();

    /**
     * Response bound by the last getAdView and read by getNativeData; it is null before the first
     * call.
     */
    private NativeResponse currentResponse;

    public BaiduSmartOptNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);

        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        appContext = context.getApplicationContext();

        nativeManager = new BaiduNativeManager(context, BaiduHelper.getAdPlaceId(lineItem.getServerExtras()), true);
        nativeManager.setCacheVideoOnlyWifi(false);

        // The request parameters are fixed at construction, so later config changes do not reach
        // this adapter's requests.
        requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy())
                .build();

        feedAdListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogUtil.d(TAG, "onLpClosed");
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                LogUtil.e(TAG, "onNativeFail, code: " + errorCode + ", message: " + message);
                getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(errorCode, message));
            }

            @Override
            public void onNativeLoad(List<NativeResponse> response) {
                if (response != null && !response.isEmpty()) {
                    LogUtil.d(TAG, "onNativeLoad, NativeResponse Size is:" + response.size());

                    synchronized (lock) {
                        // Clearing before adding drops leftovers from an earlier load rather than
                        // mixing batches.
                        responses.clear();
                        responses.addAll(response);
                    }

                    getAdListener().onAdLoaded();
                } else {
                    LogUtil.e(TAG, "onNativeLoad() But List<NativeResponse> Is Null Or Empty");
                    // A null or empty list is reported as no-fill.
                    getAdListener().onAdFailedToLoad(
                            AdError.NO_FILL().appendError("onNativeLoad() But List<NativeResponse> Is Null Or Empty"));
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
            // Precondition: call only after isReady() returns true, because remove(0) throws
            // IndexOutOfBoundsException on an empty list.
            currentResponse = responses.remove(0);
        }

        // The view is built with the layout root's context, not appContext.
        Context context = nativeAdLayout.getRootLayout().getContext();
        FeedNativeView feedNativeView = new FeedNativeView(context);
        // setAdData takes an XAdNativeResponse, so a response of any other NativeResponse type
        // would throw ClassCastException here.
        feedNativeView.setAdData((XAdNativeResponse) currentResponse);

        List<View> creativeViewList = new ArrayList<>();
        // The call-to-action becomes the only creative view when the layout has one; otherwise an
        // empty list is passed.
        if (nativeAdLayout.hasCallToAction()) {
            creativeViewList.add(nativeAdLayout.getCallToAction());
        }

        // Registration is made on feedNativeView with the layout's interactive views. Exposure and
        // click events then come back through the listener below.
        currentResponse.registerViewForInteraction(feedNativeView, nativeAdLayout.getInteractiveViewList(), creativeViewList,
                new NativeResponse.AdInteractionListener() {

                    @Override
                    public void onAdClick() {
                        LogUtil.d(TAG, "");
                        getAdListener().onAdClicked();
                    }

                    @Override
                    public void onADExposureFailed(int reason) {
                        // Failed exposure is only logged; the AdListener hears nothing about it.
                        LogUtil.e(TAG, "onADExposureFailed: " + reason);
                    }

                    @Override
                    public void onADExposed() {
                        LogUtil.d(TAG, "onADExposed");
                        // Shown is reported on the SDK's exposure callback, not when the view is
                        // returned.
                        getAdListener().onAdShown();
                    }

                    @Override
                    public void onADStatusChanged() {
                        LogUtil.d(TAG, "onADStatusChanged");
                    }

                    @Override
                    public void onAdUnionClick() {
                        // Union clicks are only logged and are not counted as clicks.
                        LogUtil.d(TAG, "onAdUnionClick");
                    }
                });

        // The SDK view is returned instead of the layout root, so the caller must place it itself.
        return feedNativeView;
    }

    @Override
    public NativeData getNativeData() {
        return BaiduNativeHelper.getNativeData(currentResponse);
    }

    @Override
    public boolean isReady() {
        synchronized (lock) {
            // The helper runs on the list before the emptiness check, so any responses it drops
            // are gone for getAdView too.
            BaiduNativeHelper.removeInvalidResponse(appContext, responses);
            return !responses.isEmpty();
        }
    }

    @Override
    public void loadAd() {
        // Unlike isReady, this check does not prune the list, so stale entries can still report as
        // loaded.
        if (!responses.isEmpty()) {
            getAdListener().onAdLoaded();
        } else {
            // Results come back later through feedAdListener.
            nativeManager.loadFeedAd(requestParameters, feedAdListener);
        }
    }

    @Override
    public void destroy() {
    }
}
