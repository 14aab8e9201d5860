/*
 * Loads a single Kuaishou native ad through KsAdSDK and keeps the first result. When the ad is
 * shown, it fills the caller's layout through KuaiShouNativeHelper and wires click and show events
 * to the ad listener. getNativeData, getFeedType and getNetworkAd all read the stored ad, which
 * stays null until a load succeeds.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.KuaiShouHelper;
import com.welsalin.ads.mediation.helper.KuaiShouNativeHelper;
import com.welsalin.ads.mediation.networkconfig.KuaiShouAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.KuaiShouCustomNativeConfig;

import java.util.List;

public class KuaiShouCustomNative extends BaseNative {

    /**
     * Read once in the constructor. loadAd parses it with Long.parseLong, so a non-numeric value
     * throws there.
     */
    private String posId;
    private KsNativeAd nativeAd;

    public KuaiShouCustomNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);

        this.posId = KuaiShouHelper.getPosId(lineItem.getServerExtras());

        // The SDK is initialised with the app id from the same server extras that supply the
        // position id.
        KuaiShouHelper.init(context, KuaiShouHelper.getAppId(lineItem.getServerExtras()));
    }

    @Override
    public void loadAd() {
        // The scene carries only the numeric position id; every other request setting is left to
        // the builder's defaults.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", description: " + message);
                getAdListener().onAdFailedToLoad(KuaiShouHelper.getAdError(code, message));
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                if (null != list && !list.isEmpty()) {
                    // Only the first ad is kept, and each successful load overwrites the previous
                    // one.
                    nativeAd = list.get(0);
                    LogUtil.d(TAG, "eCPM: " + nativeAd.getECPM());
                    getAdListener().onAdLoaded();
                } else {
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeAdLoad but List<KsNativeAd> is null or empty"));
                }
            }
        });
    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        // The network config is looked up when the view is built, not at load time, so a download
        // listener set before showing is still used.
        KuaiShouCustomNativeConfig ksConfig = getNetworkConfigOrGlobal(KuaiShouCustomNativeConfig.class);
        LogUtil.d(TAG, ksConfig != null ? "Has KuaiShouCustomNativeConfig" : "Don't Has KuaiShouCustomNativeConfig");

        KuaiShouAppDownloadListener appDownloadListener = ksConfig != null ? ksConfig.getAppDownloadListener() : null;
        LogUtil.d(TAG, appDownloadListener != null ? "Has KuaiShouAppDownloadListener" : "Don't Has KuaiShouAppDownloadListener");

        KsNativeAd.AdInteractionListener adInteractionListener = new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                LogUtil.d(TAG, "onAdClicked");
                // Click and show are forwarded to the ad listener; the download-tips dialog events
                // are only logged.
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                LogUtil.d(TAG, "onAdShow");
                getAdListener().onAdShown();
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {
                LogUtil.d(TAG, "onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                LogUtil.d(TAG, "onDownloadTipsDialogDismiss");
            }
        };

        // The helper binds the stored ad into the caller's layout, using the ad config, the
        // optional download listener and the interaction listener above.
        KuaiShouNativeHelper.fillNativeAdLayout(TAG, nativeAdLayout, nativeAd, getAdConfig(), appDownloadListener, adInteractionListener);
        // The returned view is the caller's own layout root, now filled with the ad's content.
        return nativeAdLayout.getRootLayout();
    }

    @Override
    public NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        // Content info is filled from the stored ad, so this is only meaningful after a successful
        // load.
        KuaiShouNativeHelper.fillAdContentInfo(nativeData, nativeAd);
        return nativeData;
    }

    /**
     * Nothing is released here; the stored ad reference is kept.
     */
    @Override
    public void destroy() {
        // ignore
    }

    @Override
    public Object getNetworkAd() {
        return nativeAd;
    }

    @Override
    public FeedType getFeedType() {
        // The feed type is derived from the stored ad, so it also depends on a completed load.
        return KuaiShouNativeHelper.getFeedType(nativeAd);
    }
}
