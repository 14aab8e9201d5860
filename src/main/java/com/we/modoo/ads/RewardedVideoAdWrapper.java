/*
 * Loads and shows rewarded video ads through the mediation loader and relays playback and reward
 * events to the app. createAdapter makes adapters for rewarded-video line items only; showAd plays
 * the ready one. The RewardedAdListener callbacks are forwarded on the UI thread to either the
 * legacy listener or the newer one, which also receives the line item. The legacy listener takes
 * priority whenever both are set.
 */
package com.we.modoo.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomRewardedVideo;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.RewardedVideoBase;
import com.we.modoo.adloader.AdLoader;
import com.we.modoo.adloader.AdLoader2;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.listener.RewardedAdListener;
import com.we.modoo.util.StringDecoder;

public class RewardedVideoAdWrapper extends BaseAd<RewardedVideoBase> implements RewardedAdListener {

    public RewardedVideoAdWrapper(Context context) {
        super(context);
    }

    @Override
    public AdType getAdType() {
        return AdType.RewardedVideo;
    }

    @Nullable
    public RewardedVideoAd.RewardItem getRewardItem() {
        // Returns null until an ad unit is set; otherwise the unit's configured reward.
        return mAdUnit != null ? mAdUnit.getRewardItem() : null;
    }

    /**
     * 显示广告
     */
    public void showAd(final Activity activity, final String sceneId) {
        // The ad is shown only when an adapter is ready; otherwise this call just reports the show
        // attempt.
        RewardedVideoBase adapter = getReadyAdapter();
        if (adapter != null) {
            LogUtil.d(TAG, StringDecoder.decode("") + sceneId);
            adapter.setSceneId(sceneId);
            adapter.innerShow(activity);
        }
        // Reported after the show attempt, and also when the adapter is null.
        reportAdUnitCallShow(adapter, sceneId);
    }

    @Override
    public @NonNull
    AdLoader.AdResult createAdapter(MediationLineItem lineItem) {
        AdLoader.AdResult result = new AdLoader.AdResult<>();

        if (lineItem.getAdType() == AdType.RewardedVideo) {

            // The impression cap is checked first, then the pacing interval, and no adapter is
            // created when either limit applies.
            if (AdDisplayLimiter.getInstance().isLimitReached(lineItem)) {
                result.error = AdError.OVER_IMP_CAP().appendError(lineItem.getConfigA().toString());
            } else if (AdDisplayLimiter.getInstance().isIntervalLimited(lineItem)) {
                result.error = AdError.IN_IMP_PACE().appendError(lineItem.getConfigB().toString());
            } else {
                AdController customAdapter = AdapterFactory.create(mContext, lineItem);
                if (customAdapter instanceof CustomRewardedVideo) {
                    result.value = customAdapter;
                    // 注入网络配置信息
                    CustomRewardedVideo rewardedVideo = (CustomRewardedVideo) customAdapter;
                    rewardedVideo.setNetworkConfigs(mNetworkConfigs);
                    rewardedVideo.setAdConfig(mAdConfig);
                    // Line items are matched to this network by comparing network ids, and only
                    // those adapters get the extra flag.
                    if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
                        rewardedVideo.setIsWelsaLinM(true);
                    }
                } else {
                    // A null factory result also fails the type check and lands here.
                    result.error = AdError.INVALID_REQUEST().appendError(StringDecoder.decode("") + lineItem.getNetworkUnitId() + StringDecoder.decode("") + StringDecoder.decode(customAdapter != null ? "" : ""));
                }
            }

        } else {
            result.error = AdError.INVALID_REQUEST().appendError(StringDecoder.decode("") + lineItem.getAdType().getName() + StringDecoder.decode(""));
        }
        return result;
    }

    @Override
    public void onRewardedFailedToShow(final MediationLineItem lineItem, int code) {
        // Each callback runs on the UI thread and catches any Exception or Error thrown by app
        // code, so a failing listener cannot break the caller.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The legacy listener takes priority; the newer listener is called only when
                    // no legacy one is set.
                    if (mAdListener != null) {
                        ((RewardedVideoAdListener) mAdListener).onRewardFailed();
                    } else if (mNewAdListener != null) {
                        ((BaseRewardedVideoAdListener) mNewAdListener).onRewardFailed(lineItem);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onUserEarnedReward(final MediationLineItem lineItem, final RewardedVideoAd.RewardItem rewardItem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 如果是可奖励的
                    RewardedVideoAd.RewardItem reward;
                    // A unit marked rewardable reports its own configured reward; otherwise the
                    // reward from the network adapter is passed on.
                    if (mAdUnit.isRewardable()) {
                        reward = mAdUnit.getRewardItem();

                    } else {
                        // 取具体网络平台的奖励
                        reward = rewardItem;
                    }
                    // A null reward is logged as an empty string and still forwarded as null.
                    LogUtil.d(TAG, StringDecoder.decode("") + (reward != null ? reward.toString() : ""));
                    if (mAdListener != null) {
                        ((RewardedVideoAdListener) mAdListener).onRewarded(reward);
                    } else if (mNewAdListener != null) {
                        ((BaseRewardedVideoAdListener) mNewAdListener).onRewarded(lineItem, reward);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVideoAdStarted(final String lineItemId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdListener != null) {
                        ((RewardedVideoAdListener) mAdListener).onVideoStarted();
                    } else if (mNewAdListener != null) {
                        // The line item is looked up by id only for the newer listener, because
                        // the legacy callback takes no line item.
                        MediationLineItem lineItem = mAdUnit.findLineItemById(lineItemId);
                        ((BaseRewardedVideoAdListener) mNewAdListener).onVideoStarted(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVideoAdEnded(final String lineItemId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdListener != null) {
                        ((RewardedVideoAdListener) mAdListener).onVideoCompleted();
                    } else if (mNewAdListener != null) {
                        // Looked up the same way as in onVideoAdStarted and wrapped by
                        // generateCallbackLineItem before it is passed on.
                        MediationLineItem lineItem = mAdUnit.findLineItemById(lineItemId);
                        ((BaseRewardedVideoAdListener) mNewAdListener).onVideoCompleted(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setMediatorListener(AdLoader2<RewardedVideoBase> adLoader) {
        // The loader's events are delivered to this wrapper, which forwards them through the
        // callbacks above.
        adLoader.setEventListener(this);
    }

}
