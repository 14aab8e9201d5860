/*
 * Wraps the Toutiao full-screen video ad as a mediation interstitial. The constructor initialises
 * the SDK and builds one AdSlot from the line item's server extras. loadAd requests an ad with
 * that slot, and only when the SDK reports the video cached does it store the ad, attach the show,
 * click, close, video and download listeners, and signal onAdLoaded. show then needs an Activity
 * context and a loaded ad, and destroy drops the ad reference. Download events go to the helper
 * together with whatever app download listener the network config supplied at load time.
 */
package com.welsalin.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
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
import com.welsalin.ads.mediation.networkconfig.TikTokFullScreenVideoConfig;

/**
 * Full Screen Video
 *
 */
public class ToutiaoFullScreenVideo extends BaseInterstitial {

  /**
   * Kept so the download callbacks can pass the line item to each report helper.
   */
  private ILineItem lineItem;
  private TTAdNative adNative;
  private AdSlot adSlot;
  /**
   * Refreshed on every loadAd and may be null; the report helpers receive it as it is.
   */
  private TikTokAppDownloadListener tikTokAppDownloadListener;
  @Nullable
  private TTAppDownloadListener appDownloadListener;
  /**
   * Read from server extras; modes 3 and 4 add an express view size to the slot, and the value is
   * reported back as the ad mode.
   */
  private int interstitialMode;
  /**
   * Set only in the cached callback and cleared by destroy, so it is null before a successful load
   * and after destroy.
   */
  @Nullable
  private TTFullScreenVideoAd ttFullScreenVideoAd;

