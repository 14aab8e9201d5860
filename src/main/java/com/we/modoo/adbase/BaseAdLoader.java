/*
 * Turns each loader request into a call on the adapter, and turns the adapter's answers back into
 * AdStatus changes. A load runs innerLoadAd, which checks canLoad, picks the request id, starts
 * loading and posts a timeout, then calls loadAd; the adapter reports through mAdListener, whose
 * success passes checkSkipAdAndNotifyResult and whose failures, like the timeout, end in
 * notifyAdLoadFailed. Header bidding runs innerHeaderBidding, then headerBidding, then
 * mHeaderBiddingListener, and innerNotifyHeaderBiddingWin or innerNotifyHeaderBiddingLoss closes
 * it. Every inner method catches Exception and Error from the adapter hook, so an adapter fault
 * becomes a failed load or bid, or a false answer.
 */
package com.we.modoo.adbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.lifecycle.LifecycleManager;
import com.we.modoo.listener.AdEventListener;
import com.we.modoo.listener.HeaderBiddingListener2;

import java.util.UUID;

/**
 * Base of every mediation adapter: the loader-facing side of {@link AdController} (load with a timeout,
 * header bidding, readiness, the state kept in {@link AdStatus}) and the adapter-facing side (configs,
 * listeners, the notify hooks the format bases extend).
 * <p>
 * The state names of AdStatus read the other way round: {@code canRequestAd()} is the header-bidding
 * test and {@code checkHeaderBiddingReady()} the load test.
 */
public abstract class BaseAdLoader extends AdController {

    /**
     * getClass gives the runtime class, so each adapter logs, and tags its status, under its own
     * name.
     */
    public String TAG = getClass().getSimpleName();

    public Context mContext;
    public MediationLineItem mLineItem;
    public String mSceneId;
    public AdListener mAdListener;
    public AdEventListener mInnerAdListener;

    /**
     * Set by the loader and null until then, so each use checks it first.
     */
    private HeaderBiddingListener2 mInnerHeaderBiddingListener;
    private final HeaderBiddingListener mHeaderBiddingListener = new HeaderBiddingListener() {
        @Override
        public void onBidSuccess(HeaderBiddingResponse response) {
            // The status is updated before the inner listener hears of the bid, so the loader sees
            // the new state when it is told.
            getStatus().markReady();
            if (mInnerHeaderBiddingListener != null) {
                mInnerHeaderBiddingListener.onHeaderBiddingLoaded(mLineItem.getPlacementId(), response);
            }
        }

        @Override
        public void onBidFailed(AdError error) {
            getStatus().markFailed(error);
            if (mInnerHeaderBiddingListener != null) {
                mInnerHeaderBiddingListener.onHeaderBiddingFailed(mLineItem.getPlacementId(), error);
            }
        }
    };

    private NetworkConfigs mNetworkConfigs;
    private AdConfig mAdConfig;
    private SecondaryLineItem mSecondaryLineItem;
    private boolean mIsWelsaLinM;
    private String mLineItemRequestId;
    private AdStatus mStatus;
    /**
     * Set by setShow and setConsumed and cleared by each innerLoadAd; while it is set,
     * innerIsReady answers false.
     */
    private boolean mShown;
    private LifecycleListener mLifecycleListener;

    /**
     * Bound to the main looper, so the load timeout runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoadTimeout = new Runnable() {
        @Override
        public void run() {
            // Only a load still in progress is failed, so a load that has already ended is not
            // reported twice.
            if (getStatus().isLoading()) {
                LogUtil.e(TAG, "load timed out after " + getMaxLoadTime() + "s");
                notifyAdLoadFailed(AdError.TIMEOUT());
            }
        }
    };

    public BaseAdLoader(Context context, ILineItem lineItem) {
        mContext = context;
        // The cast throws ClassCastException for any other ILineItem.
        mLineItem = (MediationLineItem) lineItem;
        mAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                checkSkipAdAndNotifyResult();
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdLoadFailed(error);
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                // Adapters reporting through this listener always pass false to notifyAdClosed.
                notifyAdClosed(false);
            }
        };
    }

    // ---- what the adapters implement or override ----

    public abstract void loadAd();

    public abstract void destroy();

    /**
     * The hook defaults are ready, bid ready and the no-ops below; innerIsReady and
     * innerIsHeaderBiddingReady check the status before they ask these.
     */
    public boolean isReady() {
        return true;
    }

