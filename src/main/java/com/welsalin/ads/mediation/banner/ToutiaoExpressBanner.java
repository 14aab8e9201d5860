/*
 * Loads a banner through the TTAdSdk express ad API and relays its load, render, click, show,
 * dismiss and app download events to the mediation AdListener. The constructor initializes the SDK
 * and creates the TTAdNative that loadAd uses. loadAd builds an AdSlot on its first call, requests
 * a banner, keeps the first returned ad in expressAd and starts rendering it; onAdLoaded is
 * reported only once rendering succeeds. getAdView, getBannerData and getNetworkAd all read
 * expressAd, so they depend on a completed load, and destroy releases the held ad.
 */
package com.welsalin.ads.mediation.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.BannerData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseBanner;
import com.welsalin.ads.mediation.helper.ToutiaoAppDownloadHelper;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;
import com.welsalin.ads.mediation.helper.ToutiaoNativeHelper;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.TikTokExpressBannerConfig;

import java.util.List;

public class ToutiaoExpressBanner extends BaseBanner {

  private Context context;
  private ILineItem lineItem;
  private AdSlot adSlot;
  private TikTokAppDownloadListener tikTokDownloadListener;
  private TTAppDownloadListener appDownloadListener;
  /**
   * Boxed so it stays null when no TikTokExpressBannerConfig is found; the null is passed as is to
   * ToutiaoHelper.isRemoveAdAfterClickDislike, which settles the effective value.
   */
  private Boolean removeAdAfterClickDislike;

  private TTAdNative adNative;
  /**
   * Null until the first ad arrives; each successful load overwrites it with the newest ad.
   */
  private TTNativeExpressAd expressAd;

