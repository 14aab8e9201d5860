/*
 * Adapts the GDT unified native ad SDK to the mediation layer's BaseNative contract. The
 * constructor initialises the SDK and builds a NativeUnifiedAD whose listener reports load
 * results. loadAd first reads mute state and the network config, then requests one ad. The first
 * returned ad is kept in adData, optionally gated on its eCPM level, and later read by
 * getNativeData, getFeedType and getAdView. getAdView fills the caller's layout, wraps it in a
 * NativeAdContainer, and binds clicks, events and, for video, a reused MediaView under a cover
 * image that hides when playback starts.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.track.InteractionTracker;
import com.welsalin.ads.core.api.ad.track.SimpleImpressionListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.GDTFeedListHelper;
import com.welsalin.ads.mediation.helper.GDTHelper;
import com.welsalin.ads.mediation.networkconfig.GDTAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.GDTCustom2_0NativeConfig;

import java.util.Collections;
import java.util.List;

public class GDTCustom2_0Native extends BaseNative {
    private Context appContext;
    private NativeUnifiedAD nativeUnifiedAd;
    /**
     * Ad kept by the last successful onADLoaded; null before that, and getAdView dereferences it
     * without a check, so rendering must follow a successful load.
     */
    private NativeUnifiedADData adData;
    private NativeADUnifiedListener unifiedListener;
    /**
     * Read from the ad config in applyNetworkConfig; only used to build the default video option
     * when the network config supplies none.
     */
    private boolean muted;
    private GDTAppDownloadListener appDownloadListener;
    /**
     * Kept so onADStatusChanged can rewrite the button text as the ad's status changes.
     */
    private TextView ctaTextView;
    /**
     * Set by applyNetworkConfig and never left null there, since a default replaces a missing
     * option before bindMediaView uses it.
     */
    private VideoOption videoOption;
    /**
     * Created lazily on the first video render and reused by later getAdView calls.
     */
    private MediaView mediaView;
    /**
     * Image stacked over the video until onVideoStart hides it.
     */
    private ImageView videoCover;


    /**
     * Uses the application context for SDK init so the long-lived SDK does not hold the caller's
     * context; no request is sent until loadAd.
     */
    public GDTCustom2_0Native(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        appContext = context.getApplicationContext();
        GDTHelper.init(appContext, GDTHelper.getAppId(lineItem.getServerExtras()));

        // Receives the outcome of loadData and turns it into exactly one onAdLoaded or
        // onAdFailedToLoad call.
        unifiedListener = new NativeADUnifiedListener() {

            /**
             * 广告加载成功回调
             *
             * @param adList 拉取的广告数据列表
             */
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                LogUtil.d(TAG, "onADLoaded");
                // Only the first entry is used, matching the count of one requested in loadAd.
                if (adList != null && !adList.isEmpty()) {
                    NativeUnifiedADData nativeUnifiedADData = adList.get(0);
                    if (nativeUnifiedADData == null) {
                        getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onADLoaded but NativeUnifiedADData is null"));
                        return;
                    }

                    adData = nativeUnifiedADData;
                    // When enabled by server extras, the ad's eCPM level must parse to a positive
                    // number, which then replaces the line item's eCPM before success is reported.
                    boolean useEcpmLevel = GDTHelper.useEcpmLevel(lineItem.getServerExtras());
                    if (useEcpmLevel) {
                        LogUtil.d(TAG, "useEcpmLevel");
                        String eCPMLevel = adData.getECPMLevel();
                        LogUtil.d(TAG, "eCPM Level: " + eCPMLevel + ", eCPM: " + adData.getECPM());
                        if (TextUtils.isEmpty(eCPMLevel)) {
                            LogUtil.d(TAG, "eCPMLevel is empty");
                            getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(eCPMLevel));
                            return;
                        }
                        // A level that does not parse keeps 0 and so fails below; e.g. "12.5"
                        // updates the line item to 12.5, while "abc" reports an invalid level
                        // error.
                        float ecpmLevel = 0;
                        try {
                            ecpmLevel = Float.parseFloat(eCPMLevel);
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }

                        // Zero or negative levels reject the ad instead of reporting it loaded.
                        if (ecpmLevel > 0) {
                            lineItem.updateEcpm(ecpmLevel);
                            LogUtil.d(TAG, "updateEcpm: " + ecpmLevel);
                            getAdListener().onAdLoaded();
                        } else {
                            getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(eCPMLevel));
                        }
                    } else {
                        LogUtil.d(TAG, "not useEcpmLevel");
                        getAdListener().onAdLoaded();
                    }
                } else {
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onADLoaded but list is null or empty"));
                }
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                LogUtil.d(TAG, "onNoAD");
                getAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
            }
        };
        nativeUnifiedAd = new NativeUnifiedAD(context, GDTHelper.getPosId(lineItem.getServerExtras()), unifiedListener);

        // Sets how app-download confirmation is handled for ads from this loader.
        nativeUnifiedAd.setDownAPPConfirmPolicy(GDTHelper.getDownAPPConfirmPolicy());
    }

    @Override
    public void loadAd() {
        // Must run before loadData so duration limits are on the loader and videoOption exists
        // before getAdView binds media.
        applyNetworkConfig();
        nativeUnifiedAd.loadData(1);
    }

    @Override
    public Object getNetworkAd() {
        return nativeUnifiedAd;
    }

    @Override
    public NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        // Builds a new NativeData on each call from the loaded ad.
        GDTFeedListHelper.fillAdContentInfo(nativeData, adData, 2);
        return nativeData;
    }

    @Override
    public View getAdView(final NativeAdLayout nativeAdLayout) {
        LogUtil.d(TAG, "AdPatternType: " + GDTFeedListHelper.getAdPatternTypeDesc(adData.getAdPatternType()));

        nativeAdLayout.setTitle(adData.getTitle());
        nativeAdLayout.setBody(adData.getDesc());
        nativeAdLayout.setPrice(adData.getAppPrice());
        nativeAdLayout.setRating(adData.getAppScore());
        nativeAdLayout.setCallToAction(GDTFeedListHelper.getCallToAction(adData));
        nativeAdLayout.setIcon(adData.getIconUrl());
        // Kept so later status changes can update the CTA text.
        this.ctaTextView = nativeAdLayout.getCallToAction();

        Context context = nativeAdLayout.getRootLayout().getContext();
        FeedType feedType = getFeedType();
        // Media is filled only when the layout has a media slot; feed types outside these four
        // cases leave it empty.
        if (nativeAdLayout.hasMediaViewLayout()) {
            switch (feedType) {
                case LARGE_IMAGE:
                case SMALL_IMAGE:
                    nativeAdLayout.setMedia(adData.getImgUrl());
                    break;
                case GROUP_IMAGE:
                    List<String> imgList = adData.getImgList();
                    nativeAdLayout.setMediaGroupImageList(imgList);
                    break;
                case VIDEO:
                    // The MediaView goes in first and the cover second, so the cover draws on top;
                    // both fill the frame, centred.
                    FrameLayout mediaLayout = new FrameLayout(context);

                    // Detaches the shared MediaView from an earlier container, since a view with a
                    // parent cannot be added again.
                    ViewUtil.removeFromParent(getMediaView(context));
                    mediaLayout.addView(getMediaView(context), createMediaLayoutParams());

                    ImageView videoCover = createCoverImage(context, adData.getImgUrl());
                    mediaLayout.addView(videoCover, createMediaLayoutParams());
                    this.videoCover = videoCover;

                    nativeAdLayout.setMediaView(mediaLayout);
                    break;
            }
        }


        // Root layout is detached from any previous parent for the same reason before the SDK
        // container wraps it.
        final NativeAdContainer nativeAdContainer = new NativeAdContainer(context);
        ViewUtil.removeFromParent(nativeAdLayout.getRootLayout());
        nativeAdContainer.addView(nativeAdLayout.getRootLayout());


        // For video, the media area is dropped from the clickable views so taps there are not
        // bound as ad clicks.
        List<View> interActionViews = nativeAdLayout.getInteractiveViewList();
        if (feedType == FeedType.VIDEO) {
            interActionViews.remove(nativeAdLayout.getMediaViewLayout());
        }
        // The same list serves as both the click views and the creative views.
        adData.bindAdToView(context, nativeAdContainer, null, interActionViews, interActionViews);
        // The CTA view is bound only when the layout has one and the SDK supplies CTA text.
        if (nativeAdLayout.getCallToAction() != null && !TextUtils.isEmpty(adData.getCTAText())) {
            adData.bindCTAViews(Collections.singletonList(nativeAdLayout.getCallToAction()));
        }

        adData.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                LogUtil.d(TAG, "onADExposed");
                getAdListener().onAdShown();
                // App download state is reported both on exposure and on every status change.
                GDTFeedListHelper.reportAppDownload(adData, appDownloadListener);
            }

            @Override
            public void onADClicked() {
                LogUtil.d(TAG, "onADClicked");
                getAdListener().onAdClicked();
            }

            // Status changes refresh the CTA label from the ad's current state.
            @Override
            public void onADStatusChanged() {
                if (ctaTextView != null) {
                    ctaTextView.setText(GDTFeedListHelper.getCallToAction(adData));
                }
                GDTFeedListHelper.reportAppDownload(adData, appDownloadListener);
            }

            @Override
            public void onADError(com.qq.e.comm.util.AdError adError) {
                LogUtil.d(TAG, "onADError");
                // Errors raised after rendering are reported through the same failure callback as
                // load errors.
                getAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
            }
        });

        // Same condition that created mediaView in the video branch above, so mediaView is
        // non-null here.
        if (feedType == FeedType.VIDEO && nativeAdLayout.hasMediaViewLayout()) {
            adData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    LogUtil.d(TAG, "onVideoInit");
                }

                @Override
                public void onVideoLoading() {
                    LogUtil.d(TAG, "onVideoLoading");
                }

                @Override
                public void onVideoReady() {
                    LogUtil.d(TAG, "onVideoReady");
                }

                @Override
                public void onVideoStart() {
                    LogUtil.d(TAG, "onVideoStart");
                    // Hides the cover once playback starts so the video is no longer covered.
                    hideVideoCover();
                }

                @Override
                public void onVideoPause() {
                    LogUtil.d(TAG, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    LogUtil.d(TAG, "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    LogUtil.d(TAG, "onVideoCompleted");
                }

                @Override
                public void onVideoError(com.qq.e.comm.util.AdError adError) {
                    if (adError != null) {
                        LogUtil.d(TAG, "onVideoError, error: " + adError.getErrorCode() + "_" + adError.getErrorMsg());
                    } else {
                        LogUtil.d(TAG, "onVideoError");
                    }
                }

                @Override
                public void onVideoClicked() {
                    LogUtil.d(TAG, "onVideoClicked");
                }

                @Override
                public void onVideoStop() {
                    LogUtil.d(TAG, "onVideoStop");
                }

                @Override
                public void onVideoLoaded(int i) {
                    LogUtil.d(TAG, "onVideoLoaded, videoDuration: " + i);
                }
            });
        }

        // Resumes the ad each time its root layout is reported visible.
        InteractionTracker interactionTracker = new InteractionTracker();
        interactionTracker.trackImpression(nativeAdLayout.getRootLayout(), new SimpleImpressionListener() {
            @Override
            public void onVisible() {
                adData.resume();
            }
        });

        return nativeAdContainer;
    }

    @Override
    public FeedType getFeedType() {
        // Reports UNKNOWN before a load, so getAdView would take no media branch.
        if (adData != null) {
            return GDTFeedListHelper.getFeedType(adData.getAdPatternType());
        } else {
            return FeedType.UNKNOWN;
        }
    }

    @Override
    public void destroy() {
        // Safe to call before a load; nothing is held until adData is set.
        if (adData != null) {
            adData.destroy();
        }
    }


    /**
     * Reads settings from the config for this class, falling back to a global one, into fields
     * used by loadAd and getAdView.
     */
    private void applyNetworkConfig() {
        muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig isMuted: " + muted);

        GDTCustom2_0NativeConfig gdtCustomNativeConfig = getNetworkConfigOrGlobal(GDTCustom2_0NativeConfig.class);
        LogUtil.d(TAG, gdtCustomNativeConfig != null ? "Has GDTCustom2_0NativeConfig" : "Don't Has GDTCustom2_0NativeConfig");

        appDownloadListener = gdtCustomNativeConfig != null ? gdtCustomNativeConfig.getAppDownloadListener() : null;
        if (appDownloadListener != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }

        videoOption = gdtCustomNativeConfig != null ? gdtCustomNativeConfig.getVideoOption() : null;

        // Without a configured option, the default is built from the mute flag.
        if (videoOption == null) {
            LogUtil.d(TAG, "Don't Has VideoOption, Use Default");
            videoOption = GDTHelper.getDefaultVideoOption(muted);
        } else {
            LogUtil.d(TAG, "Has VideoOption");
        }

        // Durations are in seconds; a missing config gives 0, and 0 or negative values leave the
        // loader's own limits untouched.
        int minVideoDuration = gdtCustomNativeConfig != null ? gdtCustomNativeConfig.getMinVideoDuration() : 0;
        int maxVideoDuration = gdtCustomNativeConfig != null ? gdtCustomNativeConfig.getMaxVideoDuration() : 0;
        LogUtil.d(TAG, "MinVideoDuration: " + minVideoDuration + "s, MaxVideoDuration: " + maxVideoDuration + "s");

        if (minVideoDuration > 0) {
            LogUtil.d(TAG, "setMinVideoDuration: " + minVideoDuration + "s");
            nativeUnifiedAd.setMinVideoDuration(minVideoDuration);
        }

        if (maxVideoDuration > 0) {
            LogUtil.d(TAG, "setMaxVideoDuration: " + maxVideoDuration + "s");
            nativeUnifiedAd.setMaxVideoDuration(maxVideoDuration);
        }
    }

    /**
     * Created once with fill-parent params, then returned unchanged on later calls.
     */
    private MediaView getMediaView(Context context) {
        if (this.mediaView == null) {
            this.mediaView = new MediaView(context);
            this.mediaView.setLayoutParams(createMediaLayoutParams());
        }
        return this.mediaView;
    }

    private FrameLayout.LayoutParams createMediaLayoutParams() {
        // -1 is MATCH_PARENT, so each child fills the FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    private ImageView createCoverImage(Context context, String imgUrl) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER keeps the whole cover visible without cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        NativeAdLayout.loadImage(imgUrl, imageView);
        return imageView;
    }

    /**
     * No-op when no video was rendered, since videoCover stays null.
     */
    private void hideVideoCover() {
        if (videoCover != null) {
            videoCover.setVisibility(View.GONE);
        }
    }
}
