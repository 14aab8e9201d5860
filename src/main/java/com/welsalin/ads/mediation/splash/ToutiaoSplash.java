/*
 * Adapts the bytedance openadsdk splash ad to the mediation layer's CustomSplash contract. The
 * constructor initialises the SDK from the line item's server extras and builds a single
 * SplashAdListener. loadAd builds an AdSlot once, picking the image size and, for express mode,
 * the view size from config, the screen or a preset table. It then passes that slot and the
 * listener to the SDK. On success the listener stores the TTSplashAd, attaches interaction and
 * download callbacks that forward to the mediation side, and then reports onAdLoaded, so
 * getAdView, getNetworkAd and getSplashData need a completed load.
 */
package com.welsalin.ads.mediation.splash;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.SplashData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.CustomSplash;
import com.welsalin.ads.mediation.helper.ToutiaoAppDownloadHelper;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;
import com.welsalin.ads.mediation.helper.ToutiaoNativeHelper;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.TikTokSplashConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class ToutiaoSplash extends CustomSplash {

    /**
     * Width and height pair for the image accepted size; the no-arg constructor leaves both at 0,
     * which loadAd treats as not set.
     */
    public final class Size {
        private int width;
        private int height;

        public Size() {
        }

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        // Squared distance between the two sizes
        public int distanceSquared(Size size) {
            int dw = Math.abs(size.width - this.width);
            int dh = Math.abs(size.height - this.height);
            // For example, 1080x1920 against 1080x2340 gives 0 + 420² = 176400; results are only
            // compared with each other, so no square root is taken.
            return (dw * dw) + (dh * dh);
        }
    }

    private Context context;
    /**
     * Null until onSplashAdLoad runs; the accessors below dereference it.
     */
    private TTSplashAd splashAd;
    private TTAdNative adNative;
    /**
     * Built on the first loadAd call and reused by every later call, so config read in loadAd is
     * applied only once.
     */
    private AdSlot adSlot;
    private ILineItem lineItem;
    /**
     * Optional app-supplied listener taken from TikTokSplashConfig in loadAd; it may stay null and
     * is handed as-is to the download helper.
     */
    private TikTokAppDownloadListener tikTokDownloadListener;
    private TTAppDownloadListener appDownloadListener;
    private TTAdNative.SplashAdListener splashListener;

    public ToutiaoSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // Runs before TTAdSdk.getAdManager() below, with the app id read from the line item's
        // server extras.
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));
        this.context = context;
        this.lineItem = lineItem;

        adNative = TTAdSdk.getAdManager().createAdNative(context);
        // One listener instance serves every loadAd call; each SDK outcome maps to onAdLoaded or
        // onAdFailedToLoad on the mediation listener.
        splashListener = new TTAdNative.SplashAdListener() {
            @Override
            public void onTimeout() {
                LogUtil.d(TAG, "onTimeout");
                // The SDK timeout is reported as a load failure with the common TIMEOUT error, not
                // a network-specific code.
                getSplashAdListener().onAdFailedToLoad(AdError.TIMEOUT());
            }

            @Override
            public void onSplashAdLoad(TTSplashAd view) {
                LogUtil.d(TAG, "onSplashAdLoad");
                // Stored before anything else so getAdView, getNetworkAd and getSplashData work
                // once onAdLoaded fires.
                ToutiaoSplash.this.splashAd = view;
                ToutiaoSplash.this.splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        LogUtil.d(TAG, "onAdClicked, InteractionType: " + ToutiaoHelper.getInteractionTypeDesc(i));
                        getSplashAdListener().onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LogUtil.d(TAG, "onAdShow, InteractionType: " + ToutiaoHelper.getInteractionTypeDesc(i));
                        getSplashAdListener().onAdShown();
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtil.d(TAG, "onAdSkip");
                        getSplashAdListener().onAdSkipped();
                        getSplashAdListener().onAdClosed();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtil.d(TAG, "onAdTimeOver");
                        getSplashAdListener().onAdClosed();
                    }
                });

                // Each download event is forwarded with the line item and the optional app
                // listener; all but onDownloadActive also log.
                appDownloadListener = new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem, tikTokDownloadListener, totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadFailed(lineItem, tikTokDownloadListener, totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadFinished(lineItem, tikTokDownloadListener, totalBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem, tikTokDownloadListener, totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onIdle() {
                        LogUtil.d(TAG, "DownloadListener, onIdle");
                        ToutiaoAppDownloadHelper.reportOnIdle(lineItem, tikTokDownloadListener);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                        ToutiaoAppDownloadHelper.reportOnInstalled(lineItem, tikTokDownloadListener, fileName, appName);
                    }
                };
                splashAd.setDownloadListener(appDownloadListener);
                // Reported last, after both listeners are attached, so callbacks are in place
                // before the caller shows the ad.
                getSplashAdListener().onAdLoaded();
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
                // ToutiaoHelper turns the SDK code and message into a mediation AdError.
                getSplashAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
            }
        };
    }


    @Override
    public void loadAd() {
        if (adSlot == null) {
            TikTokSplashConfig config = getNetworkConfigOrGlobal(TikTokSplashConfig.class);
            LogUtil.d(TAG, config != null ? "Has TikTokSplashConfig" : "Don't Has TikTokSplashConfig");

            int imageAcceptedWidth = 0, imageAcceptedHeight = 0;
            // Without config the screen size is used directly; with config, values can be
            // positive, -1 or anything else, and createSize resolves them.
            imageAcceptedWidth = config != null ? config.getImageAcceptedWidth() : ScreenUtil.getScreenWidth(context);
            imageAcceptedHeight = config != null ? config.getImageAcceptedHeight() : ScreenUtil.getScreenHeight(context);
            LogUtil.d(TAG, "setImageAcceptedSize: " + imageAcceptedWidth + "*" + imageAcceptedHeight);

            Size acceptSize = createSize(imageAcceptedWidth, imageAcceptedHeight);
            // A dimension left at 0 or below falls back to the preset table; for example, config
            // width 0 with height -1 gives 0×screenHeight and so getSuitableSize.
            if (acceptSize.width <= 0 || acceptSize.height <= 0) {
                acceptSize = getSuitableSize();
                LogUtil.d(TAG, "getSuitableSize");
            } else {
                LogUtil.d(TAG, "Config Size Is Valid");
            }
            LogUtil.d(TAG, "ImageAcceptedSize: " + acceptSize.width + "*" + acceptSize.height);

            // Mode 1 selects an express splash, which also needs an express view size; any other
            // mode sends only the image size.
            int splashMode = ToutiaoHelper.getSplashMode(lineItem.getServerExtras());
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
                    .setSupportDeepLink(true).setImageAcceptedSize(acceptSize.width, acceptSize.height);
            if (splashMode == 1) {
                LogUtil.d(TAG, "Express Splash, Need setExpressViewAcceptedSize");
                AdSize adSize = getAdConfig().getExpressAdSize();
                float expressWidth = 0, expressHeight = 0;
                if (adSize != null) {
                    expressWidth = adSize.getWidth();
                    expressHeight = adSize.getHeight();
                    LogUtil.d(TAG, "AdConfig ExpressViewAcceptedSize: " + adSize);
                }

                // The ad config size is used only when both dimensions are positive; otherwise
                // both come from the TikTokSplashConfig defaults, so a half-set size is never
                // sent.
                if (expressWidth <= 0 || expressHeight <= 0) {
                    expressWidth = TikTokSplashConfig.getDefaultExpressViewAcceptedWidth(context);
                    expressHeight = TikTokSplashConfig.getDefaultExpressViewAcceptedHeight(context);
                    LogUtil.d(TAG, "Default ExpressViewAcceptedSize: " + expressWidth + "*" + expressHeight);
                }

                builder.setExpressViewAcceptedSize(expressWidth, expressHeight);
            } else {
                LogUtil.d(TAG, "Normal Splash, Don't Need setExpressViewAcceptedSize");
            }

            adSlot = builder.build();

            // Read only when the slot is first built, like the sizes above.
            tikTokDownloadListener = config != null ? config.getAppDownloadListener() : null;
            if (tikTokDownloadListener != null) {
                LogUtil.d(TAG, "Has AppDownloadListener");
            }
        }
        // Repeat calls skip the block above and reuse the cached slot and the shared
        // splashListener.
        adNative.loadSplashAd(adSlot, splashListener, 5000);
    }

    // A value of -1 means the screen's dimension
    private Size createSize(int width, int height) {
        Size size = new Size();
        // Width 0, or any negative other than -1, leaves the field at 0, and height follows the
        // same rules; for example, (-1, 1920) on a 1080-wide screen gives 1080×1920.
        if (width > 0) {
            size.width = width;
        } else if (width == -1) {
            size.width = ScreenUtil.getScreenWidth(context);
        }
        if (height > 0) {
            size.height = height;
        }
        if (height == -1) {
            size.height = ScreenUtil.getScreenHeight(context);
        }

        return size;
    }

    // Picks the preset size closest to the screen size
    private Size getSuitableSize() {
        // The list order decides ties.
        ArrayList<Size> sizes = new ArrayList<>();
        sizes.add(new Size(1080, 1920));
        sizes.add(new Size(1242, 1863));
        sizes.add(new Size(1200, 1600));
        sizes.add(new Size(1280, 1530));
        sizes.add(new Size(1280, 755));

        Size deviceSize = new Size(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));

        // Keys are the same instances held in sizes, so the lookups below find them even though
        // Size does not override equals or hashCode.
        HashMap<Size, Integer> result = new HashMap<>();
        for (Size size : sizes) {
            result.put(size, size.distanceSquared(deviceSize));
        }

        int min = -1;
        Size suitableSize = null;
        // min starts at -1 to mean no candidate yet, and the strict comparison keeps the earlier
        // entry on a tie. On a 1080×2340 screen the first preset scores 176400 against 253773 for
        // 1242×1863, and the others score higher, so 1080×1920 is returned.
        for (Size size : sizes) {
            int current = result.get(size);
            if (min == -1 || current < min) {
                suitableSize = size;
                min = current;
            }
        }
        return suitableSize;
    }

    @Override
    public View getAdView() {
        // Needs a loaded ad, because splashAd is null before onSplashAdLoad and calling this
        // earlier throws NullPointerException.
        return splashAd.getSplashView();
    }

    @Override
    public Object getNetworkAd() {
        // The raw SDK object, or null before a successful load.
        return splashAd;
    }

    @Override
    public String getNetworkSdkVersion() {
        return ToutiaoHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "5.6.2.8.0";
    }

    @Override
    public void destroy() {

    }

    @Override
    public SplashData getSplashData() {
        SplashData data = new SplashData();
        // Only the app flag is filled in, derived from the loaded ad's SDK interaction type.
        data.setIsApp(ToutiaoNativeHelper.getIsApp(splashAd.getInteractionType()));
        return data;
    }
}
