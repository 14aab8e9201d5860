/*
 * Keeps an ad unit's cache of loaded ads topped up and reports ad-unit-level load results.
 * loadNext does one pass: it skips requests when offline or too long in the background, seeds
 * per-placement retry waits, starts header bidding, then loads line items in sorted order until
 * cacheCount ads are ready or the free parallel slots are used, and re-posts message 4096 to the
 * inherited handler. Load and bidding callbacks reset or grow those waits, which are copied into
 * each ad's status before a request. start either reports a ready ad at once or sets
 * waitingForLoad and arms a timeoutHandler message that reports failure after callLoadWaitTime ms
 * unless a loaded ad clears the wait first.
 */
package com.we.modoo.adloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.AutoLoadConfig;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.tracker.InnerTrackAdUnitItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.adbase.AdController;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.listener.AdEventListener;
import com.we.modoo.listener.FeedAdListener2;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.util2.AppProcessUtils;
import com.we.modoo.util2.NetworkUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AutoLoadAdManager<T extends AdController> extends AdUnitLoader<T> {
    /**
     * Milliseconds the app may stay in the background before isBackgroundTimedOut returns true and
     * loadNext stops requesting.
     */
    public int backgroundValidTime;
    /**
     * Target number of ready ads; config values of zero or below become 1.
     */
    public int cacheCount;
    /**
     * Milliseconds start waits for a first loaded ad before reportLoadFailure fires; logs show it
     * in whole seconds.
     */
    public int callLoadWaitTime;
    public AutoLoadConfig config;
    /**
     * Per-placement current wait for generic errors, grown by adjustRetryDelay and restored to its
     * base by resetWaitTimes; loadNext seeds missing keys.
     */
    public Map<String, Integer> errorWaitTimes = new HashMap<>();
    /**
     * Per-placement wait for error code 3, kept the same way as errorWaitTimes.
     */
    public Map<String, Integer> freezeWaitTimes = new HashMap<>();
    /**
     * Time of the last background sample; 0 means no sample yet, so the first isBackgroundTimedOut
     * call only samples.
     */
    public long lastBackgroundCheckTime;
    /**
     * Set by start; base for the spent time reported by notifyAdLoaded and reportLoadFailure.
     */
    public long callLoadStartTime;
    /**
     * Once true, notifyAdLoaded and reportLoadFailure skip ad-unit outcome tracking, and loadNext
     * may open request-tracking windows.
     */
    public boolean loadReported;
    public boolean inBackground;
    /**
     * When the current background stretch was first seen; 0 means foreground or not yet seen.
     */
    public long backgroundSince;
    /**
     * Maximum ads loading at once; loadNext subtracts ads already loading to get the free slots.
     */
    public int autoLoadParallelCount;
    /**
     * Per-placement wait for error code 1, kept the same way as errorWaitTimes.
     */
    public Map<String, Integer> noFillWaitTimes = new HashMap<>();
    /**
     * Start of the ad-unit request-tracking window opened in loadNext.
     */
    public long requestStartTime;
    /**
     * True while no tracking window is open; loadNext clears it when opening one and sets it again
     * once the window is at least 5 s old.
     */
    public boolean requestAllowed = true;
    /**
     * Runs on the main looper and handles only what 0, the call-load timeout armed by start.
     */
    public Handler timeoutHandler;
    /**
     * True while start waits for an ad; cleared by whichever comes first of the timeout,
     * onAdLoaded, or loadNext finding a ready ad.
     */
    public boolean waitingForLoad;

    public AutoLoadAdManager(AdUnitConfig adUnitConfig, LineItemFilter lineItemFilter, AutoLoadConfig autoLoadConfig, AdLoader<T> adLoader) {
        super(adUnitConfig, lineItemFilter, adLoader);
        this.config = autoLoadConfig;
        this.cacheCount = autoLoadConfig.getCacheCount() > 0 ? autoLoadConfig.getCacheCount() : 1;
        this.autoLoadParallelCount = autoLoadConfig.getParallelCount();
        this.backgroundValidTime = autoLoadConfig.getBackgroundValidTime();
        this.callLoadWaitTime = autoLoadConfig.getCallLoadWaitTime();
        this.timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                if (message.what == 0) {
                    synchronized (this) {
                        // The flag check makes a timeout that fires after the wait was already
                        // resolved report nothing.
                        if (AutoLoadAdManager.this.waitingForLoad) {
                            AutoLoadAdManager.this.waitingForLoad = false;
                            AutoLoadAdManager.this.reportLoadFailure(StringDecoder.decode("") + (AutoLoadAdManager.this.callLoadWaitTime / 1000) + StringDecoder.decode(""));
                        }
                    }
                }
            }
        };
        LogUtil.d(this.tag, StringDecoder.decode("") + autoLoadConfig);
    }

    // Backs off the wait time matching the error kind, capped at the line item's maximum.
    public final void adjustRetryDelay(String placementId, AdError adError) {
        // Each branch multiplies the current wait by the config delay factor and clamps it to that
        // kind's maximum. resetWaitTimes then restores all three bases before the grown value is
        // stored, so only the kind that just failed stays raised. Example: freeze wait 2000,
        // factor 2.0, max 3000 gives 4000, clamped to 3000, while the error and no-fill waits
        // return to their bases. The maps must already hold placementId, as loadNext seeds them,
        // or intValue throws NullPointerException.
        MediationLineItem lineItem = findLineItem(placementId);
        // Code 3 drives the freeze wait, code 1 the no-fill wait, and any other code the generic
        // error wait.
        if (adError.getCode() == 3) {
            int waitTime = (int) (this.freezeWaitTimes.get(placementId).intValue() * this.config.getDelayFactor());
            if (waitTime > getMaxFreezeWaitTime(lineItem)) {
                waitTime = getMaxFreezeWaitTime(lineItem);
            }
            resetWaitTimes(placementId);
            this.freezeWaitTimes.put(placementId, Integer.valueOf(waitTime));
        } else if (adError.getCode() == 1) {
            int waitTime = (int) (this.noFillWaitTimes.get(placementId).intValue() * this.config.getDelayFactor());
            if (waitTime > getMaxNoFillWaitTime(lineItem)) {
                waitTime = getMaxNoFillWaitTime(lineItem);
            }
            resetWaitTimes(placementId);
            this.noFillWaitTimes.put(placementId, Integer.valueOf(waitTime));
        } else {
            int waitTime = (int) (this.errorWaitTimes.get(placementId).intValue() * this.config.getDelayFactor());
            if (waitTime > getMaxErrorWaitTime(lineItem)) {
                waitTime = getMaxErrorWaitTime(lineItem);
            }
            resetWaitTimes(placementId);
            this.errorWaitTimes.put(placementId, Integer.valueOf(waitTime));
        }
    }

    /**
     * Base wait for generic errors is the line item's show timeout when positive; otherwise, or
     * for a null item, it is the config minimum. Example: showTimeout 0 with minimum 1000 gives
     * 1000.
     */
    public final int getErrorWaitTime(MediationLineItem mediationLineItem) {
        return (mediationLineItem == null || mediationLineItem.getShowTimeout() <= 0) ? this.config.getMinErrorWaitTime() : mediationLineItem.getShowTimeout();
    }

    public final int getFreezeWaitTime(MediationLineItem mediationLineItem) {
        return (mediationLineItem == null || mediationLineItem.getClickTimeout() <= 0) ? this.config.getMinFreezeWaitTime() : mediationLineItem.getClickTimeout();
    }

    /**
     * The cap is the larger of the line item's value and the config maximum, and a null item
     * counts as 0, leaving the config maximum. Example: showTimeout 90000 with config max 60000
     * gives a cap of 90000.
     */
    public final int getMaxErrorWaitTime(MediationLineItem mediationLineItem) {
        return Math.max(mediationLineItem != null ? mediationLineItem.getShowTimeout() : 0, this.config.getMaxErrorWaitTime());
    }

    public final int getMaxFreezeWaitTime(MediationLineItem mediationLineItem) {
        return Math.max(mediationLineItem != null ? mediationLineItem.getClickTimeout() : 0, this.config.getMaxFreezeWaitTime());
    }

    public final int getMaxNoFillWaitTime(MediationLineItem mediationLineItem) {
        return Math.max(mediationLineItem != null ? mediationLineItem.getExpireTimeout() : 0, this.config.getMaxFreezeWaitTime());
    }

    public final int getNoFillWaitTime(MediationLineItem mediationLineItem) {
        return (mediationLineItem == null || mediationLineItem.getExpireTimeout() <= 0) ? this.config.getMinFreezeWaitTime() : mediationLineItem.getExpireTimeout();
    }

    /**
     * Returns true once the app has been in the background for at least backgroundValidTime ms.
     * The first call only samples and returns false. Later calls resample at most every 10 s, so
     * the state can lag by up to that long. Example: validTime 30000 and background first seen at
     * t=0 means a call at t=31000 returns true.
     */
    public final boolean isBackgroundTimedOut() {
        long currentTimeMillis = System.currentTimeMillis();
        String logPrefix = StringDecoder.decode("");
        if (this.lastBackgroundCheckTime == 0) {
            this.lastBackgroundCheckTime = currentTimeMillis;
            this.inBackground = AppProcessUtils.isAppInBackground(WelsaLinAds.getDefault().getContext());
            LogUtil.d(this.tag, logPrefix + StringDecoder.decode("") + this.inBackground);
            if (this.inBackground) {
                this.backgroundSince = currentTimeMillis;
                LogUtil.d(this.tag, logPrefix + StringDecoder.decode("") + this.backgroundValidTime + StringDecoder.decode(""));
            }
            return false;
        }
        // Throttle: the process-state query runs only when 10000 ms have passed since the last
        // sample.
        if (currentTimeMillis - this.lastBackgroundCheckTime >= 10000L) {
            this.lastBackgroundCheckTime = currentTimeMillis;
            this.inBackground = AppProcessUtils.isAppInBackground(WelsaLinAds.getDefault().getContext());
            LogUtil.d(this.tag, logPrefix + StringDecoder.decode("") + this.inBackground);
        }
        if (this.inBackground) {
            long since = this.backgroundSince;
            // First call in a new background stretch: timing starts now, so true can only come on
            // a later call.
            if (since == 0) {
                LogUtil.d(this.tag, logPrefix + StringDecoder.decode("") + this.backgroundValidTime + StringDecoder.decode(""));
                this.backgroundSince = currentTimeMillis;
            } else if (currentTimeMillis - since >= ((long) this.backgroundValidTime)) {
                LogUtil.d(this.tag, logPrefix + StringDecoder.decode("") + this.backgroundValidTime + StringDecoder.decode(""));
                return true;
            }
        } else {
            long since = this.backgroundSince;
            // Back in the foreground: the stretch is cleared, so a later background period starts
            // its count from zero.
            if (since > 0) {
                if (currentTimeMillis - since >= ((long) this.backgroundValidTime)) {
                    LogUtil.d(this.tag, logPrefix + StringDecoder.decode(""));
                } else {
                    LogUtil.d(this.tag, logPrefix + StringDecoder.decode(""));
                }
                this.backgroundSince = 0;
            }
        }
        return false;
    }

    public final void notifyAdLoaded(String placementId) {
        // Cancels the pending call-load timeout, then informs the primary listener or, only when
        // it is null, the fallback one.
        this.timeoutHandler.removeMessages(0);
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdLoaded(placementId);
        } else {
            FeedAdListener2 fallbackListener = this.fallbackListener;
            if (fallbackListener != null) {
                fallbackListener.onAdLoaded(placementId);
            }
        }
        long spentTime = System.currentTimeMillis() - this.callLoadStartTime;
        LogUtil.d(this.tag, StringDecoder.decode("") + (spentTime / 1000.0f) + StringDecoder.decode(""));
        MediationLineItem lineItem = findLineItem(placementId);
        AdController adForLineItem = null;
        if (lineItem != null) {
            adForLineItem = getAdForLineItem(lineItem);
            LogUtil.d(this.tag, StringDecoder.decode("") + lineItem.getDescription());
        }
        // The ad-unit loaded event is tracked only the first time; it includes the secondary line
        // item of the ad held for this placement when there is one.
        if (!this.loadReported) {
            this.loadReported = true;
            WelsaLinAdsTracker.getInstance().trackAdUnitLoaded(new InnerTrackAdUnitItem().setAdUnit(this.adUnit).setLineItem(lineItem).setSecondaryLineItem(adForLineItem != null ? adForLineItem.getSecondaryLineItem() : null).setLoadSpentTime(spentTime));
        }
    }

    public final void reportLoadFailure(String message) {
        // Ad-unit-level counterpart of notifyAdLoaded: it builds an internal error marked as
        // ad-unit level with the spent time and passes an empty placement id to the listener.
        this.timeoutHandler.removeMessages(0);
        LogUtil.e(this.tag, message);
        AdError adError = AdError.INTERNAL_ERROR().innerMessage(message);
        adError.setIsAdUnitLevelError(true, this.adUnit);
        adError.setAdUnitFailedSpentTime(System.currentTimeMillis() - this.callLoadStartTime);
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdFailedToLoad("", adError);
        } else {
            FeedAdListener2 fallbackListener = this.fallbackListener;
            if (fallbackListener != null) {
                fallbackListener.onAdFailedToLoad("", adError);
            }
        }
        if (!this.loadReported) {
            this.loadReported = true;
            WelsaLinAdsTracker.getInstance().trackAdUnitFailedToLoad(this.adUnit, adError);
        }
    }

    public final void resetWaitTimes(String placementId) {
        // Restores all three waits to their bases; a placement with no line item gets the config
        // minimums.
        MediationLineItem lineItem = findLineItem(placementId);
        this.errorWaitTimes.put(placementId, Integer.valueOf(getErrorWaitTime(lineItem)));
        this.freezeWaitTimes.put(placementId, Integer.valueOf(getFreezeWaitTime(lineItem)));
        this.noFillWaitTimes.put(placementId, Integer.valueOf(getNoFillWaitTime(lineItem)));
    }

    private void scheduleTimeout() {
        // Drops any pending 4096 before re-posting it 5000 ms out; a null handler makes this a
        // no-op.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(4096);
            this.handler.sendEmptyMessageDelayed(4096, 5000L);
        }
    }

    public final void triggerTimeoutNow() {
        // Like scheduleTimeout, but 4096 is posted at once and replaces any delayed one.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(4096);
            this.handler.sendEmptyMessage(4096);
        }
    }

    @Override
    public void dispatchShown(String placementId, String sceneId, Feed feed, long duration, SecondaryLineItem secondaryLineItem, AdContentInfo adContentInfo) {
        // After the base handling, an ad shown on the special-cased network pauses loading.
        // Otherwise inline formats (banner, native, feed list, mix view) post 4096 at once. The ad
        // type falls back to the ad unit's when the placement has no line item; full-screen
        // formats are handled on close instead.
        super.dispatchShown(placementId, sceneId, feed, duration, secondaryLineItem, adContentInfo);
        MediationLineItem lineItem = findLineItem(placementId);
        AdType adType = lineItem != null ? lineItem.getAdType() : this.adUnit.getAdType();
        if (lineItem != null && lineItem.getNetwork() == Network.SNEBULAM) {
            pauseLoading();
        } else if (adType == AdType.Banner || adType == AdType.Native || adType == AdType.FeedList || adType == AdType.MixView) {
            LogUtil.d(this.tag, StringDecoder.decode(""));
            triggerTimeoutNow();
        }
    }

    @Override
    public void loadNext() {
        // On a background timeout or with no network, no requests are sent in this pass; only the
        // delayed 4096 is re-armed.
        if (isBackgroundTimedOut()) {
            scheduleTimeout();
            return;
        }
        if (!NetworkUtils.isNetworkConnected(WelsaLinAds.getDefault().getContext())) {
            LogUtil.d(this.tag, StringDecoder.decode(""));
            scheduleTimeout();
            return;
        }
        synchronized (this.lock) {
            // Sorted under the shared lock, so the loops below visit line items in their natural
            // order.
            Collections.sort(this.lineItems);
        }
        logLineItems();
        // Opens a request-tracking window only after the first outcome was reported, while no
        // window is open and no ad is ready. It records the start time, generates a new request id
        // and tracks the request.
        if (this.loadReported && this.requestAllowed && !hasReadyAd()) {
            this.requestAllowed = false;
            this.requestStartTime = System.currentTimeMillis();
            this.adUnit.generateRequestId();
            WelsaLinAdsTracker.getInstance().trackAdUnitRequest(this.adUnit);
        }
        // Seeds base waits for placements seen for the first time and keeps existing, possibly
        // grown, values. The get().intValue() calls below need these entries.
        for (MediationLineItem lineItem : this.lineItems) {
            String placementId = lineItem.getPlacementId();
            if (!this.errorWaitTimes.containsKey(placementId)) {
                this.errorWaitTimes.put(placementId, Integer.valueOf(getErrorWaitTime(lineItem)));
            }
            if (!this.freezeWaitTimes.containsKey(placementId)) {
                this.freezeWaitTimes.put(placementId, Integer.valueOf(getFreezeWaitTime(lineItem)));
            }
            if (!this.noFillWaitTimes.containsKey(placementId)) {
                this.noFillWaitTimes.put(placementId, Integer.valueOf(getNoFillWaitTime(lineItem)));
            }
        }
        // readyCount and missingCount are only logged; the load loop below enforces the cache
        // target.
        int readyCount = 0;
        for (MediationLineItem lineItem : this.lineItems) {
            if (isLineItemReady(lineItem)) {
                readyCount++;
            }
        }
        LogUtil.d(this.tag, StringDecoder.decode("") + readyCount);
        // Clamped at 0 when more ads are ready than cacheCount.
        int missingCount = this.cacheCount - readyCount;
        if (missingCount < 0) {
            missingCount = 0;
        }
        LogUtil.d(this.tag, StringDecoder.decode("") + missingCount);
        // Free parallel slots. This can be zero or negative, and then the load loop sends nothing.
        // Example: 3 parallel with 1 loading gives 2.
        int availableSlots = this.autoLoadParallelCount - countLoadingAds();
        LogUtil.d(this.tag, StringDecoder.decode("") + availableSlots);
        // Every header-bidding line item starts a bid in each pass, regardless of cacheCount or
        // free slots. The request is tracked here when innerHeaderBidding reports it started.
        for (MediationLineItem lineItem : this.lineItems) {
            if (lineItem.isHeaderBidding()) {
                loadLineItem(lineItem);
                T ad = createAd(lineItem).value;
                if (ad != null) {
                    String placementId = lineItem.getPlacementId();
                    // Copies this placement's current waits into the ad's status before any
                    // request.
                    ad.getStatus().setGenericDelayConfig(this.errorWaitTimes.get(placementId).intValue());
                    ad.getStatus().setNoFillDelayConfig(this.freezeWaitTimes.get(placementId).intValue());
                    ad.getStatus().setErrorDelayConfig(this.noFillWaitTimes.get(placementId).intValue());
                    if (ad.innerHeaderBidding()) {
                        LogUtil.d(this.tag, StringDecoder.decode("") + lineItem.getDescription());
                        WelsaLinAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create().setLineItem(lineItem).setLineItemRequestId(lineItemRequestIdOf(ad)).setAdUnitRequestId(requestIdOf(ad)));
                    } else {
                        LogUtil.d(this.tag, StringDecoder.decode("") + lineItem.getDescription());
                    }
                } else {
                    LogUtil.e(this.tag, StringDecoder.decode("") + lineItem.getDescription());
                }
            }
        }
        // Walks the sorted line items and stops as soon as cacheCount ads are ready or
        // availableSlots requests are sent. Example: with cacheCount 2 and 1 slot, and items A
        // ready, B not ready and C, A makes cachedCount 1, B's request makes sentRequest 1, and C
        // is never touched.
        int cachedCount = 0;
        int sentRequest = 0;
        for (MediationLineItem lineItem : this.lineItems) {
            if (cachedCount >= this.cacheCount || sentRequest >= availableSlots) {
                break;
            }
            loadLineItem(lineItem);
            T ad = createAd(lineItem).value;
            if (ad != null) {
                String placementId = lineItem.getPlacementId();
                ad.getStatus().setGenericDelayConfig(this.errorWaitTimes.get(placementId).intValue());
                ad.getStatus().setNoFillDelayConfig(this.freezeWaitTimes.get(placementId).intValue());
                ad.getStatus().setErrorDelayConfig(this.noFillWaitTimes.get(placementId).intValue());
                // A ready ad counts toward the cache and needs no request; otherwise innerLoadAd's
                // result decides whether a request was sent.
                if (ad.innerIsReady()) {
                    cachedCount++;
                    LogUtil.d(this.tag, StringDecoder.decode("") + lineItem.getDescription());
                } else if (ad.innerLoadAd()) {
                    sentRequest++;
                    // Also posts 4096 after this line item's request timeout, without removing
                    // pending ones.
                    this.handler.sendEmptyMessageDelayed(4096, (long) lineItem.getRequestTimeOut());
                    LogUtil.d(this.tag, StringDecoder.decode("") + lineItem.getDescription());
                    // Header-bidding items were already tracked in the bidding loop, so only the
                    // others are tracked here.
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(this.tag, StringDecoder.decode(""));
                    } else {
                        WelsaLinAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create().setLineItem(lineItem).setLineItemRequestId(lineItemRequestIdOf(ad)).setAdUnitRequestId(requestIdOf(ad)));
                    }
                } else {
                    LogUtil.d(this.tag, StringDecoder.decode("") + lineItem.getDescription());
                }
            } else {
                LogUtil.e(this.tag, StringDecoder.decode("") + lineItem.getDescription());
            }
        }
        scheduleTimeout();
        synchronized (this) {
            // If start is still waiting and this pass left a ready ad, the wait is resolved as a
            // load.
            if (this.waitingForLoad) {
                T currentAd = getCurrentAd();
                if (currentAd != null) {
                    this.waitingForLoad = false;
                    LogUtil.d(this.tag, StringDecoder.decode(""));
                    notifyAdLoaded(((MediationLineItem) currentAd.getLineItem()).getPlacementId());
                }
            }
        }
        // Closes the tracking window once at least 5000 ms have passed. It tracks a load with the
        // current ad, or an ad-unit failure if none is ready, and allows a new window. A pass that
        // comes earlier leaves the window open.
        if (this.loadReported && !this.requestAllowed) {
            long spentTime = System.currentTimeMillis() - this.requestStartTime;
            if (spentTime >= 5000L) {
                this.requestAllowed = true;
                T currentAd = getCurrentAd();
                if (currentAd != null) {
                    WelsaLinAdsTracker.getInstance().trackAdUnitLoaded(new InnerTrackAdUnitItem().setAdUnit(this.adUnit).setLineItem((MediationLineItem) currentAd.getLineItem()).setSecondaryLineItem(currentAd.getSecondaryLineItem()).setLoadSpentTime(spentTime));
                } else {
                    WelsaLinAdsTracker.getInstance().trackAdUnitFailedToLoad(this.adUnit, AdError.INTERNAL_ERROR().setIsAdUnitLevelError(true, this.adUnit).setAdUnitFailedSpentTime(spentTime).appendError(StringDecoder.decode("")));
                }
            }
        }
    }

    @Override
    public void onAdClosed(String placementId, boolean close) {
        // Full-screen mirror of dispatchShown: the special-cased network resumes loading, while
        // interstitial, rewarded video and mixed full-screen formats post 4096 at once after
        // closing.
        super.onAdClosed(placementId, close);
        MediationLineItem lineItem = findLineItem(placementId);
        AdType adType = lineItem != null ? lineItem.getAdType() : this.adUnit.getAdType();
        if (lineItem != null && lineItem.getNetwork() == Network.SNEBULAM) {
            resumeLoading();
        } else if (adType == AdType.Interstitial || adType == AdType.RewardedVideo || adType == AdType.MixFullScreen) {
            LogUtil.d(this.tag, StringDecoder.decode(""));
            triggerTimeoutNow();
        }
    }

    @Override
    public void onAdFailedToLoad(String placementId, AdError adError) {
        // After the base handling, grows the wait of this error's kind for the placement.
        super.onAdFailedToLoad(placementId, adError);
        adjustRetryDelay(placementId, adError);
    }

    @Override
    public void onAdLoaded(String placementId) {
        // A load resets the placement's waits, reports bid results for its line item and resolves
        // a pending start wait.
        super.onAdLoaded(placementId);
        resetWaitTimes(placementId);
        notifyBidResults(findLineItem(placementId));
        synchronized (this) {
            if (this.waitingForLoad) {
                this.waitingForLoad = false;
                notifyAdLoaded(placementId);
            }
        }
    }

    @Override
    public void onHeaderBiddingFailed(String placementId, AdError adError) {
        // Bidding failures back off the same way as load failures.
        super.onHeaderBiddingFailed(placementId, adError);
        adjustRetryDelay(placementId, adError);
    }

    @Override
    public void onHeaderBiddingLoaded(String placementId, HeaderBiddingResponse headerBiddingResponse) {
        // A successful bid resets the placement's waits.
        super.onHeaderBiddingLoaded(placementId, headerBiddingResponse);
        resetWaitTimes(placementId);
    }

    @Override
    public void start() {
        // After the base start, a ready ad is reported at once with callLoadStartTime set to now,
        // so its spent time is near zero. Otherwise, unless a wait is already armed, start sets
        // waitingForLoad, arms message 0 for callLoadWaitTime ms and posts 4096 at once. A
        // repeated start during a wait arms nothing new.
        super.start();
        T currentAd = getCurrentAd();
        if (currentAd != null) {
            LogUtil.d(this.tag, StringDecoder.decode(""));
            this.callLoadStartTime = System.currentTimeMillis();
            notifyAdLoaded(((MediationLineItem) currentAd.getLineItem()).getPlacementId());
        } else {
            LogUtil.e(this.tag, StringDecoder.decode("") + (this.callLoadWaitTime / 1000) + StringDecoder.decode(""));
            synchronized (this) {
                if (!this.waitingForLoad) {
                    this.callLoadStartTime = System.currentTimeMillis();
                    this.waitingForLoad = true;
                    this.timeoutHandler.sendEmptyMessageDelayed(0, (long) this.callLoadWaitTime);
                    triggerTimeoutNow();
                }
            }
        }
    }
}
