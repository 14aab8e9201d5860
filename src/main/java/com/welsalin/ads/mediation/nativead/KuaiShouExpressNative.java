/*
 * Wraps one Kuaishou express feed ad as a native ad for the mediation layer. The constructor reads
 * the position id and app id from the line item's server extras and initializes the SDK. loadAd
 * requests feed ads and keeps the first result. getAdView then builds the ad's own view, wires its
 * show and click callbacks to the shared AdListener, and centers it in a sized frame.
 * getNativeData reads text back out of that view, so it has content only after getAdView has run.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.KuaiShouHelper;
import com.welsalin.ads.mediation.helper.KuaiShouNativeHelper;

import java.util.List;

public class KuaiShouExpressNative extends BaseNative {

    private Context context;
    private String posId;
    /**
     * Set only by a successful load. Stays null until then, so getAdView returns null and
     * getNetworkAd returns null before the ad loads.
     */
    private KsFeedAd feedAd;
    /**
     * Replaced on every getAdView call. getNativeData reads the most recent one.
     */
    private View feedView;

    public KuaiShouExpressNative(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        this.context = context;
        // The position id must parse as a long, because loadAd passes it to Long.parseLong.
        this.posId = KuaiShouHelper.getPosId(lineItem.getServerExtras());
        // Initializes the SDK here so it is ready before any loadAd call.
        KuaiShouHelper.init(context, KuaiShouHelper.getAppId(lineItem.getServerExtras()));
    }

    /**
     * Returns null until a feed ad has loaded. Each call builds a new view and frame, so repeated
     * calls do not reuse an earlier container.
     */
    @Override
    public View getAdView(NativeAdLayout customLayout) {
        if (feedAd != null) {
            FrameLayout frameLayout = null;
            // Only show and click reach the mediation listener. Dislike and download-dialog events
            // are logged only.
            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

                @Override
                public void onAdClicked() {
                    LogUtil.d(TAG, "onAdClicked");
                    getAdListener().onAdClicked();
                }

                @Override
                public void onAdShow() {
                    LogUtil.d(TAG, "onAdShow");
                    getAdListener().onAdShown();
                }

                @Override
                public void onDislikeClicked() {
                    LogUtil.d(TAG, "onDislikeClicked");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    LogUtil.d(TAG, "onDownloadTipsDialogDismiss");
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    LogUtil.d(TAG, "onDownloadTipsDialogShow");
                }

            });

            // Sound follows the ad config, so a muted config gives a silent video.
            boolean videoSoundEnable = !getAdConfig().isMuted();

            LogUtil.d(TAG, "AdConfig VideoSoundEnable: " + videoSoundEnable);

            // The play config must be set before getFeedView, so the created view uses these
            // settings. Data-flow autostart is disabled.
            KsAdVideoPlayConfig adVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(videoSoundEnable)
                    .dataFlowAutoStart(false)
                    .build();
            feedAd.setVideoPlayConfig(adVideoPlayConfig);
            feedView = feedAd.getFeedView(context);

            AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
            LogUtil.d(TAG, "AdConfig ExpressAdSize: " + adSize);

            // The express size comes from the config, or its default. Width and height are
            // converted from dp to pixels.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ScreenUtil.dp2px(context, adSize.getWidthFloat()),
                    ScreenUtil.dp2px(context, adSize.getHeightFloat()));
            // Centering keeps the sized ad view in the middle of the frame when the frame is
            // larger.
            layoutParams.gravity = Gravity.CENTER;

            frameLayout = new FrameLayout(context);
            frameLayout.addView(feedView, layoutParams);

            return frameLayout;
        }

        return null;
    }

    /**
     * Without a feed view, meaning before getAdView, this returns an empty NativeData.
     */
    @Override
    public NativeData getNativeData() {
        try {
            NativeData nativeData = new NativeData();
            if (feedView != null) {
                // Text from the view with id "ksad_ad_desc" becomes the body, and text from
                // "ksad_app_title" becomes the title. An id not found in the view leaves that
                // field unset.
                TextView titleView = feedView.findViewById(KuaiShouNativeHelper.getResId(context, "ksad_ad_desc"));
                TextView descView = feedView.findViewById(KuaiShouNativeHelper.getResId(context, "ksad_app_title"));

                if (titleView != null) {
                    nativeData.setBody(titleView.getText().toString());
                }

                if (descView != null) {
                    nativeData.setTitle(descView.getText().toString());
                }
            }
            return nativeData;
        } catch (Exception e) {
            // Any failure while looking up resources or reading text falls back to the base class
            // result instead of throwing.
            return super.getNativeData();
        }
    }

    @Override
    public Object getNetworkAd() {
        return feedAd;
    }

    @Override
    public void loadAd() {
        // A position id that is not a decimal number makes parseLong throw here, before any
        // request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "onError, code: " + code + ", description: " + msg);
                getAdListener().onAdFailedToLoad(KuaiShouHelper.getAdError(code, msg));
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // Only the first ad of the list is kept. A null or empty list is reported as an
                // internal load error rather than a success.
                if (list != null && !list.isEmpty()) {
                    feedAd = list.get(0);
                    LogUtil.d(TAG, "eCPM: " + feedAd.getECPM());
                    getAdListener().onAdLoaded();
                } else {
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onFeedAdLoad but List<KsFeedAd> is null or empty"));
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

}
