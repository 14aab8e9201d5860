/*
 * Wraps one GDT template ("express") native ad so the mediation layer can load, render and show
 * it. The constructor initialises the GDT SDK with the app id from the line item's server extras.
 * The first loadAd builds a NativeExpressAD with the configured size, position id, download policy
 * and video settings. Every loadAd then requests one ad. The ad is reported as loaded only after
 * onADLoaded keeps the first view and onRenderSuccess passes the optional eCPM-level check.
 * getAdView, getNativeData, getNetworkAd and destroy all work on the view stored by onADLoaded, so
 * they depend on a load having succeeded.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.GDTFeedListHelper;
import com.welsalin.ads.mediation.helper.GDTHelper;
import com.welsalin.ads.mediation.networkconfig.GDTExpressNativeConfig;

import java.util.List;

public class GDTExpressNative extends BaseNative {

    /**
     * Holds the application context rather than the one passed in, so the SDK objects built later
     * keep no reference to a shorter-lived context such as an Activity.
     */
    private Context context;
    private ILineItem lineItem;
    private NativeExpressAD nativeExpressAD;
    /**
     * The loaded ad view. It stays null until onADLoaded delivers one, and each later successful
     * load replaces it after destroying the previous view.
     */
    private NativeExpressADView expressADView;

    public GDTExpressNative(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        this.context = context.getApplicationContext();
        this.lineItem = lineItem;
        GDTHelper.init(this.context, GDTHelper.getAppId(lineItem.getServerExtras()));
    }

    @Override
    public void loadAd() {
        // The NativeExpressAD is built only on the first call and reused afterwards, so size,
        // position id and video settings changed after the first load are not picked up.
        if (null == nativeExpressAD) {
            GDTExpressNativeConfig nativeNetworkSettings = getNetworkConfigOrGlobal(GDTExpressNativeConfig.class);
            LogUtil.d(TAG, nativeNetworkSettings != null ? "Has GDTExpressNativeConfig" : "Don't Has GDTExpressNativeConfig");

            AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
            LogUtil.d(TAG, "AdConfig ExpressAdSize: " + adSize);
            // expressAdListener is a field initialiser, so it is already assigned when the
            // constructor body and this method run; it receives every load, render and interaction
            // callback.
            nativeExpressAD = new NativeExpressAD(context, new ADSize(adSize.getWidth(), adSize.getHeight()), GDTHelper.getPosId(lineItem.getServerExtras()), expressAdListener);
            DownAPPConfirmPolicy downAppConfirmPolicy = GDTHelper.getDownAPPConfirmPolicy();
            nativeExpressAD.setDownAPPConfirmPolicy(downAppConfirmPolicy);

            // This has to run after nativeExpressAD is assigned, because the video settings are
            // applied through setters on it.
            applyVideoConfig(nativeNetworkSettings);
        }

        // Only one ad is requested, which matches onADLoaded using just the first element of the
        // returned list.
        int adCount = 1;
        nativeExpressAD.loadAD(adCount);
    }

    /**
     * An explicit VideoOption from the network config wins; otherwise a GDT default built from the
     * ad config's muted flag is used. Duration limits are applied only when positive, so with no
     * config both are 0 and the SDK keeps its own limits. For example, min 5 and max 0 calls only
     * setMinVideoDuration(5).
     */
    private void applyVideoConfig(@Nullable GDTExpressNativeConfig nativeNetworkSettings) { // 设置广点通的视频配置
        // 视频配置
        VideoOption videoOption = nativeNetworkSettings != null ? nativeNetworkSettings.getVideoOption() : null;
        if (videoOption == null) {
            LogUtil.d(TAG, "Don't Has VideoOption, Use Default");

            // Gdt Default VideoOption
            boolean isMuted = getAdConfig().isMuted();
            LogUtil.d(TAG, "AdConfig isMuted: " + isMuted);
            videoOption = GDTHelper.getDefaultVideoOption(isMuted);
        } else {
            LogUtil.d(TAG, "Has VideoOption");
        }
        nativeExpressAD.setVideoOption(videoOption);

        // 其他的视频配置
        int minVideoDuration = nativeNetworkSettings != null ? nativeNetworkSettings.getMinVideoDuration() : 0;
        int maxVideoDuration = nativeNetworkSettings != null ? nativeNetworkSettings.getMaxVideoDuration() : 0;
        LogUtil.d(TAG, "MinVideoDuration: " + minVideoDuration + "s, MaxVideoDuration: " + maxVideoDuration + "s");
        if (minVideoDuration > 0) {
            LogUtil.d(TAG, "setMinVideoDuration: " + minVideoDuration + "s");
            nativeExpressAD.setMinVideoDuration(minVideoDuration);
        }
        if (maxVideoDuration > 0) {
            LogUtil.d(TAG, "setMaxVideoDuration: " + maxVideoDuration + "s");
            nativeExpressAD.setMaxVideoDuration(maxVideoDuration);
        }
    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        // The passed layout is ignored: the SDK-rendered view is returned as is, sized
        // WRAP_CONTENT, and it needs a prior successful load.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        expressADView.setLayoutParams(layoutParams);
        return expressADView;
    }

    @Override
    public NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        // When the view has no bound data, only the render type and ad mode are filled in.
        AdData adData = expressADView.getBoundData();
        if (adData != null) {
            nativeData.setTitle(adData.getTitle());
            nativeData.setBody(adData.getDesc());
            nativeData.setContentType(GDTFeedListHelper.getContentType(adData.getAdPatternType()));
        }
        nativeData.setRenderType(AdContentInfo.RenderType.EXPRESS);
        nativeData.setAdMode(1);
        return nativeData;
    }

    @Override
    public void destroy() {
        // Only the ad view is released here; the NativeExpressAD stays in place for a later
        // loadAd.
        if (expressADView != null) {
            expressADView.destroy();
        }
    }

    @Override
    public Object getNetworkAd() {
        return expressADView;
    }

    @Override
    public FeedType getFeedType() {
        return FeedType.UNKNOWN;
    }

    /**
     * Video callbacks are only logged. onADLoaded attaches this listener only to views whose ad
     * pattern type is 2.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onVideoInit");
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onVideoCached");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            LogUtil.d(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onVideoPause");
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onVideoComplete");
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            LogUtil.d(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onVideoPageClose");
        }
    };

    private NativeExpressAD.NativeExpressADListener expressAdListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            LogUtil.d(TAG, "onADLoaded");
            // A null or empty list, or a null first element, falls through to the failure report
            // below.
            if (null != list && !list.isEmpty()) {
                NativeExpressADView nativeExpressADView = list.get(0);
                if (nativeExpressADView != null) {
                    // The previously loaded view is destroyed before being replaced, so only one
                    // view is held at a time.
                    if (expressADView != null) {
                        expressADView.destroy();
                    }
                    expressADView = nativeExpressADView;
                    // 2: video ad pattern
                    if (expressADView.getBoundData().getAdPatternType() == 2) {
                        expressADView.setMediaListener(mediaListener); // 视频相关的回调
                    }
                    // Rendering is asynchronous; the load is reported to the listener from
                    // onRenderSuccess or onRenderFail, not from here.
                    expressADView.render();
                    return;
                }
            }

            getAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("onADLoaded But list isEmpty"));
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onRenderFail");
            // A render failure is reported as a load failure, because success is signalled only
            // after rendering.
            getAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("Load success but render failed"));
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onRenderSuccess");

            // 广点通支持 ECPM Level 的广告加载
            if (GDTHelper.useEcpmLevel(lineItem.getServerExtras())) {
                LogUtil.d(TAG, "useEcpmLevel");
                AdData adData = nativeExpressADView.getBoundData();
                if (adData != null) {
                    String ecpmLevel = adData.getECPMLevel();
                    LogUtil.d(TAG, "eCPM Level: " + ecpmLevel + ", eCPM: " + adData.getECPM());
                    if (!TextUtils.isEmpty(ecpmLevel)) {
                        float ecpm = 0;
                        try {
                            ecpm = Float.parseFloat(ecpmLevel);
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                        if (ecpm > 0) {
                            // The parsed level replaces the line item's eCPM before onAdLoaded, so
                            // anything reading the eCPM on that callback sees the new value.
                            lineItem.updateEcpm(ecpm);
                            LogUtil.d(TAG, "updateEcpm: " + ecpm);

                            LogUtil.d(TAG, "preloadVideo");
                            // The video is preloaded before onAdLoaded on both success paths.
                            nativeExpressADView.preloadVideo();
                            getAdListener().onAdLoaded();
                        } else {
                            getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(ecpmLevel));
                        }
                    } else {
                        LogUtil.d(TAG, "eCPMLevel is empty");
                        getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(ecpmLevel));
                    }
                } else {
                    LogUtil.d(TAG, "NativeExpressADView.getBoundData() is null");
                    getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(""));
                }
            } else {
                LogUtil.d(TAG, "not useEcpmLevel");
                LogUtil.d(TAG, "preloadVideo");
                nativeExpressADView.preloadVideo();
                getAdListener().onAdLoaded();
            }
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onADExposure");
            // Exposure and click are the only interactions passed on; close and leaving the app
            // are just logged.
            getAdListener().onAdShown();
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onADClicked");
            getAdListener().onAdClicked();
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onADClosed");
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "onADLeftApplication");
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.d(TAG, "onNoAD");
            // The SDK's no-ad error is converted into the mediation AdError before it is reported
            // as a load failure.
            getAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
        }
    };
}
