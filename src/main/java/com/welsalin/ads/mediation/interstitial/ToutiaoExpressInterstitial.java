/*
 * Loads and shows a template-rendered (express) interstitial from the Toutiao ad SDK for the
 * mediation layer. The constructor initialises the SDK with the app id from the line item and
 * creates the native loader. loadAd builds an AdSlot once, picks up an optional download listener
 * from network or global config, and requests the ad. The first returned ad gets interaction and
 * download listeners and is then rendered, and only a successful render is reported as loaded.
 * show, getInterstitialData and getNetworkAd all work on that rendered ad, so they expect a load
 * to have succeeded first.
 */
package com.welsalin.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.InterstitialData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.mediation.helper.ToutiaoAppDownloadHelper;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;
import com.welsalin.ads.mediation.helper.ToutiaoNativeHelper;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.TikTokExpressInterstitialConfig;

import java.util.List;

public class ToutiaoExpressInterstitial extends BaseInterstitial {


    /**
     * The application context is used only to read the screen width in dp when sizing the
     * template.
     */
    private Context appContext;
    private ILineItem lineItem;
    private TTAdNative adNative;

    /**
     * Replaced on each successful load callback and null until the first one. getNetworkAd returns
     * null before then, and show and getInterstitialData rely on it being set.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Built on the first loadAd and reused on later calls. Changes made afterwards to the
     * configured express size or to the server extras do not affect the slot.
     */
    private AdSlot adSlot;

    private TTAppDownloadListener downloadListener;
    /**
     * Reassigned on every loadAd. The download callbacks read this field when each event fires, so
     * they use whatever the latest load picked up, possibly null.
     */
    private TikTokAppDownloadListener appDownloadListener;


    public ToutiaoExpressInterstitial(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);

