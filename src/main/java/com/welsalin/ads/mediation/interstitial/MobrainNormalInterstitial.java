/*
 * Adapts a full-screen video ad from the TTAdSdk mediation layer to the BaseInterstitial contract.
 * The constructor sets up the SDK and one load listener, but only when it is given an Activity.
 * loadFullScreenVideo waits for SDK init, builds an ad slot from server extras and ad config, and
 * loads with that listener. The cached callback stores the ad in fullScreenVideoAd, which isReady,
 * show, getInterstitialData, getNetworkAd and destroy all read. For header-bidding line items,
 * headerBidding() does the load and reports an eCPM bid, and a later loadAd() only reports whether
 * the cached ad is ready; otherwise loadAd() itself loads and reports to the ad listener.
 */
package com.welsalin.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.IMediationInterstitialFullAdListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.qq.e.ads.cfg.VideoOption;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.InterstitialData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.mediation.helper.MobrainHelper;

public class MobrainNormalInterstitial extends BaseInterstitial {
	private TTAdNative ttAdNative;
	private TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener;
	/**
	 * Stays false when the constructor returns early; loadFullScreenVideo checks it so that a load
	 * on a non-Activity context fails through the listeners instead of touching the unset
	 * ttAdNative.
	 */
	private boolean isActivityContext;
	private Context appContext;
	private TTFullScreenVideoAd fullScreenVideoAd;
	private ILineItem lineItem;
	
