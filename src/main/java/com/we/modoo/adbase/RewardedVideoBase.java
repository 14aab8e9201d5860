/*
 * Wraps a network's rewarded video ad in shared show, tracking and reward logic. Subclasses supply
 * `show(Activity)` and feed network events into the `RewardedVideoAdListener` built in the
 * constructor, which routes them to the notify methods. `innerShow` posts the show onto a
 * main-looper handler, arms a timeout message that consumes the ad if no close arrives, and
 * registers a lifecycle listener that sums time spent in matching activities to report a short
 * display. Rewards pass through `RewardVerifier` before `notifyRewarded` attaches the token
 * fetched at show time, keyed by request id. `notifyAdLoaded` resets the once-per-load tracking
 * flags.
 */
package com.we.modoo.adbase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.we.modoo.ad.toast.RewardToastHelper;
import com.we.modoo.ad.toast.RewardVerifier;
import com.we.modoo.listener.RewardedAdListener;
import com.we.modoo.lifecycle.LifecycleManager;
import com.we.modoo.adconfig.AdConfigManager;
import com.we.modoo.ad.toast.ToastKeywordFilter;
import com.we.modoo.util.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 激励广告的抽象类
 *
 */
public abstract class RewardedVideoBase extends BaseAdLoader {

    /**
     * Message code for the show timeout, handled in `UiHandler`.
     */
    private static final int MSG_SHOW_TIMEOUT = 4098;
    /**
     * Seconds; `innerShow` multiplies by 1000, so 180 becomes a 180000 ms delay.
     */
    private static final int MAX_SHOW_TIME = 180;

    /**
     * Set when `innerShow` starts a show and cleared on close, on timeout, or when showing throws;
     * while true, further `innerShow` calls return at once.
     */
    private boolean mIsShowing;

    /**
     * Runs on the main looper and holds this object only weakly, so a pending timeout message does
     * not keep the ad reachable.
     */
    private Handler mUIHandler = new UiHandler(this);
    /**
     * Maps request id to reward token as delivered by the verifier's token callback;
     * `notifyRewarded` reads it with `getLineItemRequestId()`.
     */
    private Map<String, String> mRewardTokenMap = new HashMap<>();
    /**
     * Generated once per instance, so `generateLineItemRequestId` gives the same id on every load
     * of this object.
     */
    private String mRwvvId = UUID.randomUUID().toString().toLowerCase();
    /**
     * Cleared when the ad is shown and filled from the token map when a verified reward arrives;
     * returned by `getTId`.
     */
    private String mCurrentTId;

    /**
     * Filled lazily by `innerGetRewardedVideoData` and then reused.
     */
    private RewardedVideoData mRewardedVideoData;

    public RewardedVideoBase(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // Bridge from network callbacks to this class's notify methods; subclasses obtain it via
        // `getListener`.
        this.mAdListener = new RewardedVideoAdListener() {
            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                // Reports whether `onRewarded` fired during this show, then resets it so the next
                // show starts unrewarded.
                notifyAdClosed(isReceivedReward);
                isReceivedReward = false;
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdLoadFailed(error);
            }

            @Override
            public void onAdLoaded() {
                // Load success goes through `checkSkipAdAndNotifyResult` rather than straight to
                // `notifyAdLoaded`.
                checkSkipAdAndNotifyResult();
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }

            @Override
            public void onRewardFailed() {
                notifyRewardFailed(0);
            }

            @Override
            public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                // Set as soon as the network reports a reward, before the verifier answers, and
                // read later by `onAdClosed`.
                isReceivedReward = true;
                // The reward reaches the listener only if the verifier approves; otherwise its
                // filter code is forwarded as a reward failure.
                RewardVerifier.checkReward(mContext, mLineItem, getSecondaryLineItem(), new RewardVerifier.ResultCallback() {
                    @Override
                    public void onResult(boolean result, int filterCode) {
                        if (result) {
                            notifyRewarded(rewardItem);
                        } else {
                            notifyRewardFailed(filterCode);
                        }
                    }
                });
            }