  public ToutiaoExpressBanner(Context context, ILineItem lineItem, AdListener adListener) {
    super(context, lineItem, adListener);
    this.context = context;
    this.lineItem = lineItem;

    // The SDK is initialized with the app id from the server extras before the line below asks
    // TTAdSdk's manager for an ad loader.
    ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));

    adNative = TTAdSdk.getAdManager().createAdNative(context);
  }

  @Override
  public void loadAd() {

    // The slot, config lookup, download listener and dislike flag are set up only on the first
    // call; later loads reuse them, so config changes after the first load are not picked up.
    if (adSlot == null) {

      TikTokExpressBannerConfig config = getNetworkConfigOrGlobal(TikTokExpressBannerConfig.class);
      LogUtil.d(TAG, config != null ? "Has TikTokExpressBannerConfig" : "Don't Has TikTokExpressBannerConfig");

      float expressViewWidth = 0.0f;
      float expressViewHeight = 0.0f;
      AdSize expressAdSize = getAdConfig().getExpressAdSize();
      if (expressAdSize != null) {
        expressViewWidth = expressAdSize.getWidth();
        expressViewHeight = expressAdSize.getHeight();
        LogUtil.d(TAG, "AdConfig ExpressAdSize: " + expressAdSize);
      }

      // Falls back to the line item's dp size when the AdConfig size is missing or either side is
      // not positive. For example, an express size of 320*0 is discarded in full and a line item
      // size of 320*50 is used instead.
      if (expressViewWidth <= 0.0f || expressViewHeight <= 0.0f) {
        expressViewWidth = lineItem.getBannerAdSize().getWidthDp();
        expressViewHeight = lineItem.getBannerAdSize().getHeightDp();
        LogUtil.d(TAG, "LineItem BannerAdSize: " + expressViewWidth + "*" + expressViewHeight);
      }

      adSlot = new AdSlot.Builder()
          .setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
          .setSupportDeepLink(true)
          // the size of ad view
          .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
          // size of image
          .setImageAcceptedSize(640, 320)
          .build();

      // May be null; the download helpers below receive it unchanged.
      tikTokDownloadListener = config != null ? config.getAppDownloadListener() : null;
      if (tikTokDownloadListener != null) {
        LogUtil.d(TAG, "Has AppDownloadListener");
      }

      if (config != null) {
        removeAdAfterClickDislike = config.isRemoveAdAfterClickDislike();
      }
      LogUtil.d(TAG, "RemoveAdAfterClickDislike: " + removeAdAfterClickDislike);
    }

    // request ad
    adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

      @Override
      public void onError(int code, String message) {
        LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
        // The SDK's numeric code and message are translated into the mediation AdError.
        getAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (list != null && !list.isEmpty()) {

          LogUtil.d(TAG, "onNativeExpressAdLoad");
          // Only the first ad is used; any further ads in the list are ignored.
          TTNativeExpressAd ad = list.get(0);
          if (ad != null) {
            expressAd = ad;

            // Read here only for logging; 0 means the line item has refresh disabled.
            int refreshInterval = lineItem.getBannerRefreshInterval();
            LogUtil.d(TAG, refreshInterval == 0 ? "LineItem Disable Refresh" : "LineItem Enable Refresh: " + refreshInterval + "ms");

            expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
              @Override
              public void onAdClicked(View view, int type) {
                LogUtil.d(TAG, "onAdClicked, InteractionType: " + ToutiaoHelper.getInteractionTypeDesc(type));
                getAdListener().onAdClicked();
              }

              @Override
              public void onAdShow(View view, int type) {
                LogUtil.d(TAG, "onAdShow, InteractionType: " + ToutiaoHelper.getInteractionTypeDesc(type));
                getAdListener().onAdShown();
              }

              @Override
              public void onRenderFail(View view, String msg, int code) {
                LogUtil.e(TAG, "onRenderFail, code: " + code + ", message: " + msg);
                // A render failure is reported as a load failure, because success is only
                // signalled after rendering.
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Render Failed: " + code + ", " + msg));
              }

              @Override
              public void onRenderSuccess(View view, float width, float height) {
                LogUtil.d(TAG, "onRenderSuccess: " + width + "*" + height);
                // Success is reported here and not in onNativeExpressAdLoad, so the view is
                // rendered by the time the host asks for it.
                getAdListener().onAdLoaded();
              }

              @Override
              public void onAdDismiss() {
                LogUtil.d(TAG, "onAdDismiss");
                getAdListener().onAdClosed();
              }
            });

            // Each SDK download event is forwarded to ToutiaoAppDownloadHelper with the line item
            // and the optional config listener; progress updates in onDownloadActive are forwarded
            // without logging.
            appDownloadListener = new TTAppDownloadListener() {

              @Override
              public void onIdle() {
                LogUtil.d(TAG, "DownloadListener, onIdle");
                ToutiaoAppDownloadHelper.reportOnIdle(lineItem, tikTokDownloadListener);
              }

              @Override
              public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem, tikTokDownloadListener, totalBytes, currBytes, fileName, appName);
              }

              @Override
              public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem, tikTokDownloadListener, totalBytes, currBytes, fileName, appName);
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
              public void onInstalled(String fileName, String appName) {
                LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                ToutiaoAppDownloadHelper.reportOnInstalled(lineItem, tikTokDownloadListener, fileName, appName);
              }
            };
            expressAd.setDownloadListener(appDownloadListener);

            // Rendering finishes asynchronously; its result arrives in onRenderSuccess or
            // onRenderFail, which is why the interaction listener is attached before this call.
            expressAd.render(); // Start Render

          } else {
            // A null first element is treated like an empty result and reported as an internal
            // error.
            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeExpressAdLoad but TTNativeExpressAd is null"));
          }
        } else {
          LogUtil.e(TAG, "onNativeExpressAdLoad but list is null empty");
          getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeExpressAdLoad but list is null empty"));
        }
      }
    });
  }

  @Override
  public void destroy() {
    // Guards the case where destroy runs before any ad has loaded.
    if (expressAd != null) {
      expressAd.destroy();
    }
  }

  @Override
  public View getAdView() {

    // expressAd is used without a null check, so this must only be called after onAdLoaded. The
    // dislike info checks below only log what the ad offers.
    if (expressAd.getDislikeInfo() != null) {
      LogUtil.d(TAG, "Has DislikeInfo");

      List<FilterWord> wordList = expressAd.getDislikeInfo().getFilterWords();
      if (wordList != null && !wordList.isEmpty()) {
        LogUtil.d(TAG, "Has List<FilterWord>");
      } else {
        LogUtil.d(TAG, "Don't Has List<FilterWord>");
      }

    } else {
      LogUtil.d(TAG, "Don't Has DislikeInfo");
    }

    // The callback is attached only when the flag allows it and the context is an Activity, since
    // setDislikeCallback takes an Activity.
    if (ToutiaoHelper.isRemoveAdAfterClickDislike(removeAdAfterClickDislike) && context instanceof Activity) {
      LogUtil.d(TAG, "RemoveAdAfterClickDislike && Activity Context, setDislikeCallback");
      expressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onShow() {
          LogUtil.d(TAG, "DislikeInteractionCallback onShow");
        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
          LogUtil.d(TAG, "DislikeInteractionCallback onSelected, index: " + position + ", value: " + value + ", enforce: " + enforce);

          // The view is made INVISIBLE, which keeps its layout space, and then onAdClosed lets the
          // host decide whether to remove it.
          View view = expressAd.getExpressAdView();
          if (view != null) {
            view.setVisibility(View.INVISIBLE);
          }

          getAdListener().onAdClosed();
        }

        @Override
        public void onCancel() {
          LogUtil.d(TAG, "DislikeInteractionCallback onCancel");
        }
      });
    } else {
      LogUtil.d(TAG, "Not RemoveAdAfterClickDislike || Not Activity Context, can't setDislikeCallback");
    }

    // Returns the view the SDK rendered for the current expressAd.
    return expressAd.getExpressAdView();
  }

  @Override
  public BannerData getBannerData() {
    BannerData bannerData = new BannerData();
    // Content info is read from the current expressAd, so this also depends on a completed load.
    ToutiaoNativeHelper.fillContentInfoFromView(expressAd, bannerData);
    bannerData.setAdMode(1);
    return bannerData;
  }

  @Override
  public Object getNetworkAd() {
    // Exposes the raw TTNativeExpressAd; null before the first successful load.
    return expressAd;
  }

}