    public boolean isHeaderBiddingReady() {
        return true;
    }

    public void headerBidding() {
    }

    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
    }

    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
    }

    public LifecycleListener getLifecycleListener() {
        return null;
    }

    /** Registers the adapter's lifecycle listener, if it has one, until {@link #innerDestroy()}. */
    public void registerLifecycleListener() {
        // Kept in a field so innerDestroy unregisters the same object, even if
        // getLifecycleListener would later return another.
        mLifecycleListener = getLifecycleListener();
        LifecycleManager.getInstance().register(mLifecycleListener);
    }

    /**
     * Seconds a load may take before it counts as failed; 0 or less waits for the network.
     */
    public int getMaxLoadTime() {
        // innerLoadAd turns this into milliseconds as a long: 60 becomes 60000.
        return 60;
    }

    // ---- configs and listeners the adapters read ----

    public AdConfig getAdConfig() {
        return mAdConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        mAdConfig = adConfig;
    }

    public NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mNetworkConfigs = networkConfigs;
    }

    public <C> C getNetworkConfig(Class<C> clazz) {
        // Null when no configs were set for this adapter.
        return mNetworkConfigs != null ? mNetworkConfigs.getNetworkConfig(clazz) : null;
    }

    public <C> C getNetworkConfigOrGlobal(Class<C> clazz) {
        if (mNetworkConfigs != null) {
            return mNetworkConfigs.getNetworkConfigOrGlobal(clazz);
        }
        // Without adapter configs, the global config is used.
        return NetworkConfigs.getGlobalNetworkConfig(clazz);
    }

    public AdListener getListener() {
        return mAdListener;
    }

    public HeaderBiddingListener getHeaderBiddingListener() {
        return mHeaderBiddingListener;
    }

    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mSecondaryLineItem = secondaryLineItem;
    }

    public void setIsWelsaLinM(boolean isWelsaLinM) {
        mIsWelsaLinM = isWelsaLinM;
    }

    public void setSceneId(String sceneId) {
        mSceneId = sceneId;
    }

    // ---- AdController: what the loaders call ----

    @Override
    public void setAdListener(AdEventListener adListener) {
        mInnerAdListener = adListener;
    }

    @Override
    public boolean innerLoadAd() {
        if (!canLoad()) {
            // A load that may not start leaves all state untouched.
            return false;
        }
        // Cleared so that the new load can count as ready again.
        mShown = false;
        // Any other load, including one after an expired bid, gets a fresh random id.
        if (!(mLineItem.isHeaderBidding() && getStatus().isReadyAndNotExpired())) {
            // a load after a won bid keeps the bid's request id
            generateLineItemRequestId();
        }
        getStatus().startLoading();
        int maxLoadTime = getMaxLoadTime();
        if (maxLoadTime > 0) {
            // Removing first keeps at most one timeout pending when loads repeat; a time of 0 or
            // less posts none.
            mHandler.removeCallbacks(mLoadTimeout);
            mHandler.postDelayed(mLoadTimeout, maxLoadTime * 1000L);
        }
        try {
            // A throw from loadAd becomes an INTERNAL_ERROR load failure carrying the exception
            // text, and the method still returns true because the load did start.
            loadAd();
        } catch (Exception | Error e) {
            e.printStackTrace();
            notifyAdLoadFailed(AdError.INTERNAL_ERROR().appendError(String.valueOf(e)));
        }
        return true;
    }

    @Override
    public boolean innerIsReady() {
        // A shown ad, or one whose status is not loaded and fresh, is never ready, whatever the
        // adapter's isReady says; an isReady that throws counts as not ready.
        if (mShown || !getStatus().isLoadedAndFresh()) {
            return false;
        }
        try {
            return isReady();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean innerIsHeaderBiddingReady() {
        // A bid is ready only while the status holds it ready and unexpired and the adapter
        // agrees.
        if (!getStatus().isReadyAndNotExpired()) {
            return false;
        }
        try {
            return isHeaderBiddingReady();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean innerHeaderBidding() {
        if (!canHeaderBidding()) {
            return false;
        }
        // Each bid gets a new request id, which the next innerLoadAd keeps while the bid is ready.
        generateLineItemRequestId();
        // The status changes before the adapter runs, so a throw in headerBidding is marked failed
        // through onBidFailed like any failed bid.
        getStatus().startShowing();
        try {
            headerBidding();
        } catch (Exception | Error e) {
            e.printStackTrace();
            mHeaderBiddingListener.onBidFailed(AdError.INTERNAL_ERROR().appendError(String.valueOf(e)));
        }
        return true;
    }

    @Override
    public boolean innerCanHeaderBidding() {
        return canHeaderBidding();
    }

    @Override
    public boolean innerCanLoad() {
        return canLoad();
    }

    public boolean canHeaderBidding() {
        return getStatus().canRequestAd();
    }

    public boolean canLoad() {
        return getStatus().checkHeaderBiddingReady();
    }

    @Override
    public void innerDestroy() {
        // The timeout is removed first so it can't fire on a destroyed adapter; errors from
        // destroy are only printed.
        mHandler.removeCallbacks(mLoadTimeout);
        LifecycleManager.getInstance().unregister(mLifecycleListener);
        try {
            destroy();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public ILineItem getLineItem() {
        return mLineItem;
    }

    @Override
    public String getSceneId() {
        return mSceneId;
    }

    @Override
    public String getLineItemRequestId() {
        return mLineItemRequestId;
    }

    @Override
    public String getAdUnitRequestId() {
        // Null when the line item has no ad unit.
        return mLineItem.getAdUnitImpl() != null ? mLineItem.getAdUnitImpl().getRequestId() : null;
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mSecondaryLineItem;
    }

    @Override
    public String getNetworkSdkVersion() {
        return mLineItem.getNetworkSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return mLineItem.getMediationVersion();
    }

    @Override
    public boolean getIsWelsaLinM() {
        return mIsWelsaLinM;
    }

    /**
     * Synchronized so that two threads asking first can't create two AdStatus objects; mStatus is
     * only reached through here.
     */
    @Override
    public synchronized AdStatus getStatus() {
        if (mStatus == null) {
            mStatus = new AdStatus(mLineItem);
            mStatus.setTag(TAG);
        }
        return mStatus;
    }

    @Override
    public void setHeaderBiddingListener(HeaderBiddingListener2 headerBiddingListener) {
        mInnerHeaderBiddingListener = headerBiddingListener;
    }

    @Override
    public void innerNotifyHeaderBiddingWin(BidWinNotice notice) {
        // Win and loss both finish the status before the adapter hook runs, so a hook that throws
        // can't leave the bid open.
        getStatus().markFinished();
        try {
            notifyHeaderBiddingWin(notice);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void innerNotifyHeaderBiddingLoss(BidLossNotice notice) {
        getStatus().markFinished();
        try {
            notifyHeaderBiddingLoss(notice);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getNetworkAd() {
        return null;
    }

    @Override
    public int compareTo(AdController another) {
        // The ordering follows the line items, so sorting controllers sorts them by their line
        // items.
        return mLineItem.compareTo(another.getLineItem());
    }

    // ---- notify hooks: the format bases extend them and tell their loader ----

    /**
     * A load succeeded. The format bases finish the load state themselves ({@link #notifyAdLoadedImpl()}).
     */
    public void notifyAdLoaded() {
        // Removing the timeout here means a load already reported as loaded can't later fail by
        // timeout.
        mHandler.removeCallbacks(mLoadTimeout);
    }

    public void notifyAdLoadedImpl() {
        // finishLoading comes before the elapsed time is logged, and logLoadSpentTime reads that
        // time from the status.
        getStatus().finishLoading();
        getStatus().setAdLoaded(true);
        logLoadSpentTime();
    }

    public void notifyAdLoadFailed(AdError adError) {
        // Every failure path ends here: an adapter error, the timeout, a throwing loadAd and a
        // skipped interaction type.
        mHandler.removeCallbacks(mLoadTimeout);
        getStatus().markFailed(adError);
    }

    public void notifyAdShown() {
        getStatus().markDisplayTime();
    }

    public void notifyAdClicked() {
        getStatus().markClickTime();
    }

    public void notifyAdClosed(boolean flag) {
    }

    public void checkSkipAdAndNotifyResult() {
        // An ad whose interaction type the unit skips is reported as a failed load, not as a
        // loaded one.
        if (skipAd(getAdContentInfo())) {
            notifyAdLoadFailed(AdError.INTERNAL_ERROR().appendError("interaction type "
                    + getAdContentInfo().getInteractionType() + " is skipped by the ad unit"));
        } else {
            notifyAdLoaded();
        }
    }

    /**
     * True when the ad unit asks to skip ads with this content's interaction type.
     */
    public boolean skipAd(AdContentInfo adContentInfo) {
        // Without content info or an ad unit, nothing is skipped.
        if (adContentInfo == null || mLineItem.getAdUnitImpl() == null) {
            return false;
        }
        String skipped = mLineItem.getAdUnitImpl().describeInteractionTypes();
        // A plain substring test of the type's enum name against the unit's text; an empty text
        // skips nothing.
        return !skipped.isEmpty() && skipped.contains(adContentInfo.getInteractionType().name());
    }

    public void generateLineItemRequestId() {
        setLineItemRequestId(UUID.randomUUID().toString().toLowerCase());
    }

    public void setLineItemRequestId(String lineItemRequestId) {
        mLineItemRequestId = lineItemRequestId;
    }

    /**
     * The ad has been shown: it is no longer ready.
     */
    public void setShow() {
        // Only mShown changes: the status stays loaded, yet innerIsReady answers false until the
        // next load.
        mShown = true;
    }

    /**
     * The ad has been used up: a new one must be loaded.
     */
    public void setConsumed() {
        // Besides setting mShown, this clears the status's loaded flag and marks it expired, so
        // the ad can be ready again only after a fresh load.
        mShown = true;
        getStatus().setAdLoaded(false);
        getStatus().markExpired();
    }

    public void setCallShow() {
        getStatus().markPauseStart();
    }

    public void logLoadSpentTime() {
        // Elapsed milliseconds divided by 1000f give seconds: 2500 logs 2.5s.
        LogUtil.d(TAG, "loaded in " + getStatus().getLoadElapsed() / 1000f + "s: " + mLineItem.getDescription());
    }

    /**
     * What the adapter knows of its loaded creative, for the trackers.
     */
    public AdContentInfo getAdContentInfo() {
        AdContentInfo info;
        // The first matching format wins; a feed adapter is asked with a null feed, and any other
        // class gets an empty AdContentInfo. Every result gets this line item.
        if (this instanceof BannerAd) {
            info = ((BannerAd) this).innerGetBannerData();
        } else if (this instanceof BaseInterstitialAd) {
            info = ((BaseInterstitialAd) this).innerGetInterstitialData();
        } else if (this instanceof RewardedVideoBase) {
            info = ((RewardedVideoBase) this).innerGetRewardedVideoData();
        } else if (this instanceof BaseNativeAd) {
            info = ((BaseNativeAd) this).innerGetNativeData();
        } else if (this instanceof SplashAdapter) {
            info = ((SplashAdapter) this).innerGetSplashData();
        } else if (this instanceof NativeFeedAdapter) {
            info = ((NativeFeedAdapter) this).innerGetFeedData(null);
        } else {
            info = new AdContentInfo();
        }
        info.setLineItem(mLineItem);
        return info;
    }

    public AdContentInfo getAdContentInfo(Feed feed) {
        if (feed == null) {
            return getAdContentInfo();
        }
        // The feed's own data is used, tagged with this line item and with the feed's origin data
        // as its network ad.
        AdContentInfo info = feed.getFeedData();
        info.setLineItem(mLineItem);
        info.setNetworkAd(feed.getOriginData());
        return info;
    }
}