            @Override
            public void onVideoCompleted() {
                notifyVideoCompleted();
            }

            @Override
            public void onVideoStarted() {
                notifyVideoStart();
            }

            @Override
            public void onRewardFailed(int sereverCode) {
                // Passes the server code through unchanged, while the no-argument variant sends 0.
                notifyRewardFailed(sereverCode);
            }
        };
    }


    /**
     * 以激励视频id作为广告请求id
     */
    @Override
    public void generateLineItemRequestId() {
        // Every load of this instance uses `mRwvvId` as its request id.
        setLineItemRequestId(mRwvvId);
    }

    /**
     * 已废弃，不执行任何操作
     */
    @Deprecated
    public void show() {

    }

    /**
     * 显示激励广告
     *
     * @param activity 为空时尝试使用 mContext 作为 Activity
     */
    public void innerShow(@Nullable final Activity activity) {

        // Returns silently when not ready or already showing; the caller gets no callback in that
        // case.
        if (!innerIsReady() || mIsShowing) {
            return;
        }

        // Set before posting, so a second call made before the posted runnable runs is rejected.
        mIsShowing = true;

        // All show work runs on the main thread, in posting order.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    // Show-call tracking has its own try, so a tracker failure does not stop the
                    // show.
                    WelsaLinAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                            .setLineItem(mLineItem)
                            .setSecondaryLineItem(getSecondaryLineItem())
                            .setLineItemRequestId(getLineItemRequestId())
                            .setSceneId(mSceneId)
                            .setAdContentInfo(innerGetRewardedVideoData()));
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                try {
                     /* 超过最大展示时间后将广告标记为已消费 */
                    int maxShowTime = getMaxShowTime();
                    // A subclass returning zero or a negative value from `getMaxShowTime` disables
                    // the timeout.
                    if (maxShowTime > 0) {
                        mUIHandler.sendEmptyMessageDelayed(MSG_SHOW_TIMEOUT, maxShowTime * 1000);
                    }

                    setCallShow();
                    listenerAdShowTime();
                    RewardToastHelper.getInstance().register();
                    // Without an activity argument, `mContext` is used if it is an `Activity`;
                    // otherwise the subclass receives null.
                    if (activity != null) {
                        show(activity);
                    } else {
                        Activity activityTmp = null;
                        if (mContext instanceof Activity) {
                            activityTmp = (Activity) mContext;
                        }
                        show(activityTmp);
                    }

                } catch (Exception | Error e) {
                    // A throw during setup or in the subclass show frees the showing flag and
                    // reports a reward failure with code 0, so the caller is not left waiting.
                    e.printStackTrace();
                    mIsShowing = false;
                    notifyRewardFailed(0);
                }
            }
        });

    }

    /**
     * 子类实现显示激励广告
     *
     * @param activity 展示广告所用的 Activity，可能为空
     */
    public abstract void show(@Nullable Activity activity);

    /**
     * Seconds before the show timeout marks the ad consumed; subclasses may override.
     */
    public int getMaxShowTime() {
        return MAX_SHOW_TIME;
    }

    /**
     * Wall-clock ms of the last resume of a matching activity; the start of the interval added on
     * pause.
     */
    private long mLastResumeTime;
    /**
     * Milliseconds summed over matching activities; reset to zero each time `listenerAdShowTime`
     * registers a listener.
     */
    private long mAdShowTime;

    /**
     * These three flags make shown, click and close tracking happen once per load;
     * `notifyAdLoaded` clears them.
     */
    private boolean mHasTrackShown;
    private boolean mHasTrackClick;
    private boolean mHasTrackClose;

    /**
     * Whether `onRewarded` fired during the current show; read and cleared in `onAdClosed`.
     */
    private boolean isReceivedReward;

    /**
     * The listener from the latest `listenerAdShowTime` call; its `onStop` unregisters it through
     * this field.
     */
    private SimpleLifecycleListener mAdShowTimeListener;

    private void listenerAdShowTime() {

        final Global global = WelsaLinAds.getDefault().getGlobal();
        LogUtil.d(TAG, StringDecoder.decode("") + global);
        // With no global config or a non-positive timeout, no duration listener is registered and
        // no short-display report can be sent.
        if (global == null || global.getTimeout() <= 0) {
            LogUtil.e(TAG, StringDecoder.decode(""));
            return;
        }

        mAdShowTime = 0;
        mAdShowTimeListener = new SimpleLifecycleListener() {
            @Override
            public void onCreate(@NonNull Activity activity) {
                super.onCreate(activity);
                LogUtil.d(TAG, StringDecoder.decode("") + activity.getClass().getName());
            }

            @Override
            public void onPause(@NonNull Activity activity) {
                super.onPause(activity);
                LogUtil.d(TAG, StringDecoder.decode("") + activity.getClass().getName());
                // Only activities whose class name passes the keyword filter count toward display
                // time.
                if (!ToastKeywordFilter.containsKeyword(activity.getClass().getName())) {
                    return;
                }
                // Example: a resume at 10000 ms and a pause at 25000 ms add 15000 to
                // `mAdShowTime`; several resume/pause pairs accumulate.
                long showDeffer = System.currentTimeMillis() - mLastResumeTime;
                LogUtil.d(TAG, StringDecoder.decode("") + showDeffer
                        + StringDecoder.decode("") + mAdShowTime
                        + StringDecoder.decode(""));
                mAdShowTime += showDeffer;
                LogUtil.d(TAG, StringDecoder.decode("") + mAdShowTime
                        + StringDecoder.decode(""));
            }

            @Override
            public void onResume(@NonNull Activity activity) {
                super.onResume(activity);
                LogUtil.d(TAG, StringDecoder.decode("") + activity.getClass().getName());
                if (!ToastKeywordFilter.containsKeyword(activity.getClass().getName())) {
                    return;
                }

                mLastResumeTime = System.currentTimeMillis();
                LogUtil.d(TAG, StringDecoder.decode("") + mLastResumeTime);
            }

            @Override
            public void onStop(@NonNull Activity activity) {
                super.onStop(activity);
                // Acts only when a matching activity is finishing, so backgrounding it does not
                // end the measurement.
                if (!ToastKeywordFilter.containsKeyword(activity.getClass().getName()) || !activity.isFinishing()) {
                    return;
                }
                LifecycleManager.getInstance().unregister(mAdShowTimeListener);
                LogUtil.d(TAG, StringDecoder.decode("") + mAdShowTime
                        + StringDecoder.decode("") + global.getTimeout());
                // 展示时长不足时上报错误事件
                Network network = mLineItem.getNetwork();
                String lineItemAdUnitId = mLineItem.getNetworkAdUnitId();
                SecondaryLineItem secondaryLineItem = getSecondaryLineItem();
                // When a secondary line item exists, its network and ad unit id replace the
                // primary ones in the report.
                if (secondaryLineItem != null) {
                    network = secondaryLineItem.getNetwork();
                    lineItemAdUnitId = secondaryLineItem.getAdUnitId();
                }

                // Example: a global timeout of 5000 with `mAdShowTime` 3200 sends a report with
                // code 4003; the `SNEBULAM` network is never reported.
                if (mAdShowTime < global.getTimeout() && network.getNetworkId() != Network.SNEBULAM.getNetworkId()) {
                    LogUtil.d(TAG, StringDecoder.decode(""));
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(StringDecoder.decode(""), 4003);
                        jsonObject.put(StringDecoder.decode(""), String.valueOf(mAdShowTime));
                        jsonObject.put(StringDecoder.decode(""), network.getNetworkId());
                        jsonObject.put(StringDecoder.decode(""), lineItemAdUnitId);

                        // A failed cast or report is caught below and only printed.
                        SdkCore core = (SdkCore) WelsaLinAds.getDefault();
                        core.b().report(jsonObject);
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Each `innerShow` that reaches setup registers a fresh listener.
        LifecycleManager.getInstance().register(mAdShowTimeListener);
    }

    @Override
    public void notifyAdShown() {
        super.notifyAdShown();
        // The first shown callback per load marks the ad shown, requests the reward token,
        // notifies the inner listener and prepares the tip; later ones only log.
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, StringDecoder.decode(""));
            this.setShow();
            // 请求奖励 token
            requestRewardToken();

            if (mInnerAdListener != null) {
                mInnerAdListener.onAdShown(mLineItem.getPlacementId());
            }

            //显示奖励文案
            prepareShowRewardTip();
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
    }

    @Override
    public void notifyAdClicked() {
        super.notifyAdClicked();
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG, StringDecoder.decode(""));
            int displayDuration = 0;
            // Milliseconds since the recorded display time, or 0 if none was recorded; example:
            // display at 1000 and click at 4500 give 3500.
            if (getStatus().getDisplayTime() > 0) {
                displayDuration = (int) (System.currentTimeMillis() - getStatus().getDisplayTime());//广告获取到的现在的时间-展示时间
                LogUtil.d(TAG, StringDecoder.decode("") + displayDuration + StringDecoder.decode(""));
            }
            WelsaLinAdsTracker.getInstance().trackAdClicked(
                    InnerTrackItem.create()
                            .setLineItem(mLineItem)
                            .setSecondaryLineItem(getSecondaryLineItem())
                            .setLineItemRequestId(getLineItemRequestId())
                            .setSceneId(mSceneId)
                            .setAdContentInfo(innerGetRewardedVideoData())
                            .setDuration(displayDuration)
            );
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
        // The inner listener hears every click, while the tracker records only the first per load.
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getPlacementId());
        }
    }

    @Override
    public void notifyAdClosed(boolean isRewarded) {
        super.notifyAdClosed(isRewarded);
        // Removes the pending timeout so it cannot fire after the ad closed.
        mUIHandler.removeMessages(MSG_SHOW_TIMEOUT);

        if (!mHasTrackClose) {
            mHasTrackClose = true;
            LogUtil.d(TAG, StringDecoder.decode(""));
            // Here the duration is only logged, not tracked.
            if (getStatus().getDisplayTime() > 0) {
                int displayDuration = (int) (System.currentTimeMillis() - getStatus().getDisplayTime());//广告获取到的现在的时间-展示时间
                LogUtil.d(TAG, StringDecoder.decode("") + displayDuration + StringDecoder.decode(""));
            }
            // State changes and the inner close callback happen only on the first close per load.
            mIsShowing = false;
            setConsumed();

            if (mInnerAdListener != null) {
                mInnerAdListener.onAdClosed(mLineItem.getPlacementId(), isRewarded);
            }
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError error) {
        super.notifyAdLoadFailed(error);
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getPlacementId(), error);
        }

    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();
        // Cleared so the next show of the newly loaded ad is tracked again.
        this.mHasTrackShown = false;
        this.mHasTrackClick = false;
        this.mHasTrackClose = false;
        notifyAdLoadedImpl();

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getPlacementId());
        }

        // Drops the toast-helper registration that `innerShow` made.
        RewardToastHelper.getInstance().unregister();
    }

    /**
     * 奖励校验通过后通知发放奖励
     *
     * @param rewardItem 奖励内容
     */
    private void notifyRewarded(RewardedVideoAd.RewardItem rewardItem) {
        // If the token request has not answered yet, the lookup yields null and the tid stays
        // null.
        mCurrentTId = mRewardTokenMap.get(getLineItemRequestId());
        LogUtil.d(TAG, StringDecoder.decode("") + rewardItem + StringDecoder.decode("") + mCurrentTId);
        mLineItem.setTid(mCurrentTId);
        mLineItem.setExtraData(AdConfigManager.getInstance().buildLineItemReport(mContext, mLineItem, this));

        if (mInnerAdListener != null) {
            ((RewardedAdListener) mInnerAdListener).onUserEarnedReward(mLineItem, rewardItem);
        }
    }

    private void notifyVideoStart() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        if (mInnerAdListener != null) {
            ((RewardedAdListener) mInnerAdListener).onVideoAdStarted(mLineItem.getPlacementId());
        }
    }

    private void notifyVideoCompleted() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        if (mInnerAdListener != null) {
            ((RewardedAdListener) mInnerAdListener).onVideoAdEnded(mLineItem.getPlacementId());
        }
    }

    private void notifyRewardFailed(int filterCode) {
        LogUtil.d(TAG, StringDecoder.decode(""));
        if (mInnerAdListener != null) {
            ((RewardedAdListener) mInnerAdListener).onRewardedFailedToShow(mLineItem, filterCode);
        }
    }

    private void requestRewardToken() {
        // Clears any earlier tid so a reward in this show cannot reuse an older token.
        mCurrentTId = null;
        mLineItem.setTid(mCurrentTId);
        AdContentInfo adContentInfo = getAdContentInfo();
        // The interaction type falls back to `UNKNOWN` when no content info exists.
        RewardVerifier.sendReport(
                mContext,
                mLineItem,
                getSecondaryLineItem(),
                getLineItemRequestId(),
                adContentInfo != null ? adContentInfo.getInteractionType() : AdContentInfo.InteractionType.UNKNOWN,
                new RewardVerifier.TokenCallback() {
                    @Override
                    public void onToken(String rId, String tId) {
                        // Stored under the `rId` the verifier returns; `notifyRewarded` looks up
                        // the current request id.
                        mRewardTokenMap.put(rId, tId);
                    }
                });
    }

    //RewardToastHelper
    private void prepareShowRewardTip() {

        // The reward tip is shown only when the helper matches the network and cap config.
        if (RewardToastHelper.getInstance().matchesNetwork(mLineItem.getNetwork(), mLineItem.getAdUnitImpl().getCapConfig(), this)) {
            RewardToastHelper.getInstance().checkAndShow(mLineItem.getNetwork(), mLineItem.getAdUnitImpl().getCapConfig(), this);
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * Default returns empty data; subclasses override to fill in details.
     */
    public RewardedVideoData getRewardedVideoData() {
        return new RewardedVideoData();
    }

    public RewardedVideoData innerGetRewardedVideoData() {
        // Built once: a throwing or null `getRewardedVideoData` falls back to empty data, and a
        // failure to attach the network ad is ignored.
        if (this.mRewardedVideoData == null) {
            RewardedVideoData data;
            try {
                data = this.getRewardedVideoData();
            } catch (Exception | Error e) {
                data = null;
            }
            if (data == null) {
                data = new RewardedVideoData();
            }

            try {
                data.setNetworkAd(getNetworkAd());
            } catch (Exception | Error e) {
                // 获取广告对象失败时忽略
            }

            this.mRewardedVideoData = data;
        }
        return this.mRewardedVideoData;
    }

    public String getRwvvId() {
        return mRwvvId;
    }

    public String getTId() {
        return mCurrentTId;
    }

    @Override
    public RewardedVideoAdListener getListener() {
        return (RewardedVideoAdListener) this.mAdListener;
    }

    public static class UiHandler extends Handler {

        /**
         * Weak, so the handler never extends the ad's lifetime.
         */
        public WeakReference<RewardedVideoBase> adReference;

        public UiHandler(RewardedVideoBase rewardedLoader) {
            super(Looper.getMainLooper());
            adReference = new WeakReference<>(rewardedLoader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RewardedVideoBase ad = adReference.get();
            // Messages for an ad that has already been collected are dropped.
            if (ad == null) {
                return;
            }
            switch (msg.what) {

                case MSG_SHOW_TIMEOUT:
                    LogUtil.d(ad.TAG, StringDecoder.decode("") + ad.getMaxShowTime() + StringDecoder.decode(""));
                    // A timeout marks the ad consumed and frees the showing flag but sends no
                    // close callback.
                    ad.setConsumed();
                    ad.mIsShowing = false;
                    break;

            }

        }
    }


    @Override
    public int getMaxLoadTime() {
        // Fixed value for all rewarded subclasses that do not override it.
        return 60;
    }
}