	public MobrainNormalInterstitial(final Context context, final ILineItem lineItem, AdListener adListener, HeaderBiddingListener headerBiddingListener) {
		super(context, lineItem, adListener, headerBiddingListener);
		this.lineItem = lineItem;
		// On the non-Activity branch the constructor returns before SDK init, so ttAdNative and
		// fullScreenVideoAdListener stay null.
		if (context instanceof Activity) {
			appContext = context.getApplicationContext();
			isActivityContext = true;
		} else {
			LogUtil.e(TAG, "Context is not Activity");
			return;
		}
		MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
		ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
		fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				LogUtil.e(TAG,  "onFullVideoLoadFail, " + MobrainHelper.getAdErrorDesc(code, message));
				// Each failure goes to exactly one listener: the bid listener for header-bidding
				// line items, otherwise the ad listener.
				if (MobrainNormalInterstitial.this.lineItem.isHeaderBidding()) {
					getHeaderBiddingListener().onBidFailed(MobrainHelper.getAdError(code, message));
				} else {
					getAdListener().onAdFailedToLoad(MobrainHelper.getAdError(code, message));
				}
			}
			
			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
				LogUtil.d(TAG,  "onFullVideoAdLoad");
			}
			
			@Override
			public void onFullScreenVideoCached() {
				LogUtil.d(TAG, "InterstitialFull onFullScreenVideoCached");
			}
			
			@Override
			public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
				LogUtil.d(TAG, "onFullVideoCached");
				// Stored before any listener is notified, so a listener that calls isReady() or
				// show() from inside the callback sees the ad.
				fullScreenVideoAd = ad;
				if (MobrainNormalInterstitial.this.lineItem.isHeaderBidding()) {
					// Falls back to 0 when the mediation manager or its show eCPM is null or the
					// eCPM string does not parse; for example "12.5" bids 12.5, while "abc" bids
					// 0.
					double ecpm = 0;
					try {
						ecpm = Double.parseDouble(ad.getMediationManager().getShowEcpm().getEcpm());
					} catch (NumberFormatException | NullPointerException ignored) {
					}
					getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(ecpm).build());
				} else {
					getAdListener().onAdLoaded();
				}
			}
		};
	}
	
	@Override
	public void destroy() {
		// Does nothing when no ad has been cached; otherwise releases the ad through its mediation
		// manager.
		if (fullScreenVideoAd != null && fullScreenVideoAd.getMediationManager() != null) {
			fullScreenVideoAd.getMediationManager().destroy();
		}
	}
	
	@Override
	public InterstitialData getInterstitialData() {
		InterstitialData interstitialData = new InterstitialData();
		// With no cached ad, the returned data carries no interaction type.
		if (fullScreenVideoAd != null) {
			int interactionType = fullScreenVideoAd.getInteractionType();
			AdContentInfo.InteractionType type = AdContentInfo.InteractionType.UNKNOWN;
			// Network interaction codes: 2 browser, 3 landing page, 5 dial
			if (interactionType == 2) {
				type = AdContentInfo.InteractionType.BROWSER;
			} else if (interactionType == 3) {
				type = AdContentInfo.InteractionType.LANDING_PAGE;
			} else if (interactionType == 5) {
				type = AdContentInfo.InteractionType.DIAL;
			}
			LogUtil.d(TAG,"InteractionType: " + type);
			interstitialData.setInteractionType(type);
		}
		return interstitialData;
	}
	
	@Override
	public Object getNetworkAd() {
		return fullScreenVideoAd;
	}
	
	@Override
	public void headerBidding() {
		loadFullScreenVideo();
	}
	
	@Override
	public boolean isReady() {
		// Short-circuits left to right, so a missing ad or manager yields false rather than
		// throwing.
		return fullScreenVideoAd != null && fullScreenVideoAd.getMediationManager() != null && fullScreenVideoAd.getMediationManager().isReady();
	}
	
	@Override
	public void loadAd() {
		// In header bidding the request was already made by headerBidding(); loadAd() makes no new
		// request and only turns the cached result into loaded or failed. If headerBidding() has
		// not finished caching an ad, this reports "Ad not Ready".
		if (lineItem.isHeaderBidding()) {
			LogUtil.d(TAG, "loadAd_headerBidding");
			if (isReady()) {
				LogUtil.d(TAG, "Ad is ready");
				getAdListener().onAdLoaded();
			} else {
				LogUtil.d(TAG, "Ad not ready.");
				getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
			}
		} else {
			loadFullScreenVideo();
		}
	}
	
	@Override
	public void show(Context context) {
		// The interaction listener is attached on each show, just before showing, so the ad's
		// events reach this instance's listeners.
		if (context instanceof Activity) {
			fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new IMediationInterstitialFullAdListener() {
				@Override
				public void onAdClose() {
					LogUtil.d(TAG, "onFullVideoAdClosed");
					getAdListener().onAdClosed();
				}
				
				@Override
				public void onAdLeftApplication() {
					LogUtil.d(TAG, "onAdLeftApplication");
				}
				
				@Override
				public void onAdOpened() {
					LogUtil.d(TAG, "onAdOpened");
				}
				
				@Override
				public void onAdShow() {
					LogUtil.d(TAG, "onFullVideoAdShow");
					// If any step of the request-id lookup is null, the line item keeps its
					// previous request id and the show is still reported.
					try {
						String requestId = fullScreenVideoAd.getMediationManager().getShowEcpm().getRequestId();
						lineItem.updateADNRequestId(requestId);
						LogUtil.d(TAG ,"onAdShow requestId = " + requestId);
					} catch (NullPointerException e) {
						// ignore
					}
					// The secondary line item is set before onAdShown is reported.
					setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, fullScreenVideoAd.getMediationManager()));
					getAdListener().onAdShown();
					getInterstitialAdListener().onVideoStarted();
				}
				
				@Override
				public void onAdVideoBarClick() {
					LogUtil.d(TAG, "onFullVideoAdClick");
					getAdListener().onAdClicked();
				}
				
				@Override
				public void onInterstitialFullShowFail(int i, String s) {
					LogUtil.e(TAG, "onFullVideoAdShowFail, error is : " + MobrainHelper.getAdErrorDesc(i, s));
					getAdListener().onAdClosed();
				}
				
				@Override
				public void onRewardVerify(Bundle bundle) {
					LogUtil.d(TAG, "onRewardVerify");
				}
				
				// A skip is reported as a completed video, the same as onVideoComplete.
				@Override
				public void onSkippedVideo() {
					LogUtil.d(TAG, "onSkippedVideo");
					getInterstitialAdListener().onVideoCompleted();
				}
				
				@Override
				public void onVideoComplete() {
					LogUtil.d(TAG, "onVideoComplete");
					getInterstitialAdListener().onVideoCompleted();
				}
				
				@Override
				public void onVideoError() {
					// A video error is reported as a close on the interstitial listener, not on
					// getAdListener().
					LogUtil.d(TAG, "onVideoError");
					getInterstitialAdListener().onAdClosed();
				}
			});
			fullScreenVideoAd.showFullScreenVideoAd((Activity) context);
		} else {
			LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
		}
	}
	
	private void loadFullScreenVideo() {
		// All slot building and loading run only after the SDK init callback; an init failure is
		// reported as INVALID_REQUEST with the SDK's code and message.
		MobrainHelper.waitForInit(new TTAdSdk.Callback() {
			@Override
			public void fail(int code, String msg) {
				if (lineItem.isHeaderBidding()) {
					getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("init fail, code: " + code + ", msg: " + msg));
				} else {
					getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("init fail, code: " + code + ", msg: " + msg));
				}
			}
			
			@Override
			public void success() {
				// This check runs after init, so the non-Activity failure arrives through the same
				// asynchronous listener path as other load errors.
				if (! isActivityContext) {
					if (lineItem.isHeaderBidding()) {
						getHeaderBiddingListener().onBidFailed(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
					} else {
						getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
					}
					return;
				}
				boolean muted = getAdConfig().isMuted();
				LogUtil.d(TAG, "AdConfig muted: " + muted);
				int interstitialMode = MobrainHelper.getInterstitialMode(lineItem.getServerExtras());
				boolean isExpressMode = interstitialMode == 2;
				LogUtil.d(TAG, "Mode: " + (isExpressMode ? "Express" : "Native"));
				// Only orientation 1 counts as vertical; any other value, such as 0, becomes slot
				// orientation 2.
				boolean isVertical = MobrainHelper.getOrientation(lineItem.getServerExtras()) == 1;
				LogUtil.d(TAG, "Orientation: " + (isVertical ? " Vertical" : "Horizontal"));
				MediationAdSlot.Builder mediationSlotBuilder = new MediationAdSlot.Builder();
				mediationSlotBuilder.setMuted(muted);
				mediationSlotBuilder.setBidNotify(true);
				// Each group of extras has its own try block, so an exception in one group skips
				// only that group and does not stop the other group or the load.
				try {
					mediationSlotBuilder.setExtraObject("key_gdt_down_app_config_policy", MobrainHelper.getBaiduDownloadAppConfirmPolicy()).setExtraObject("key_gdt_video_option",
							new VideoOption.Builder().setAutoPlayMuted(muted)
									.setDetailPageMuted(muted)
									.setAutoPlayPolicy(1)
									.build());
				} catch (Exception ignored) {
				}
				try {
					mediationSlotBuilder.setExtraObject("key_baidu_down_app_config_policy", MobrainHelper.getBaiduDownloadAppConfirmPolicy());
					mediationSlotBuilder.setExtraObject("key_baidu_cache_video_only_wifi", false);
					mediationSlotBuilder.setExtraObject("key_baidu_show_dialog_on_skip", true);
					mediationSlotBuilder.setExtraObject("key_baidu_use_reward_countdown", true);
					mediationSlotBuilder.setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder().downloadAppConfirmPolicy(MobrainHelper.getBaiduDownloadAppConfirmPolicy()).build());
				} catch (Exception ignored) {
				}
				// Slot orientation: 1 vertical, 2 horizontal
				AdSlot adSlot = new AdSlot.Builder()
						.setCodeId(MobrainHelper.getCodeId(lineItem.getServerExtras()))
						.setOrientation(isVertical ? 1 : 2)
						.setMediationAdSlot(mediationSlotBuilder.build())
						.build();
				// Results arrive on fullScreenVideoAdListener, built in the constructor, which
				// caches the ad and notifies the bid or ad listener.
				ttAdNative.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
			}
		});
	}
}
