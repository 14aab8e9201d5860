/*
 * Turns the Baidu SDK's native responses into what the mediation layer uses. getNativeData copies
 * a response's texts, images and app flag into a NativeData. removeInvalidResponse prunes a list
 * before use, and fillPortraitVideoNativeResponse binds one response to a NativeAdLayout. Exposure
 * and clicks come back through the SDK's interaction listener and go to the caller's
 * FillNativeResponseListener together with the same response, so one listener can tell which ad
 * fired.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaiduNativeHelper {

    /**
     * Each callback carries the response that was shown or clicked.
     */
    public interface FillNativeResponseListener {

        void onAdShown(NativeResponse response);

        void onAdClicked(NativeResponse response);
    }

    /**
     * Only these five fields are copied. isDownloadApp maps to YES or NO, so the app flag is never
     * left unset.
     */
    public static NativeData getNativeData(NativeResponse response) {
        NativeData nativeData = new NativeData();
        nativeData.setTitle(response.getTitle());
        nativeData.setBody(response.getDesc());
        nativeData.setIconUrl(response.getIconUrl());
        nativeData.setImageUrl(response.getImageUrl());
        nativeData.setIsApp(response.isDownloadApp() ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO);
        return nativeData;
    }

    /**
     * Drops, in place, the responses that the network no longer serves (expired or used).
     */
    public static void removeInvalidResponse(Context context, List<NativeResponse> responses) {
        // The iterator's own remove is used because List.remove inside a for-each over the same
        // list may throw ConcurrentModificationException.
        Iterator<NativeResponse> iterator = responses.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isAdAvailable(context)) {
                iterator.remove();
            }
        }
    }

    /**
     * Fills the texts and icon, puts the network's video view in the media area and registers the
     * layout for exposure and clicks, the call to action as the creative view.
     */
    public static void fillPortraitVideoNativeResponse(@NonNull final String tag, NativeAdLayout nativeAdLayout,
                                                       final NativeResponse response, boolean muted,
                                                       final FillNativeResponseListener listener) {
        nativeAdLayout.setTitle(response.getTitle());
        nativeAdLayout.setBody(response.getDesc());
        nativeAdLayout.setIcon(response.getIconUrl());

        // The video view takes an XAdNativeResponse. A plain NativeResponse, or a layout without a
        // media area, gets no video view, but its texts, icon and interaction registration are
        // still set.
        if (nativeAdLayout.hasMediaViewLayout() && response instanceof XAdNativeResponse) {
            FeedNativeView videoView = new FeedNativeView(nativeAdLayout.getRootLayout().getContext());
            videoView.setAdData((XAdNativeResponse) response);
            // The caller's mute choice is applied to the network's player before the view is
            // placed.
            videoView.setVideoMute(muted);
            nativeAdLayout.setMediaView(videoView);
        }

        // With no call to action the creative list is empty rather than null.
        List<View> creativeViews = new ArrayList<>();
        if (nativeAdLayout.hasCallToAction()) {
            creativeViews.add(nativeAdLayout.getCallToAction());
        }
        // The root layout and its interactive views are registered for exposure and clicks. Only
        // onADExposed and onAdClick reach the caller; the other events are just logged.
        response.registerViewForInteraction(nativeAdLayout.getRootLayout(), nativeAdLayout.getInteractiveViewList(),
                creativeViews, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposed() {
                        LogUtil.d(tag, "onADExposed");
                        listener.onAdShown(response);
                    }

                    @Override
                    public void onADExposureFailed(int reason) {
                        LogUtil.e(tag, "onADExposureFailed: " + reason);
                    }

                    @Override
                    public void onADStatusChanged() {
                        LogUtil.d(tag, "onADStatusChanged");
                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.d(tag, "onAdClick");
                        listener.onAdClicked(response);
                    }

                    @Override
                    public void onAdUnionClick() {
                        LogUtil.d(tag, "onAdUnionClick");
                    }
                });
    }
}
