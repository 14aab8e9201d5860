/*
 * Adapts a mediated rewarded-video network SDK to the host framework's CustomRewardedVideo
 * contract. The constructor initializes the SDK and, only when given an Activity context, creates
 * the native loader, a load listener and a playback listener. loadAd and headerBidding both reach
 * requestRewardAd, which waits for SDK init, builds an AdSlot from server extras and ad config,
 * and starts the load. The load listener stores the cached ad in rewardVideoAd, which isReady,
 * show, getRewardedVideoData and destroy all read. In header-bidding mode loadAd starts no request
 * and only reports whether an earlier headerBidding load left a ready ad, so headerBidding must
 * run first.
 */
package com.welsalin.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.qq.e.ads.cfg.VideoOption;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomRewardedVideo;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.mediation.helper.MobrainHelper;
import com.welsalin.ads.mediation.helper.RewardBundleModel;
import com.we.modoo.adconfig.AdConfigManager;
import com.we.modoo.util2.CryptoUtil;
import com.we.modoo.util2.GzipUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MobrainRewardedVideo extends CustomRewardedVideo {

  /**
   * Kept for the passback decryption in onAdShow, the cached line-item report and the OpenUDID
   * lookup in requestRewardAd.
   */
  private Context hostContext;
  private ILineItem lineItem;

  /**
   * Stays null until onRewardVideoCached(TTRewardVideoAd) fires; showRewardAd dereferences it
   * directly, so show is only meaningful once isReady returns true.
   */
  private TTRewardVideoAd rewardVideoAd;

  /**
   * Failure code passed to onRewardFailed when the reward bundle is present but verify is false.
   */
  private int defaultRewardCode = 1;
  /**
   * Failure code used when the global config's isNetworkEnabled returns true for the network that
   * served the impression.
   */
  private int impBlockErrorCode = 17;
  /**
   * Failure code used when onRewardArrived receives a null bundle.
   */
  private int missingRewardCode = 18;

  /**
   * adNative, adLoadListener and interactionListener stay null for a non-Activity context;
   * requestRewardAd returns before touching them in that case.
   */
  private TTAdNative adNative;
  private AdSlot adSlot;
  private TTAdNative.RewardVideoAdListener adLoadListener;

  private TTRewardVideoAd.RewardAdInteractionListener interactionListener;

  private boolean activityContext;

  /**
   * Guards doReward so each show reports at most one reward outcome; showRewardAd resets it.
   */
  private boolean rewardGiven;

  /**
   * Holds at most the latest cached ad, because it is cleared before each add, and is handed to
   * the next request as the "rewardAd" extra object.
   */
  private List<TTRewardVideoAd> cachedAds = new ArrayList<>();


  /**
   * The app id comes from the line item's server extras, and MobrainHelper.init runs before any
   * request; requestRewardAd later waits on that init through waitForInit.
   */
  public MobrainRewardedVideo(Context context, ILineItem lineItem) {
    super(context, lineItem);

    this.hostContext = context;
    this.lineItem = lineItem;
    String appId = MobrainHelper.getAppId(lineItem.getServerExtras());
    MobrainHelper.init(context, appId);

    activityContext = context instanceof Activity;
    LogUtil.e(TAG, "MobrainRewardedVideo create mIsActivityContext= " + activityContext);
    if (activityContext) {
      adNative = TTAdSdk.getAdManager().createAdNative((Activity) context);

      adLoadListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
          LogUtil.e(TAG, "onError, code=" + code + ", msg=" + message);
          // Load errors go to the bid listener or the ad listener depending on header-bidding
          // mode, matching where success is reported.
          if (lineItem.isHeaderBidding()) {
            getHeaderBiddingListener().onBidFailed(MobrainHelper.getAdError(code, message));
          } else {
            getAdListener().onAdFailedToLoad(MobrainHelper.getAdError(code, message));
          }
        }

        // Only the cached callback that carries the ad marks success; this callback and the
        // no-argument cached one just log.
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
          LogUtil.d(TAG, "onRewardVideoAdLoad");
        }

        @Override
        public void onRewardVideoCached() {
          LogUtil.d(TAG, "onRewardVideoCached");
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
          LogUtil.d(TAG, "onRewardVideoCached with params");
          rewardVideoAd = ad;
          // The list is cleared first so it never holds a stale ad next to the new one.
          cachedAds.clear();
          cachedAds.add(rewardVideoAd);
          if (lineItem.isHeaderBidding()) {
            // The eCPM falls back to 0.0 when the SDK returns no value or a non-numeric one:
            // "12.5" bids 12.5, while null hits the NullPointerException and bids 0.0.
            double ecpm = 0.0D;
            try {
              ecpm = Double.parseDouble(ad.getMediationManager().getShowEcpm().getEcpm());
            } catch (NumberFormatException | NullPointerException e) {
              //ignore this case
            }
            getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(ecpm).build());
          } else {
            getAdListener().onAdLoaded();
          }
        }
      };

      interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
          LogUtil.d(TAG, "onRewardedAdShow");
          try {
            String requestId = rewardVideoAd.getMediationManager()
                .getShowEcpm().getRequestId();
            getLineItem().updateADNRequestId(requestId);
            LogUtil.d(TAG,"onAdShow requestId = " + requestId);
          } catch (NullPointerException e) {
            //ignore this case.
          }

          // Stays empty unless every step of the passback decode succeeds; any exception there is
          // only printed.
          String uri = "";
          try {
            Map<String, String> customData = rewardVideoAd.getMediationManager().getShowEcpm().getCustomData();
            // A missing "pangle" entry becomes an empty string, so decrypt is still called and any
            // failure falls into the catch below.
            String passback = customData.get("pangle")!= null ? customData.get("pangle") : "";
            byte[] bytes = GzipUtil.decompress(CryptoUtil.decrypt(passback, hostContext));

            String jsonText = new String(bytes);
            // The JSON is parsed only for non-empty text; optString returns an empty string when
            // "rwvv_id" is absent.
            if (!TextUtils.isEmpty(jsonText)) {
              JSONObject json = new JSONObject(jsonText);

              uri = json.optString("rwvv_id");
              LogUtil.d(TAG, "onRewardedAdShow rwvv_id: " + uri);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          // Must run before onRewardArrived, which reads the secondary line item to pick the
          // serving network.
          setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG,
              rewardVideoAd.getMediationManager(), uri));

          getAdListener().onAdShown();
        }

        @Override
        public void onAdVideoBarClick() {
          LogUtil.d(TAG, "onAdVideoBarClick");
          getAdListener().onAdClicked();
        }

        @Override
        public void onAdClose() {
          LogUtil.d(TAG, "onRewardedAdClosed");
          getAdListener().onAdClosed();
        }

        @Override
        public void onVideoComplete() {
          LogUtil.d(TAG, "onVideoComplete");
          getAdListener().onVideoCompleted();
        }

        @Override
        public void onVideoError() {
          LogUtil.e(TAG, "onVideoError" + ", " + "error is : " + "unknown");
          // A playback error is reported to the host as a close.
          getAdListener().onAdClosed();
        }

        // Records the server error code, then chooses one outcome in fixed order: the network
        // check, then a present bundle, then a missing bundle. For example, with a null bundle and
        // no secondary line item, "" is recorded, network stays UNKNOWN, and unless
        // isNetworkEnabled(UNKNOWN) is true the result is onRewardFailed(18).
        @Override
        public void onRewardArrived(boolean verify, int rewardType, Bundle bundle) {
          String errorCode = "";
          try {
            if (bundle != null) {
              // Concatenation onto "" turns whatever getServerErrorCode returns into a string, so
              // a null result becomes "null".
              errorCode = errorCode + new RewardBundleModel(bundle).getServerErrorCode();
            }
            getLineItem().updateADNErrorCode(errorCode);
            LogUtil.d(TAG, "onRewardArrived errorCode = " + errorCode);
          } catch (NullPointerException e) {
            //ignore this case.
          }

          // Defaults to UNKNOWN when onAdShow has not set a secondary line item.
          Network network = Network.UNKNOWN;
          if (getSecondaryLineItem() != null) {
            network = getSecondaryLineItem().getNetwork();
          }
          Global global = WelsaLinAds.getDefault().getGlobal();
          if (global != null && network != null && global.isNetworkEnabled(network)) {
            LogUtil.d(TAG, "isImpBlockNetwork");
            doReward(false, null, impBlockErrorCode);
          } else if (bundle != null) {
            RewardBundleModel rewardBundleModel = new RewardBundleModel(bundle);
            LogUtil.d(TAG, "onRewardVerify: " + verify
                + ", name: " + rewardBundleModel.getRewardName()
                + ", amount: " + rewardBundleModel.getRewardAmount());
            // The reward amount is narrowed to int by the cast; when verify is false the item is
            // dropped and defaultRewardCode is reported instead.
            doReward(verify, new RewardedVideoAd.RewardItem(rewardBundleModel.getRewardName(), (int) rewardBundleModel.getRewardAmount()), defaultRewardCode);
          } else {
            LogUtil.e(TAG, "onRewardVerify: rewardItem is null");
            doReward(false, null, missingRewardCode);
          }
        }

        // Rewards are reported only through onRewardArrived; this callback does nothing.
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String s) {

        }

        @Override
        public void onSkippedVideo() {
          LogUtil.d(TAG, "onSkippedVideo");

        }

        // Synchronized so that concurrent callbacks cannot both pass the rewardGiven check; the
        // first call wins until showRewardAd resets the flag.
        private synchronized void doReward(boolean rewardVerify, RewardedVideoAd.RewardItem rewardItem, int onFailedCode) {
          //防止多次调用 onReward
          if (rewardGiven) {
            return;
          }

          LogUtil.d(TAG, "doReward, rewardVerify: " + rewardVerify + ", rewardItem: " + rewardItem);
          rewardGiven = true;
          if (rewardVerify) {
            getAdListener().onRewarded(rewardItem);
          } else {
            getAdListener().onRewardFailed(onFailedCode);
          }
        }
      };
    }
  }

  @Override
  public Object getNetworkAd() {
    return rewardVideoAd;
  }

  @Override
  public String getNetworkSdkVersion() {
    return MobrainHelper.getSdkVersion();
  }

  /**
   * With no loaded ad this returns an empty RewardedVideoData; otherwise SDK types 2, 3 and 5 map
   * to BROWSER, LANDING_PAGE and DIAL, and every other value maps to UNKNOWN.
   */
  @Override
  public RewardedVideoData getRewardedVideoData() {
    RewardedVideoData contentInfo = new RewardedVideoData();

    if (rewardVideoAd != null) {
      int type = rewardVideoAd.getInteractionType();

      AdContentInfo.InteractionType interactionType = AdContentInfo.InteractionType.UNKNOWN;

      if (type == 2) {
        interactionType = AdContentInfo.InteractionType.BROWSER;
      } else if (type == 3) {
        interactionType = AdContentInfo.InteractionType.LANDING_PAGE;
      } else if (type == 5) {
        interactionType = AdContentInfo.InteractionType.DIAL;
      }

      LogUtil.d(TAG, "InteractionType: " + interactionType);

      contentInfo.setInteractionType(interactionType);
    }

    return contentInfo;
  }

  /**
   * A bid is a full ad request; the outcome arrives through onBidSuccess or onBidFailed, and the
   * loaded ad is kept for the later loadAd.
   */
  @Override
  public void headerBidding() {
    requestRewardAd();
  }

  @Override
  public boolean isReady() {
    // Ready needs a loaded ad whose mediation manager exists and itself reports ready; a destroyed
    // or expired ad fails the last check.
    return rewardVideoAd != null && rewardVideoAd.getMediationManager() != null && rewardVideoAd.getMediationManager().isReady();
  }

  @Override
  public void loadAd() {
    // In header-bidding mode no new request is made; the ad from headerBidding is either ready now
    // or the load fails with INTERNAL_ERROR.
    if(lineItem.isHeaderBidding()){
      LogUtil.d(TAG, "loadAd_headerBidding");
      if (isReady()) {
        LogUtil.d(TAG, "Ad is ready");
        getAdListener().onAdLoaded();
      } else {
        LogUtil.d(TAG, "Ad not ready.");
        getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
      }
    } else {
      requestRewardAd();
    }
  }

  @Override
  public void show(@Nullable Activity activity) {
    // A null activity only logs, so the host receives no callback for that show attempt.
    if (activity != null) {
      showRewardAd(activity);
    } else {
      LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
    }
  }

  @Override
  public String getMediationVersion() {
    return "5.6.2.8.2";
  }

  @Override
  public void destroy() {
    // cachedAds is cleared only when a mediation manager existed to destroy.
    if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
      rewardVideoAd.getMediationManager().destroy();
      cachedAds.clear();
    }
  }

  /**
   * The Activity check runs inside the init callback, so a non-Activity context is reported
   * asynchronously through the same listener that load errors use.
   */
  private void requestRewardAd() {
    MobrainHelper.waitForInit(new TTAdSdk.Callback() {
      @Override
      public void success() {
        if (!activityContext) {
          if (lineItem.isHeaderBidding()) {
            getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
          } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
          }

          return;
        }

        boolean isMuted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + isMuted);
        int rewardedVideoMode = MobrainHelper.getRewardedVideoMode(lineItem.getServerExtras());
        boolean expressAd = rewardedVideoMode == 1;
        LogUtil.d(TAG, "Mode: " + (expressAd ? "Express" : "Native"));
        // Server-extras orientation 1 selects vertical (slot orientation 1); any other value
        // selects horizontal (slot orientation 2).
        boolean verticalOrientation = MobrainHelper.getOrientation(lineItem.getServerExtras()) == 1;
        LogUtil.d(TAG, "Orientation: " + (verticalOrientation ? " Vertical" : "Horizontal"));

        MediationAdSlot.Builder mediationBuilder = new MediationAdSlot.Builder();
        mediationBuilder.setMuted(isMuted);
        // Bid notification is turned on for this slot in the mediation SDK.
        mediationBuilder.setBidNotify(true);

        // Each group of network-specific extras is in its own try, so an exception while building
        // one group skips only that group and the load still proceeds.
        try {

          mediationBuilder
              .setExtraObject("key_gdt_down_app_config_policy",
                  MobrainHelper.getBaiduDownloadAppConfirmPolicy())
              .setExtraObject("key_gdt_video_option",
                  new VideoOption.Builder()
                      .setAutoPlayMuted(isMuted)
                      .setDetailPageMuted(isMuted)
                      .setAutoPlayPolicy(1)
                      .build());
        } catch (Exception ignore) {
        }
        try {
          mediationBuilder
              .setExtraObject("key_baidu_down_app_config_policy",
                  MobrainHelper.getBaiduDownloadAppConfirmPolicy())
              .setExtraObject("key_baidu_cache_video_only_wifi", false)
              .setExtraObject("key_baidu_show_dialog_on_skip", true)
              .setExtraObject("key_baidu_use_reward_countdown", true)
              .setExtraObject("key_baidu_request_parameters",
                  new RequestParameters.Builder()
                      .downloadAppConfirmPolicy(MobrainHelper.getBaiduDownloadAppConfirmPolicy())
                      .build());
        } catch (Exception ignore) {
        }
        // One report string is attached under every network key below, so each adapter receives
        // the same passback.
        String extraPassback = AdConfigManager.getInstance().buildCachedLineItemReport(hostContext, lineItem,
            MobrainRewardedVideo.this);

        String codeId = MobrainHelper.getCodeId(lineItem.getServerExtras());
        LogUtil.d(TAG, "codeid = " + codeId);

        // orientation: 1 = vertical, 2 = horizontal
        AdSlot.Builder builder = new AdSlot.Builder()
            .setCodeId(codeId)
            .setOrientation(verticalOrientation ? 1 : 2)
            .setMediationAdSlot(mediationBuilder
                .setExtraObject("rewardAd", cachedAds)
                .setExtraObject("pangle", extraPassback)
                .setExtraObject("gdt", extraPassback)
                .setExtraObject("ks", extraPassback)
                .setExtraObject("baidu", extraPassback)
                .setExtraObject("sigmob", extraPassback)
                .setExtraObject("admob", extraPassback)
                .setExtraObject("mintegral", extraPassback)
                .setExtraObject("unity", extraPassback)
                .build());

        // Both Exception and Error are caught, so a failed OpenUDID lookup leaves the slot without
        // a user id instead of aborting the request.
        try {
          builder.setUserID(OpenUDIDClient.getOpenUDID(hostContext));
        } catch (Exception | Error ignore) {
          ignore.printStackTrace();
        }

        adSlot = builder.build();
        // Results arrive on adLoadListener, which stores the ad and reports success or failure.
        adNative.loadRewardVideoAd(adSlot, adLoadListener);
      }

      @Override
      public void fail(int code, String msg) {
        if (lineItem.isHeaderBidding()) {
          getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("init fail, code: " + code + ", msg: " + msg));
        } else {
          getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("init fail, code: " + code + ", msg: " + msg));
        }
      }
    });
  }


  private void showRewardAd(Activity activity) {
    // The flag is reset before the listener is attached, so a replayed ad can report a reward
    // again while duplicate callbacks within one show are still ignored.
    rewardGiven = false;
    rewardVideoAd.setRewardAdInteractionListener(interactionListener);
    rewardVideoAd.showRewardVideoAd(activity);
  }
}