        this.appContext = context.getApplicationContext();
        this.lineItem = lineItem;
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));
        this.adNative = TTAdSdk.getAdManager().createAdNative(context);
    }


    @Override
    public void loadAd() {
        if (this.adSlot == null) {
            //处理模板广告的大小
            int width = 0;
            int height = 0;
            AdSize adSize = getAdConfig().getExpressAdSize();
            // A configured express size wins only if both its width and height are positive;
            // otherwise the server-extras size type below is used.
            if (adSize != null) {
                width = adSize.getWidth();
                height = adSize.getHeight();
                LogUtil.d(TAG, "AdConfig ExpressAdSize: " + adSize);
            }

            // Any type other than 1 or 2 reaches the default 2:3 branch. With a 360 dp wide
            // screen, the default gives 288 x 432, type 2 gives 328 x 328, and type 1 gives 328 x
            // 218, the height truncated from 218.67 by the int cast.
            if (width <= 0 || height <= 0) {
                int type = ToutiaoHelper.getExpressInterstitialSize(this.lineItem.getServerExtras());
                switch (type) {
                    // 2:3
                    default:
                        LogUtil.d(TAG, "expressInterstitialSize: Size_2_3");
                        width = ScreenUtil.getScreenWidthDp(this.appContext) - 72;//两边间距
                        height = (int) (width * 1.5f);
                        break;
                    // for both 1:1
                    case 2:
                        LogUtil.d(TAG, "expressInterstitialSize: Size_1_1");
                        width = ScreenUtil.getScreenWidthDp(this.appContext) - 32;//两边间距
                        height = width;
                        break;
                    // for 穿山甲 3:2
                    case 1:
                        LogUtil.d(TAG, "expressInterstitialSize: Size_3_2");
                        width = ScreenUtil.getScreenWidthDp(this.appContext) - 32;//两边间距
                        height = (int) (width / 1.5f);
                        break;
                }
                LogUtil.d(TAG, "Default ExpressViewAcceptedSize: " + width + "*" + height);
            }

            // The template size is in dp, as computed above, while the image accepted size is
            // fixed at 640 x 320 whatever the template size.
            this.adSlot = new AdSlot.Builder()
                    .setCodeId(ToutiaoHelper.getCodeId(this.lineItem.getServerExtras()))
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, 320)
                    .build();
        }

        // AppDownloadListener start.
        TikTokExpressInterstitialConfig expressInterstitialConfig = getNetworkConfigOrGlobal(TikTokExpressInterstitialConfig.class);
        LogUtil.d(TAG, expressInterstitialConfig != null ? "Has TikTokExpressInterstitialConfig" : "Don't Has TikTokExpressInterstitialConfig");
        // With no config found, the field becomes null, and each download event still passes that
        // null to the helper methods.
        this.appDownloadListener = expressInterstitialConfig != null ? expressInterstitialConfig.getAppDownloadListener() : null;
        if (this.appDownloadListener != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }
        // AppDownloadListener end.

        this.adNative.loadInteractionExpressAd(this.adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e(TAG, "onError, code: " + i + ", message: " + s);
                getAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(i, s));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null result is turned into an internal load failure. This way the
                // framework gets a failure instead of waiting for a render that never starts.
                if (list == null || list.isEmpty()) {
                    LogUtil.e(TAG, "onNativeExpressAdLoad but list is null or empty");
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeExpressAdLoad but list is null or empty"));
                    return;
                }

                // Only the first ad is used; any further ads in the list are ignored.
                TTNativeExpressAd ad = list.get(0);
                if (ad == null) {
                    LogUtil.e(TAG, "onNativeExpressAdLoad but list TTNativeExpressAd is null");
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeExpressAdLoad but list TTNativeExpressAd is null"));
                    return;
                }

                // Stored before rendering so that show and destroy can reach it, but loaded is not
                // reported yet.
                expressAd = ad;
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int i) {
                        LogUtil.d(TAG, "onAdClicked, InteractionType: " + ToutiaoHelper.getInteractionTypeDesc(i));
                        getAdListener().onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LogUtil.d(TAG, "onAdShow, InteractionType: " + ToutiaoHelper.getInteractionTypeDesc(i));
                        getAdListener().onAdShown();
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        LogUtil.d(TAG, "onRenderSuccess: " + v + "*" + v1);
                        // This, and not onNativeExpressAdLoad, is where the framework is told the
                        // ad loaded. A load therefore only completes once the template has
                        // rendered.
                        getAdListener().onAdLoaded();
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        LogUtil.e(TAG, "onRenderFail, code: " + i + ", message: " + s);
                        // A render failure is reported as a load failure, because onAdLoaded has
                        // not been sent for this ad.
                        getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Render Failed, code: " + i + ", message: " + s));
                    }

                    @Override
                    public void onAdDismiss() {
                        getAdListener().onAdClosed();
                    }
                });

                // Each download state is forwarded, with the line item, to
                // ToutiaoAppDownloadHelper along with the current appDownloadListener. Only
                // onDownloadActive skips the debug log, since it fires repeatedly while bytes
                // arrive.
                downloadListener = new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LogUtil.d(TAG, "DownloadListener, onIdle");
                        ToutiaoAppDownloadHelper.reportOnIdle(lineItem, appDownloadListener);
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem, appDownloadListener,totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem, appDownloadListener,totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadFinished(lineItem, appDownloadListener,totalBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadFailed(lineItem, appDownloadListener,totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                        ToutiaoAppDownloadHelper.reportOnInstalled(lineItem, appDownloadListener, fileName, appName);
                    }
                };
                expressAd.setDownloadListener(downloadListener);
                // render is called only after both listeners are attached, because its outcome
                // arrives through onRenderSuccess or onRenderFail on the interaction listener set
                // above.
                expressAd.render();
            }

        });
    }

    @Override
    public void show(Context context) {
        // Needs an Activity and an ad from a successful load. A non-Activity context is only
        // logged, and the listener gets no callback.
        if (context instanceof Activity) {
            expressAd.showInteractionExpressAd((Activity) context);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
            return;
        }
    }

    @Override
    public void destroy() {
        // Does nothing if no ad has loaded yet.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public InterstitialData getInterstitialData() {
        // Built fresh on each call from the current expressAd, so it describes the most recently
        // loaded ad.
        InterstitialData interstitialData = new InterstitialData();
        // 这行代码是填写一些基础并且共有的数据
        ToutiaoNativeHelper.fillContentInfoFromView(expressAd, interstitialData);
        // 设置广告呈现模式
        interstitialData.setAdMode(2);
        return interstitialData;
    }

    @Override
    public Object getNetworkAd() {
        // Exposes the raw SDK ad object, or null before any load succeeds.
        return expressAd;
    }
}