  /**
   * Full Screen Video
   *
   * @param context Application Or Activity
   * @param lineItem LineItem
   * @param adListener AdListener
   */
  public ToutiaoFullScreenVideo(Context context, ILineItem lineItem, AdListener adListener) {
    super(context, lineItem, adListener);
    this.lineItem = lineItem;
    // The SDK is initialised with the line item's app id before createAdNative below uses it.
    ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));

    adNative = TTAdSdk.getAdManager().createAdNative(context);
    int orientation = ToutiaoHelper.getOrientation(lineItem.getServerExtras());
    // 1 = vertical, 2 = horizontal
    boolean isVertical = orientation == 1;
    // Any orientation other than 1, for example 0 or 2, is treated as horizontal and sent to the
    // slot as 2.
    LogUtil.d(TAG, "Orientation: " + (isVertical ? "Vertical" : "Horizontal"));
    AdSlot.Builder builder = new AdSlot.Builder();
    builder.setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
        .setSupportDeepLink(true)
        .setImageAcceptedSize(1080, 1920)
        .setOrientation(isVertical ? 1 : 2)
        .build();

    // For example, mode 3 sets the express accepted size to the full screen width and height in
    // dp, while modes 0 to 2 leave it unset.
    interstitialMode = ToutiaoHelper.getInterstitialMode(lineItem.getServerExtras());
    if (interstitialMode == 3 ||
        interstitialMode == 4) {
      LogUtil.d(TAG, "is Express or New Interstitial");
      builder.setExpressViewAcceptedSize(ScreenUtil.getScreenWidthDp(context),
          ScreenUtil.getScreenHeightDp(context));
    }
    // The slot is built after the optional express size is set, so the stored adSlot carries it.
    adSlot = builder.build();
  }

  @Override
  public void destroy() {
    // Only the reference is cleared; the listeners already attached to the SDK ad object stay as
    // they were.
    ttFullScreenVideoAd = null;
  }

  @Override
  public InterstitialData getInterstitialData() {
    InterstitialData data = new InterstitialData();
    // Reads the interaction type from the loaded ad, so this needs a successful load first.
    data.setIsApp(
        ToutiaoNativeHelper.getIsApp(ttFullScreenVideoAd.getInteractionType()));
    data.setAdMode(interstitialMode);
    return data;
  }

  @Override
  public Object getNetworkAd() {
    return ttFullScreenVideoAd;
  }

  @Override
  public void loadAd() {
    // The config is looked up on each load, so a changed download listener takes effect from the
    // next loadAd.
    TikTokFullScreenVideoConfig config = getNetworkConfigOrGlobal(
        TikTokFullScreenVideoConfig.class);
    LogUtil.d(TAG, config != null ? "Has TikTokFullScreenVideoConfig" : "Don't Has TikTokFullScreenVideoConfig");
    tikTokAppDownloadListener = config != null ? config.getAppDownloadListener() : null;
    if (tikTokAppDownloadListener != null) {
      LogUtil.d(TAG, "Has AppDownloadListener");
    }

    adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
      @Override
      public void onError(int code, String message) {
        LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
        // The SDK code and message are turned into an AdError for the load failure.
        getAdListener()
            .onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
      }

      @Override
      public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // This callback only logs; the ad is stored and onAdLoaded fires only once the video is
        // cached.
        LogUtil.d(TAG, "onFullScreenVideoAdLoad");
      }

      @SuppressWarnings("deprecation")
      @Override
      public void onFullScreenVideoCached() {
        // The no-argument cached variant only logs and does nothing else.
        LogUtil.d(TAG, "onFullScreenVideoCached [Deprecated]");
      }

      @Override
      public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        LogUtil.d(TAG, "onFullScreenVideoCached");
        // A null ad is reported as an internal load failure, and no listeners are attached.
        if (ttFullScreenVideoAd == null) {
          LogUtil.e(TAG, "onFullScreenVideoAdLoad but ttFullScreenVideoAd is null");
          getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(
              "onFullScreenVideoAdLoad but ttFullScreenVideoAd is null"));
          return;
        }
        // The parameter shadows the field, so the outer instance is named explicitly to store it.
        ToutiaoFullScreenVideo.this.ttFullScreenVideoAd = ttFullScreenVideoAd;
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(
            new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

              @Override
              public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                getAdListener().onAdShown();
                // One show event is reported both as ad shown and as video started.
                getInterstitialAdListener().onVideoStarted();
              }

              @Override
              public void onAdVideoBarClick() {
                LogUtil.d(TAG, "onAdVideoBarClick");
                getAdListener().onAdClicked();
              }

              @Override
              public void onAdClose() {
                LogUtil.d(TAG, "onAdClose");
                getAdListener().onAdClosed();
              }

              @Override
              public void onVideoComplete() {
                LogUtil.d(TAG, "onVideoComplete");
                getInterstitialAdListener().onVideoCompleted();
              }

              @Override
              public void onSkippedVideo() {
                LogUtil.d(TAG, "onSkippedVideo");
                // A skipped video is reported through the same onVideoCompleted call as a finished
                // one.
                getInterstitialAdListener().onVideoCompleted();
              }
            });
        // A new download listener is made for each cached ad; each callback reads
        // tikTokAppDownloadListener when it fires, so a later loadAd changes who receives it.
        appDownloadListener = new TTAppDownloadListener() {
          @Override
          public void onIdle() {
            LogUtil.d(TAG, "DownloadListener, onIdle");
            ToutiaoAppDownloadHelper.reportOnIdle(lineItem, tikTokAppDownloadListener);
          }

          @Override
          public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            // Progress is reported without being logged, unlike the other download events.
            ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem, tikTokAppDownloadListener, totalBytes, currBytes, fileName, appName);
          }

          @Override
          public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
            ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem, tikTokAppDownloadListener, totalBytes, currBytes, fileName, appName);
          }

          @Override
          public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
            ToutiaoAppDownloadHelper.reportOnDownloadFailed(lineItem, tikTokAppDownloadListener, totalBytes, currBytes, fileName, appName);
          }

          @Override
          public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
            ToutiaoAppDownloadHelper.reportOnDownloadFinished(lineItem, tikTokAppDownloadListener, totalBytes, fileName, appName);
          }

          @Override
          public void onInstalled(String fileName, String appName) {
            LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
            ToutiaoAppDownloadHelper.reportOnInstalled(lineItem, tikTokAppDownloadListener, fileName, appName);
          }
        };
        ttFullScreenVideoAd.setDownloadListener(appDownloadListener);
        // Load success is signalled only after both listeners are attached, so events from a later
        // show reach them.
        getAdListener().onAdLoaded();
      }
    });
  }

  @Override
  public void show(Context context) {
    // A non-Activity context only logs an error, and no listener callback follows.
    if (context instanceof Activity) {
      ttFullScreenVideoAd.showFullScreenVideoAd((Activity) context);
    } else {
      LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
    }
  }
}
