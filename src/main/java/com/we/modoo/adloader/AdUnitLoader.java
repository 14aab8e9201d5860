/*
 * Runs a single load run for one ad unit across its mediation line items and passes the
 * controllers' ad events on to one listener. start clears the per-run lists and orders the line
 * items: by weighted random draw in shuffle mode, otherwise by their natural ordering. It may also
 * send header bids first, before a main-looper LoadHandler calls loadNext again and again.
 * loadNext ends the run through onLoadSuccess once a suitable line item is ready, or through
 * failUnit once nothing can still succeed; otherwise it starts requests until parallelCount are in
 * flight. Controllers come from the AdLoader factory through createAd and are kept per placement
 * in readyAds, while earlier loaded ones move to cachedAds; lineItems is reordered and replaced
 * under lock. Load, bid, show, click, close and reward callbacks come in through the implemented
 * listener interfaces, are sent to the tracker, and go to the event listener or, when it is null,
 * to the fallback feed listener.
 */
package com.we.modoo.adloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.tracker.InnerTrackAdUnitItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.AdStatus;
import com.we.modoo.adbase.BaseAdLoader;
import com.we.modoo.adbase.BannerAd;
import com.we.modoo.adbase.NativeFeedAdapter;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.listener.AdEventListener;
import com.we.modoo.listener.FeedAdListener2;
import com.we.modoo.listener.HeaderBiddingListener2;
import com.we.modoo.listener.ImpressionListener;
import com.we.modoo.listener.InterstitialAdListener2;
import com.we.modoo.listener.RewardedAdListener;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.util2.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every controller built by createAd gets this loader as its listener, so load, bid and display
 * callbacks for all line items of the unit arrive here; T is the controller type the factory
 * produces.
 */
public class AdUnitLoader<T extends AdController> extends AdLoader2<T>
        implements FeedAdListener2, HeaderBiddingListener2,
        InterstitialAdListener2, RewardedAdListener, ImpressionListener {

    /**
     * Predicate for filterAds; it is also called with null for placements that have no stored
     * controller, so implementations must accept null.
     */
    public interface ReadyFilter<T> {
        boolean isReady(T adController);
    }

    /**
     * Supplies a timestamp from a controller to findBestAd, which prefers the controller with the
     * larger value.
     */
    public interface TimeGetter<T> {
        long getElapsedTime(T adController);
    }

    public String tag;
    /**
     * Filtered line items in the current load order; start, onAdLoaded and onHeaderBiddingLoaded
     * reorder it, and setAdConfig and shuffleLineItems replace it, while getCurrentAd and
     * filterAds iterate it under lock.
     */
    public List<MediationLineItem> lineItems;
    public LineItemFilter lineItemFilter;

    /**
     * Banner refresh interval saved per placement id when cacheAd moves a banner controller aside;
     * createAd applies it again to the next banner built for that placement.
     */
    public Map<String, Integer> refreshIntervals = new HashMap<>();
    /**
     * Controllers that had already loaded when their placement was prepared for a new request,
     * keyed by placement id; ready checks look here before readyAds.
     */
    public Map<String, T> cachedAds;
    /**
     * Current controller per placement id, stored by createAd whether or not it has loaded;
     * createAd reuses an entry here instead of asking the factory again.
     */
    public Map<String, T> readyAds;

    /**
     * Receives load and display events only while listener is null.
     */
    public FeedAdListener2 fallbackListener;
    public AdLoader<T> adFactory;
    /**
     * True from start until the run ends; it lets callbacks re-enter loadNext and turns a second
     * start call into a log-only no-op.
     */
    public boolean loading;
    /**
     * Set by the first of onLoadSuccess or failUnit in a run, so only one terminal result reaches
     * the listener.
     */
    public boolean finished;
    /**
     * Becomes true once any innerLoadAd call is accepted in the run; if every line item was tried
     * without this, loadNext fails the unit.
     */
    public boolean requested;
    /**
     * Count of outstanding bids right after startHeaderBidding; timeoutTask compares headerBidIds
     * with it to tell whether any bid has answered.
     */
    public int pendingHeaderBidCount;
    /**
     * Placements found ready or already handed to loadOrRequest in this run; loadNext does not
     * request them again in the same run.
     */
    public List<String> triedIds;
    /**
     * Placements whose request or bid failed in this run; together with pendingIds they decide
     * isAllFailed.
     */
    public List<String> failedIds;
    /**
     * Placements whose request timeout fired before they became ready; onAdLoaded removes them
     * again.
     */
    public List<String> pendingIds;
    /**
     * Placements whose request has already been reported to the tracker in this run, so each is
     * tracked once.
     */
    public List<String> requestedIds;
    /**
     * Placements with a bid still outstanding; entries leave on bid failure and, outside shuffle
     * mode, on bid response.
     */
    public List<String> headerBidIds;
    /**
     * Line item errors gathered while the run is active, attached to the unit-level error in
     * failUnit.
     */
    public List<AdError> errors;

    public LoadHandler handler;
    public AdEventListener listener;

    public AdUnitConfig adUnit;
    public int parallelCount;
    public LoadMode.Priority priority;
    /**
     * Wall-clock start of the run in ms, used for the spent-time values in failUnit and
     * onLoadSuccess.
     */
    public long loadStartTime;

    /**
     * Monitor for reading and replacing lineItems in the methods that synchronize on it.
     */
    public final Object lock = new Object();

    /**
     * Runs the load loop one message at a time on the looper it is given. It holds the loader
     * through a weak reference, so a queued message does not keep the loader reachable, and it
     * drops messages once the loader is gone.
     */
    public static class LoadHandler extends Handler {
        private static final int MSG_LOAD_NEXT = 4096;
        private static final int MSG_LOAD_TIMEOUT = 4097;
        public WeakReference<AdUnitLoader> loaderRef;
        /**
         * Starts out true, so messages that arrive before resume are ignored; pause sets it again.
         */
        public boolean stopped = true;

        public LoadHandler(AdUnitLoader loader, Looper looper) {
            super(looper);
            loaderRef = new WeakReference<>(loader);
        }

        /**
         * Static wrappers the loader uses to resume, pause, reschedule and query the handler.
         */
        public static void start(LoadHandler h) {
            h.resume();
        }

        public static void stop(LoadHandler h) {
            h.pause();
        }

        public static void trigger(LoadHandler h) {
            h.reschedule();
        }

        public static boolean isStopped(LoadHandler h) {
            return h.stopped;
        }

        /**
         * Clears the stopped flag and queues an immediate loadNext; calling it while already
         * running queues one more.
         */
        public final void resume() {
            stopped = false;
            sendEmptyMessage(MSG_LOAD_NEXT);
        }

        /**
         * Also removes every queued per-line-item timeout, so stopping the loop cancels request
         * timeouts that are still pending.
         */
        public final void pause() {
            stopped = true;
            removeMessages(MSG_LOAD_NEXT);
            removeMessages(MSG_LOAD_TIMEOUT);
        }

        /**
         * Merges any queued loadNext into a single new one; while stopped it does nothing, unlike
         * resume.
         */
        public final void reschedule() {
            if (stopped) {
                return;
            }

            removeMessages(MSG_LOAD_NEXT);
            sendEmptyMessage(MSG_LOAD_NEXT);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages queued before pause are still thrown away here.
            if (stopped) {
                return;
            }

            AdUnitLoader loader = loaderRef.get();
            if (loader == null) {
                return;
            }

            switch (msg.what) {
                case MSG_LOAD_NEXT:
                    loader.loadNext();
                    break;
                case MSG_LOAD_TIMEOUT:
                    // lineItem request timeout
                    MediationLineItem lineItem = (MediationLineItem) msg.obj;
                    AdController adController = loader.getAdForLineItem(lineItem);
                    // A timed-out line item whose controller is not ready is parked in pendingIds,
                    // so isAllFailed treats it as used up while a late result can still come
                    // through onAdLoaded.
                    if (!adController.innerIsReady()) {
                        loader.pendingIds.add(lineItem.getPlacementId());
                    }

                    // Logs the timeout only if no failure has been recorded for the placement yet.
                    if (!loader.failedIds.contains(lineItem.getPlacementId())) {
                        LogUtil.e(loader.tag, StringDecoder.decode("") + lineItem.getDescription());
                    }

                    // Each timeout gives loadNext a chance to fill the freed slot or end the run.
                    loader.loadNext();
                    break;
            }
        }
    }

    /**
     * Posted by start when bids were sent, delayed by the unit retry interval; it stops waiting
     * for bids by starting the load loop if the run is still active.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                // Equal counts mean no bid has answered or failed yet, so no bid callback has
                // started the handler and it is started here.
                if (headerBidIds.size() == pendingHeaderBidCount) {
                    LogUtil.d(tag, StringDecoder.decode(""));
                    LoadHandler.start(handler);
                } else {
                    LogUtil.d(tag, StringDecoder.decode(""));
                    // the bids still out are not waited for
                    if (LoadHandler.isStopped(handler)) {
                        LoadHandler.start(handler);
                    }
                }
            }
        }
    };

    /**
     * setAdConfig must run before lineItemCount, which reads lineItems, so the two maps can be
     * presized to the number of line items.
     */
    public AdUnitLoader(AdUnitConfig adUnit, LineItemFilter lineItemFilter, AdLoader<T> adLoader) {
        this.tag = adUnit.getAdTypeName() + StringDecoder.decode("") + adUnit.getShortId();
        this.lineItemFilter = lineItemFilter;
        this.setAdConfig(adUnit);
        this.adFactory = adLoader;
        int capacity = lineItemCount();
        // Synchronized maps make each single get, put or remove atomic, because onAdLoaded accepts
        // callbacks from threads other than the main one.
        readyAds = Collections.synchronizedMap(new HashMap<String, T>(capacity));
        cachedAds = Collections.synchronizedMap(new HashMap<String, T>(capacity));

        // Bound to the main looper, so every loadNext sent as a message runs on the main thread.
        handler = new LoadHandler(this, Looper.getMainLooper());
        triedIds = new ArrayList<>();
        failedIds = new ArrayList<>();
        pendingIds = new ArrayList<>();
        requestedIds = new ArrayList<>();
        headerBidIds = new ArrayList<>();
        errors = new ArrayList<>();

        LogUtil.d(tag, StringDecoder.decode(""));
    }

    @Override
    public void setEventListener(AdEventListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public void setLoadListener(FeedAdListener2 loadListener) {
        this.fallbackListener = loadListener;
    }

    @Override
    public void setAdConfig(AdUnitConfig adUnitConfig) {
        this.adUnit = adUnitConfig;
        this.parallelCount = this.adUnit.getLoadMode().getParallelCount();
        this.priority = this.adUnit.getLoadMode().getPriority();
        synchronized (lock) {
            lineItems = this.adUnit.filterLineItems(this.lineItemFilter);
        }
    }

    public boolean hasReadyAd() {
        return getCurrentAd() != null;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Looks only in readyAds, so a controller moved to cachedAds is not returned; null when the
     * placement has no current controller.
     */
    @Override
    public T getAdForLineItem(MediationLineItem lineItem) {
        return readyAds.containsKey(lineItem.getPlacementId()) ?
                readyAds.get(lineItem.getPlacementId()) : null;
    }

    /**
     * Returns the first ready controller in the current line item order, checking each placement's
     * cached controller before its current one; null when none is ready.
     */
    @Override
    public T getCurrentAd() {
        synchronized (lock) {
            for (MediationLineItem lineItem : lineItems) {
                T readyAd = (T) cachedAds.get(lineItem.getPlacementId());
                if (readyAd != null && readyAd.innerIsReady()) {
                    return readyAd;
                }

                readyAd = readyAds.get(lineItem.getPlacementId());
                if (readyAd != null && readyAd.innerIsReady()) {
                    return readyAd;
                }
            }
        }

        return null;
    }

    /**
     * Ready controllers in line item order; one placement can add both its cached and its current
     * controller.
     */
    @Override
    public List<T> getLoadedAds() {
        return filterAds(new ReadyFilter<T>() {
            @Override
            public boolean isReady(T adController) {
                return adController != null && adController.innerIsReady();
            }
        });
    }

    /**
     * Every stored controller, ready or not, in the same order as getLoadedAds.
     */
    @Override
    public List<T> getPendingAds() {
        return filterAds(new ReadyFilter<T>() {
            @Override
            public boolean isReady(T adController) {
                return adController != null;
            }
        });
    }

    /**
     * Stops the loop and marks the run inactive without clearing per-run lists; pending timeouts
     * are removed too, so resumeLoading restarts with a plain loadNext.
     */
    public void pauseLoading() {
        LoadHandler.stop(handler);
        loading = false;
    }

    public void resumeLoading() {
        LoadHandler.start(handler);
        loading = true;
    }

    /**
     * Listeners are cleared first, so callbacks raised while controllers are destroyed are not
     * forwarded; entries stay in both maps after destruction.
     */
    @Override
    public void release() {
        LogUtil.d(tag, StringDecoder.decode(""));

        listener = null;
        fallbackListener = null;
        handler.removeCallbacks(timeoutTask);
        LoadHandler.stop(handler);

        for (T adController : readyAds.values()) {
            destroyAd(adController);
        }

        for (T adController : cachedAds.values()) {
            destroyAd(adController);
        }
    }

    @NonNull
    public AdLoader.AdResult<T> createAd(MediationLineItem lineItem) {
        AdLoader.AdResult<T> result = new AdLoader.AdResult<>();
        T adController = getAdForLineItem(lineItem);
        if (adController == null) {
            result = adFactory.requestAd(lineItem);

            adController = result.value;
            if (adController != null) {
                if (adController instanceof NativeFeedAdapter) {
                    ((NativeFeedAdapter) adController).setFeedAdListener(this);
                } else {
                    adController.setAdListener(this);
                }

                if (adController instanceof BannerAd) {
                    if (refreshIntervals.containsKey(lineItem.getPlacementId())) {
                        int refreshInterval = refreshIntervals.get(lineItem.getPlacementId());
                        ((BannerAd) adController).setRefreshInterval(refreshInterval);
                    }
                }

                adController.setHeaderBiddingListener(this);
                readyAds.put(lineItem.getPlacementId(), adController);
            } else {
                LogUtil.e(tag, result.error.toString());
            }
        } else {
            result.value = adController;
        }
        return result;
    }

    /**
     * Takes the placement's current controller out of readyAds so the next createAd builds a new
     * one; the old controller is kept in cachedAds only if it had loaded, otherwise it leaves the
     * maps. A banner's refresh interval is saved for its replacement.
     */
    public final void cacheAd(T adController, MediationLineItem lineItem) {
        readyAds.remove(lineItem.getPlacementId());
        if (adController.getStatus().isAdLoaded()) {
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());
            cachedAds.put(lineItem.getPlacementId(), adController);
        }

        if (adController instanceof BannerAd) {
            refreshIntervals.put(lineItem.getPlacementId(),
                    ((BannerAd) adController).getRefreshInterval());
        }
    }

    /**
     * Detaches this loader first, so the controller's teardown cannot call back into it, and then
     * destroys the controller.
     */
    public final void destroyAd(T adController) {
        if (adController instanceof NativeFeedAdapter) {
            ((NativeFeedAdapter) adController).setFeedAdListener(null);
        } else {
            adController.setAdListener(null);
        }

        adController.innerDestroy();
    }

    /**
     * Prefers the line item held by the current controller and falls back to the config lookup for
     * placements without one; callers check the result for null.
     */
    public MediationLineItem findLineItem(String placementId) {
        if (readyAds.containsKey(placementId)) {
            AdController adController = readyAds.get(placementId);
            if (adController != null) {
                return (MediationLineItem) adController.getLineItem();
            }
        }

        return adUnit.findLineItemById(placementId);
    }

    /**
     * Picks whichever stored controller for the placement has the later display time.
     */
    public final T findLatestShown(String placementId) {
        return findBestAd(placementId, new TimeGetter<T>() {
            @Override
            public long getElapsedTime(T adController) {
                return adController.getStatus().getDisplayTime();
            }
        });
    }

    /**
     * Picks whichever stored controller for the placement has the later load end time.
     */
    public final T findLatestLoaded(String placementId) {
        return findBestAd(placementId, new TimeGetter<T>() {
            @Override
            public long getElapsedTime(T adController) {
                return adController.getStatus().getLoadEndTime();
            }
        });
    }

    /**
     * The end time is read for the feed's origin data, so the feed decides which controller counts
     * as more recent.
     */
    public final T findRecentAd(String placementId, final Feed feed) {
        return findBestAd(placementId, new TimeGetter<T>() {
            @Override
            public long getElapsedTime(T adController) {
                AdStatus adStatus = adController.getStatus();
                return adStatus.getEndTime(feed != null ? feed.getOriginData() : null);
            }
        });
    }

    /**
     * Scores each controller as curTime minus the getter value, and a missing controller scores
     * curTime; the lower score wins and a tie goes to the current controller. Example: at 10000
     * ms, a cached value of 4000 scores 6000 and a current value of 7000 scores 3000, so the
     * current controller is returned.
     */
    public final T findBestAd(String placementId, TimeGetter<T> tTimeGetter) {
        long curTime = System.currentTimeMillis();
        T cachedAd = cachedAds.get(placementId);
        long cachedTime = (cachedAd == null) ? curTime : curTime - tTimeGetter.getElapsedTime(cachedAd);
        T readyAd = readyAds.get(placementId);
        long readyTime = (readyAd == null) ? curTime : curTime - tTimeGetter.getElapsedTime(readyAd);
        return (cachedTime < readyTime ? cachedAd : readyAd);
    }

    /**
     * Logs the load mode and line item count around a dump of every line item in the current
     * order.
     */
    public void logLineItems() {
        String loadMode = adUnit.getLoadMode().getMode().getName();
        LogUtil.d(tag, StringDecoder.decode("") + loadMode + StringDecoder.decode("") +
                lineItems.size() + StringDecoder.decode(""));
        for (MediationLineItem lineItem : lineItems) {
            LogUtil.d(tag, lineItem.getDescription());
        }
        LogUtil.d(tag, StringDecoder.decode("") + loadMode + StringDecoder.decode("") +
                lineItems.size() + StringDecoder.decode(""));
    }

    @Override
    public void start() {
        if (!loading) {
            LogUtil.d(tag, StringDecoder.decode("") + adUnit.getLoadMode());
        } else {
            LogUtil.d(tag, StringDecoder.decode(""));
            return;
        }

        loading = true;
        triedIds.clear();
        requested = false;
        finished = false;
        failedIds.clear();
        pendingIds.clear();
        requestedIds.clear();
        headerBidIds.clear();
        pendingHeaderBidCount = 0;
        errors.clear();
        loadStartTime = System.currentTimeMillis();

        // Collections.sort is stable, so shuffling first leaves line items that compare equal in
        // random relative order; shuffle mode uses a weighted random draw instead.
        if (adUnit.getLoadMode().getMode() == LoadMode.Mode.SHUFFLE) {
            shuffleLineItems();
        } else {
            synchronized (lock) {
                Collections.shuffle(lineItems);
                Collections.sort(lineItems);
            }
        }

        logLineItems();

        // In shuffle mode bids are sent from loadOrRequest, so the loop starts at once.
        if (adUnit.getLoadMode().getMode() == LoadMode.Mode.SHUFFLE) {
            LogUtil.d(tag, StringDecoder.decode(""));
            LoadHandler.start(handler);
        } else {
            // AutoLoadAdManager instances also skip the up-front bidding phase and start the loop
            // directly.
            if (this instanceof AutoLoadAdManager) {
                LogUtil.d(tag, StringDecoder.decode(""));
                LoadHandler.start(handler);
            } else {
                // When at least one bid went out, the loop waits until every bid has answered or
                // timeoutTask fires after the retry interval, whichever comes first; otherwise it
                // starts at once.
                if (startHeaderBidding()) {
                    int retryInterval = adUnit.getRetryInterval();
                    LogUtil.d(tag, StringDecoder.decode("") + retryInterval + StringDecoder.decode(""));
                    handler.postDelayed(timeoutTask, retryInterval);
                } else {
                    LogUtil.d(tag, StringDecoder.decode(""));
                    LoadHandler.start(handler);
                }
            }
        }
    }

    /**
     * Sends a bid for each header-bidding line item in the current order and reports whether any
     * bid went out; with no network it sends none. loadLineItem runs first so that a leftover
     * controller that can bid is moved aside and createAd builds a new one.
     */
    public boolean startHeaderBidding() {
        if (!NetworkUtils.isNetworkConnected(WelsaLinAds.getDefault().getContext())) {
            LogUtil.d(tag, StringDecoder.decode(""));
            return false;
        }

        boolean headerBiddingStarted = false;
        for (MediationLineItem lineItem : lineItems) {
            if (lineItem.isHeaderBidding()) {
                LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());
                loadLineItem(lineItem);
                if (requestHeaderBid(lineItem)) {
                    headerBiddingStarted = true;
                }
                // Updated after each item, so once the loop ends it equals the number of bids
                // outstanding.
                pendingHeaderBidCount = headerBidIds.size();
            }
        }

        return headerBiddingStarted;
    }

    /**
     * Three outcomes. If the bid starts, it is tracked once per run, added to headerBidIds and
     * true is returned. If the controller refuses to bid, the placement is marked failed. If there
     * is no controller, onHeaderBiddingFailed records the factory error.
     */
    public final boolean requestHeaderBid(MediationLineItem lineItem) {
        AdLoader.AdResult<T> result = createAd(lineItem);
        T adController = result.value;
        if (adController != null) {
            if (adController.innerHeaderBidding()) {
                LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());

                if (!requestedIds.contains(lineItem.getPlacementId())) {
                    requestedIds.add(lineItem.getPlacementId());
                    WelsaLinAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create()
                            .setLineItem(lineItem)
                            .setLineItemRequestId(lineItemRequestIdOf(adController))
                            .setAdUnitRequestId(requestIdOf(adController))
                    );
                }

                headerBidIds.add(lineItem.getPlacementId());
                return true;
            } else {
                failedIds.add(lineItem.getPlacementId());
                LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());
            }
        } else {
            onHeaderBiddingFailed(lineItem.getPlacementId(), result.error);
        }

        return false;
    }

    /**
     * Builds a weighted random order by drawing without replacement: each pick is removed, so
     * later draws use only the remaining weights. Example: with weights 5, 3 and 2, the first item
     * takes the first slot with odds of 5 in 10. The new list replaces lineItems under lock.
     */
    public final void shuffleLineItems() {
        List<MediationLineItem> shuffleLines = new ArrayList<>(lineItems);
        List<MediationLineItem> sortedLines = new ArrayList<>();

        int itemCount = shuffleLines.size();
        for (int i = 0; i < itemCount; i++) {
            MediationLineItem pick = pickWeighted(shuffleLines);
            sortedLines.add(pick);
            shuffleLines.remove(pick);
        }

        synchronized (lock) {
            lineItems = sortedLines;
        }
    }

    /**
     * Draws r evenly from 1 to the total weight and returns the item whose cumulative range holds
     * r. Example: weights 5, 3, 2 give cumulative sums 5, 8, 10; r = 7 falls in (5, 8] and selects
     * the second item. A single item, or a total weight of 0, returns the first item.
     */
    public final MediationLineItem pickWeighted(List<MediationLineItem> items) {
        if (items.size() == 1) {
            return items.get(0);
        }

        int totalWeight = 0;
        for (MediationLineItem lineItem : items) {
            totalWeight += lineItem.getWeight();
        }

        if (totalWeight == 0) {
            return items.get(0);
        }

        int randomWeight = new Random().nextInt(totalWeight) + 1;
        int index = -1;
        int length = items.size();

        int[] weights = new int[length];
        for (int i = 0; i < length; i++) {
            weights[i] = sumWeightsUpTo(i, items);
        }

        for (int i = 0; i < length; i++) {
            if (i == 0) {
                if (randomWeight <= weights[i]) {
                    index = i;
                    break;
                }
            } else if (i == length - 1) {
                index = i;
                break;
            } else if (randomWeight > weights[i - 1] && randomWeight <= weights[i]) {
                index = i;
                break;
            }
        }

        return items.get(index);
    }

    /**
     * Inclusive prefix sum of weights from the first item up to index; pickWeighted recomputes it
     * for each index.
     */
    public final int sumWeightsUpTo(int index, List<MediationLineItem> items) {
        int weight = 0;
        for (int i = 0; i <= index; i++) {
            weight += items.get(i).getWeight();
        }

        return weight;
    }

    /**
     * Tells each header-bidding controller whether it won against the line item that filled the
     * unit. A header-bidding winner's beat price is the eCPM of the next line item in the sorted
     * order; any other winner's beat price is its own eCPM. Exceptions and errors are caught, so a
     * failure here does not stop onLoadSuccess from reporting the load.
     */
    public void notifyBidResults(MediationLineItem winner) {
        LogUtil.d(tag, StringDecoder.decode(""));

        if (winner == null) {
            return;
        }

        try {
            double winnerEcpm = 0;
            int winnerIndex = lineItems.indexOf(winner);
            if (winner.isHeaderBidding()) {
                // Example: a header-bidding winner followed by an item with eCPM 2.5 is told it
                // beat 2.5; with no next item the beat price stays 0.
                if (winnerIndex + 1 < lineItems.size()) {
                    MediationLineItem secondaryLineItem = lineItems.get(winnerIndex + 1);
                    if (secondaryLineItem != null) {
                        winnerEcpm = secondaryLineItem.getEcpm();
                    }
                }
            } else {
                winnerEcpm = winner.getEcpm();
            }

            boolean headerBiddingWon = false;
            for (MediationLineItem lineItem : lineItems) {
                if (lineItem.isHeaderBidding()) {
                    // createAd returns the stored controller, or asks the factory for one when
                    // none is stored.
                    AdController adController = createAd(lineItem).value;
                    if (adController != null) {
                        // A bidder ranked at or above the winner wins if its bid or ad is ready;
                        // one that is still loading wins only if no bidder before it has won.
                        // Every other bidder gets a loss notice carrying the winner's eCPM.
                        if ((lineItems.indexOf(lineItem) <= winnerIndex)
                                && (adController.innerIsHeaderBiddingReady()
                                || adController.innerIsReady() || (!headerBiddingWon && adController.getStatus().isLoading()))) {
                            LogUtil.d(tag, StringDecoder.decode("") + lineItem.toDebugString());
                            headerBiddingWon = true;
                            adController.innerNotifyHeaderBiddingWin(
                                    BidWinNotice.Builder(BidWinNotice.WinType.BID)
                                            .setBeatPrice(winnerEcpm)
                                            .build());
                        } else {
                            LogUtil.d(tag, StringDecoder.decode("") + lineItem.toDebugString());
                            adController.innerNotifyHeaderBiddingLoss(
                                    BidLossNotice.Builder(BidLossNotice.LossType.BID)
                                            .setWinnerPrice(winner.getEcpm())
                                            .build());
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        LogUtil.d(tag, StringDecoder.decode(""));
    }

    /**
     * True when each line item is either failed or parked after a timeout; any other line item
     * means the run can still succeed. An empty line item list counts as all failed.
     */
    public boolean isAllFailed() {
        for (MediationLineItem info : lineItems) {
            String pid = info.getPlacementId();
            if (!failedIds.contains(pid) && !pendingIds.contains(pid)) {
                // Logs when the placement still open is an outstanding bid.
                if (headerBidIds.contains(pid)) {
                    LogUtil.d(tag, StringDecoder.decode(""));
                }

                return false;
            }
        }

        return true;
    }

    /**
     * Checks the cached controller first and then the current one.
     */
    public boolean isLineItemReady(MediationLineItem lineItem) {
        T adController = cachedAds.get(lineItem.getPlacementId());
        if (adController != null && adController.innerIsReady()) {
            return true;
        }

        adController = getAdForLineItem(lineItem);
        return adController != null && adController.innerIsReady();
    }

    /**
     * Counts current controllers still loading whose request has not timed out; the values are
     * copied first, so the count runs over a snapshot while callbacks may change the map.
     */
    public int countLoadingAds() {
        int loading = 0;
        List<T> adList = new ArrayList<>(readyAds.values());
        for (T adController : adList) {
            AdStatus status = adController.getStatus();
            if (status.isLoading() && !status.isRequestTimedOut()) {
                loading++;
            }
        }

        return loading;
    }

    /**
     * Returns true when a line item with a higher eCPM than the given placement is still loading
     * and not timed out, so an ECPM-priority run keeps waiting. Example: a ready item at 1.0 and
     * another at 3.0 still loading return true. A placement with no line item is compared against
     * 0.
     */
    public final boolean hasHigherEcpmReady(String placementId) {
        MediationLineItem lineItem = findLineItem(placementId);
        float curEcpm = lineItem != null ? lineItem.getEcpm() : 0;
        for (MediationLineItem li : lineItems) {
            T adController = readyAds.get(li.getPlacementId());
            if (adController != null && adController.getStatus().isLoading()
                    && !adController.getStatus().isRequestTimedOut() && li.getEcpm() > curEcpm) {
                return true;
            }
        }

        return false;
    }

    /**
     * One step of the load loop, run from handler messages or directly from onAdLoaded. It first
     * looks for a ready line item to end the run with, then checks whether the run can still
     * succeed, then starts new requests in the free slots, and finally fails the unit when nothing
     * more can be tried.
     */
    public void loadNext() {
        int freeSlots;

        // used to cumulate all available ads
        int readyCount = 0;
        // used to store the placement id of the first available ad in the current order
        String suggestedId = null;
        for (MediationLineItem lineItem : lineItems) {
            if (isLineItemReady(lineItem)) {
                if (!triedIds.contains(lineItem.getPlacementId())) {
                    triedIds.add(lineItem.getPlacementId());
                }

                if (suggestedId == null) {
                    suggestedId = lineItem.getPlacementId();
                }
                readyCount++;
                LogUtil.d(tag, StringDecoder.decode("") +
                        lineItem.getDescription());
            }
        }

        // TIME priority ends the run with the first ready item in the order; ECPM priority does
        // the same unless a higher-eCPM item is still loading.
        if (readyCount > 0) {
            if (priority == LoadMode.Priority.TIME) {
                onLoadSuccess(suggestedId);
                return;
            } else if (priority == LoadMode.Priority.ECPM) {
                if (!hasHigherEcpmReady(suggestedId)) {
                    onLoadSuccess(suggestedId);
                    return;
                }
            }
        }

        if (isAllFailed()) {
            LogUtil.d(tag, StringDecoder.decode(""));
            failUnit(AdError.INTERNAL_ERROR()
                    .innerMessage(StringDecoder.decode("")));
            return;
        }
        // If there is no network, wait for the loaded LineItem
        if (!NetworkUtils.isNetworkConnected(WelsaLinAds.getDefault().getContext())) {
            LogUtil.d(tag, StringDecoder.decode(""));
            // With no network the run goes on only while some request is still in flight.
            if (countLoadingAds() == 0) {
                LogUtil.d(tag, StringDecoder.decode(""));
                failUnit(AdError.NETWORK_ERROR()
                        .innerMessage(StringDecoder.decode("")));
                return;
            }
        }

        int pendingCount = 0;
        // Determine the number of pending placement ads to load
        freeSlots = parallelCount - countLoadingAds();
        // Example: parallelCount 3 with one request still loading leaves two slots, so at most two
        // new requests are started in this pass; line items whose request is refused at once do
        // not use up a slot.
        for (MediationLineItem lineItem : lineItems) {
            if (pendingCount >= freeSlots) {
                break;
            }

            // A line item already tried loading
            if (triedIds.contains(lineItem.getPlacementId())) {
                LogUtil.d(tag, StringDecoder.decode(""));
                continue;
            }

            // A header-bidding line item whose bid has not answered is skipped without being
            // marked tried, so a later pass can load it once the bid is ready.
            if (lineItem.isHeaderBidding()) {
                if (lineItem.isHeaderBidding()) {
                    T adController = getAdForLineItem(lineItem);
                    if (adController != null && !adController.innerIsHeaderBiddingReady()) {
                        LogUtil.d(tag, StringDecoder.decode(""));
                        continue;
                    }
                }
            }

            // Marked tried whether or not the request starts, so this run never requests it again.
            triedIds.add(lineItem.getPlacementId());
            loadLineItem(lineItem);

            if (loadOrRequest(lineItem)) {
                pendingCount++;
            } else {
                LogUtil.d(tag, StringDecoder.decode(""));
            }
        }

        // Requests refused at once in the loop above may have used up the list, so the check is
        // run again.
        if (isAllFailed()) {
            LogUtil.d(tag, StringDecoder.decode(""));
            failUnit(AdError.INTERNAL_ERROR()
                    .innerMessage(StringDecoder.decode("")));
            return;
        }

        // Every line item has been tried and no innerLoadAd call was accepted in this run, which
        // also ends the run with an error.
        if (triedIds.size() == lineItems.size() && !requested) {
            failUnit(AdError.INTERNAL_ERROR()
                    .innerMessage(StringDecoder.decode("")));
        }
    }

    /**
     * Prepares a placement before a new request. A cached controller that has neither loaded nor
     * become ready is dropped. Unless the unit reports itself loaded, a current controller that is
     * not ready but can load (or bid, for header-bidding items) is moved aside by cacheAd, so
     * createAd makes a new one.
     */
    public void loadLineItem(MediationLineItem lineItem) {
        T adController = cachedAds.get(lineItem.getPlacementId());
        if (adController != null && !adController.getStatus().isAdLoaded()
                && !adController.innerIsReady()) {
            cachedAds.remove(lineItem.getPlacementId());
        }

        if (adUnit.isLoaded()) {
            return;
        }

        adController = getAdForLineItem(lineItem);
        if (adController != null && !adController.innerIsReady()) {
            if (lineItem.isHeaderBidding()) {
                if (adController.innerCanHeaderBidding()) {
                    cacheAd(adController, lineItem);
                    LogUtil.d(tag, StringDecoder.decode(""));
                }
            } else {
                if (adController.innerCanLoad()) {
                    cacheAd(adController, lineItem);
                    LogUtil.d(tag, StringDecoder.decode(""));
                }
            }
        }
    }

    /**
     * Falls back to an empty string when there is no controller.
     */
    public String requestIdOf(T adController) {
        if (adController != null) {
            return adController.getAdUnitRequestId();
        }

        return "";
    }

    public String lineItemRequestIdOf(T adController) {
        if (adController != null) {
            return adController.getLineItemRequestId();
        }

        return "";
    }

    /**
     * Reads only the current controller; the cached one is not checked.
     */
    public final String getLineItemRequestId(MediationLineItem lineItem) {
        T adController = readyAds.get(lineItem.getPlacementId());
        return lineItemRequestIdOf(adController);
    }

    public final String getAdUnitRequestIdOf(MediationLineItem lineItem) {
        T adController = readyAds.get(lineItem.getPlacementId());
        return requestIdOf(adController);
    }

    public final int lineItemCount() {
        return lineItems.size();
    }

    /**
     * Starts the load and reports whether it is now pending. On success the run is marked as
     * requested, a timeout message is queued and the request is tracked once per run. On refusal
     * the placement is marked failed, except for a header-bidding item whose bid is still
     * outstanding, which stays open.
     */
    public final boolean tryLoad(T adController, MediationLineItem lineItem) {
        boolean pending = false;
        if (adController.innerLoadAd()) {
            requested = true;
            pending = true;
            scheduleTimeout(lineItem, false);

            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());

            if (!requestedIds.contains(lineItem.getPlacementId())) {
                requestedIds.add(lineItem.getPlacementId());
                WelsaLinAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create()
                        .setLineItem(lineItem)
                        .setLineItemRequestId(lineItemRequestIdOf(adController))
                        .setAdUnitRequestId(requestIdOf(adController))
                );
            }
        } else if (!lineItem.isHeaderBidding() || !headerBidIds.contains(lineItem.getPlacementId())) {
            failedIds.add(lineItem.getPlacementId());
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());
        }

        return pending;
    }

    /**
     * Creates or reuses the controller, then either bids (shuffle mode with a header-bidding item)
     * or loads it. A factory failure goes through onAdFailedToLoad unless the placement already
     * failed, and while the run is active that also triggers the handler.
     */
    public final boolean loadOrRequest(MediationLineItem lineItem) {
        AdLoader.AdResult<T> result = createAd(lineItem);
        T adController = result.value;
        if (adController != null) {
            // In shuffle mode header-bidding line items are bid here instead of at start
            if (adUnit.getLoadMode().getMode() == LoadMode.Mode.SHUFFLE && lineItem.isHeaderBidding()) {
                boolean bidRequested = requestHeaderBid(lineItem);
                if (bidRequested) {
                    // A bid's timeout message waits for the bid timeout plus the request timeout.
                    scheduleTimeout(lineItem, true);
                }
                return bidRequested;
            }
            return tryLoad(adController, lineItem);
        }

        if (!failedIds.contains(lineItem.getPlacementId())) {
            onAdFailedToLoad(lineItem.getPlacementId(), result.error);
        }
        return false;
    }

    /**
     * Queues a MSG_LOAD_TIMEOUT carrying the line item. Example: request timeout 3000 and bid
     * timeout 2000 give a 5000 ms delay for a header-bidding item on the bid path, and 3000 ms
     * otherwise. pause removes these messages, so they do not fire after the run stops.
     */
    public final void scheduleTimeout(MediationLineItem lineItem, boolean headerBid) {
        // schedule request timeout callback
        Message msg = new Message();
        msg.what = LoadHandler.MSG_LOAD_TIMEOUT;
        msg.obj = lineItem;
        if (headerBid) {
            handler.sendMessageDelayed(msg, lineItem.isHeaderBidding() ?
                    (long) (lineItem.getRequestTimeOut() + lineItem.getHeaderBiddingTimeOut()) : (long) lineItem.getRequestTimeOut());
        } else {
            handler.sendMessageDelayed(msg, (long) lineItem.getRequestTimeOut());
        }
    }

    /**
     * Ends the run with an error. It cancels the bid wait and the loop, then, only the first time
     * in a run, marks the error as unit-level with the gathered line item errors and the time
     * spent, informs the event listener (or else the fallback), and tracks the failure.
     */
    public void failUnit(AdError adError) {
        handler.removeCallbacks(timeoutTask);
        LoadHandler.stop(handler);

        if (!finished) {
            finished = true;
            adError.setIsAdUnitLevelError(true, adUnit).setLineItemErrorList(errors);

            long time = System.currentTimeMillis();
            // Example: a run started at 1000 ms that fails at 4500 ms reports 3500 ms.
            adError.setAdUnitFailedSpentTime(time - loadStartTime);

            if (listener != null) {
                listener.onAdFailedToLoad("", adError);
            } else if (fallbackListener != null) {
                fallbackListener.onAdFailedToLoad("", adError);
            }
            loading = false;
            WelsaLinAdsTracker.getInstance().trackAdUnitFailedToLoad(adUnit, adError);
        }
    }

    /**
     * Ends the run with the given placement. The handler is stopped before the finished check, so
     * a repeated call still clears any queued work. Bid results are sent before the listener hears
     * about the load.
     */
    public void onLoadSuccess(String placementId) {
        handler.removeCallbacks(timeoutTask);
        LoadHandler.stop(handler);

        if (!finished) {
            finished = true;
        } else {
            return;
        }

        MediationLineItem lineItem = findLineItem(placementId);
        notifyBidResults(lineItem);

        if (listener != null) {
            listener.onAdLoaded(placementId);
        } else if (fallbackListener != null) {
            fallbackListener.onAdLoaded(placementId);
        }
        loading = false;

        long spentTime = System.currentTimeMillis() - loadStartTime;
        LogUtil.d(tag, StringDecoder.decode("")
                + spentTime / 1000f + StringDecoder.decode(""));

        AdController adController = null;
        if (lineItem != null) {
            adController = getAdForLineItem(lineItem);
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());
        }

        WelsaLinAdsTracker.getInstance().trackAdUnitLoaded(new InnerTrackAdUnitItem()
                .setAdUnit(adUnit)
                .setLineItem(lineItem)
                .setSecondaryLineItem(adController != null ? adController.getSecondaryLineItem() : null)
                .setLoadSpentTime(spentTime));
    }

    @Override
    public void onAdLoaded(String placementId) {
        pendingIds.remove(placementId);

        T adController = findLatestLoaded(placementId);
        long spentTime = adController != null ? adController.getStatus().getLoadElapsed() : 0;
        MediationLineItem lineItem = findLineItem(placementId);
        if (lineItem != null) {
            if (lineItem.hasUpdatedEcpm() && adUnit.getLoadMode().getMode() != LoadMode.Mode.SHUFFLE) {
                LogUtil.d(tag, StringDecoder.decode("") + lineItem.getUpdatedEcpm());
                // Make result of sorting more random
                synchronized (lock) {
                    Collections.shuffle(lineItems);
                    Collections.sort(lineItems);
                }
                logLineItems();
            }

            if (!finished) {
                LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());
            }

            InnerTrackItem item = InnerTrackItem.create().setLineItem(lineItem)
                    .setSecondaryLineItem(adController != null ? adController.getSecondaryLineItem() : null)
                    .setLineItemRequestId(getLineItemRequestId(lineItem))
                    .setAdUnitRequestId(getAdUnitRequestIdOf(lineItem))
                    .setDuration(spentTime)
                    .setAdContentInfo(adController != null ? ((BaseAdLoader) adController).getAdContentInfo() : new AdContentInfo());
            if (!lineItem.isHeaderBidding()) {
                WelsaLinAdsTracker.getInstance().trackAdLoaded(item);
            } else {
                WelsaLinAdsTracker.getInstance().callbackListener(item);
            }
        }

        if (!finished) {
            LogUtil.d(tag, StringDecoder.decode("") + spentTime / 1000f + StringDecoder.decode(""));
        }

        if (loading) {
            // On the main thread loadNext runs directly; from any other thread the handler is only
            // triggered, which does nothing while it is stopped.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                loadNext();
            } else {
                LoadHandler.trigger(handler);
            }
        }
    }

    /**
     * Shared show path for onAdShown and onFeedAdShown. It tracks the show, records it with
     * AdDisplayLimiter and forwards it either to onAdShown of the event listener or, with the
     * feed, to onFeedAdShown of the fallback.
     */
    public void dispatchShown(String placementId, String sceneId, Feed feed, long duration,
                              SecondaryLineItem secondaryLineItem, AdContentInfo adContentInfo) {
        MediationLineItem lineItem = findLineItem(placementId);
        if (lineItem != null) {
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());

            // For this one network, a feed show with no secondary line item is also tracked as a
            // show error.
            if (lineItem.getNetwork() == Network.MOBRAIN && secondaryLineItem == null && feed != null) {
                LogUtil.d(tag, StringDecoder.decode(""));

                WelsaLinAdsTracker.getInstance().trackGroMoreAdShownError(
                        InnerTrackItem.create()
                                .setLineItem(lineItem)
                                .setSecondaryLineItem(null)
                                .setLineItemRequestId(getLineItemRequestId(lineItem))
                                .setSceneId(sceneId)
                                .setDuration(duration)
                                .setFeedIndex(feed.getFeedIndex())
                                .setAdContentInfo(adContentInfo), feed
                );
            }

            WelsaLinAdsTracker.getInstance().trackAdShown(InnerTrackItem.create()
                    .setLineItem(lineItem)
                    .setSecondaryLineItem(secondaryLineItem)
                    .setLineItemRequestId(getLineItemRequestId(lineItem))
                    .setSceneId(sceneId)
                    .setDuration(duration)
                    .setFeedIndex(feed != null ? feed.getFeedIndex() : -1)
                    .setAdContentInfo(adContentInfo));

            AdDisplayLimiter.getInstance().recordShown(lineItem);
        }

        if (listener != null) {
            listener.onAdShown(placementId);
        } else if (fallbackListener != null) {
            fallbackListener.onFeedAdShown(placementId, feed);
        }
    }

    @Override
    public void onAdShown(String placementId) {
        T adController = findLatestShown(placementId);
        long duration;
        String sceneId = null;
        if (adController != null) {
            duration = adController.getStatus().getPauseDuration();
            sceneId = adController.getSceneId();
        } else {
            duration = 0;
        }

        float displayTime = (float) duration / 1000f;
        LogUtil.d(tag, StringDecoder.decode("") + displayTime + StringDecoder.decode(""));

        dispatchShown(placementId, sceneId, null, duration,
                adController != null ? adController.getSecondaryLineItem() : null,
                adController != null ? ((BaseAdLoader) adController).getAdContentInfo() : null);
    }

    /**
     * Shared close path. The duration is the ms since clickTime when clickTime is positive, else
     * 0, and the feed's origin data is attached to the content info. Only the event listener
     * receives the close flag; the fallback receives the feed instead.
     */
    public final void dispatchClosed(String adId, T adController, Feed feed, long clickTime, boolean close) {
        MediationLineItem lineItem = findLineItem(adId);
        if (lineItem != null) {
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());

            int duration = 0;
            if (clickTime > 0) {
                // Example: a clickTime of 20000 and a current time of 23500 give a duration of
                // 3500.
                duration = (int) (System.currentTimeMillis() - clickTime);
                LogUtil.d(tag, StringDecoder.decode("") + duration + StringDecoder.decode(""));
            }

            AdContentInfo adContentInfo = adController != null ?
                    ((BaseAdLoader) adController).getAdContentInfo() : new AdContentInfo();
            if (feed != null) {
                adContentInfo.setNetworkAd(feed.getOriginData());
            }

            WelsaLinAdsTracker.getInstance().trackAdClosed(InnerTrackItem.create()
                    .setLineItem(lineItem)
                    .setSecondaryLineItem(adController != null ? adController.getSecondaryLineItem() : null)
                    .setLineItemRequestId(getLineItemRequestId(lineItem))
                    .setAdContentInfo(adContentInfo)
                    .setDuration(duration)
                    .setSceneId(adController != null ? adController.getSceneId() : null));
        }

        if (listener != null) {
            listener.onAdClosed(adId, close);
        } else if (fallbackListener != null) {
            fallbackListener.onFeedAdClosed(adId, feed);
        }
    }

    @Override
    public void onAdClosed(String placementId, boolean close) {
        T adController = findLatestShown(placementId);
        long clickTime = 0;
        if (adController != null) {
            clickTime = adController.getStatus().getDisplayTime();
        }

        dispatchClosed(placementId, adController, null, clickTime, close);
    }

    /**
     * Logs the click when the line item is known and forwards it, with the feed going only to the
     * fallback.
     */
    public final void dispatchClicked(String placementId, Feed feed) {
        MediationLineItem lineItem = findLineItem(placementId);
        if (lineItem != null) {
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());
        }

        if (listener != null) {
            listener.onAdClicked(placementId);
        } else if (fallbackListener != null) {
            fallbackListener.onFeedAdClicked(placementId, feed);
        }
    }

    @Override
    public void onAdClicked(String placementId) {
        dispatchClicked(placementId, null);
    }

    @Override
    public void onAdFailedToLoad(String placementId, AdError error) {
        handleLoadFailure(placementId, error, false);
    }

    /**
     * Records a failed placement and tracks it. While the run is active it keeps the error for
     * failUnit and moves the loop on. A failed bid starts the loop only when no other bid is
     * outstanding and the handler is stopped; any other failure triggers loadNext, which does
     * nothing while the handler is stopped.
     */
    public final void handleLoadFailure(String placementId, AdError error, boolean headerBidFailed) {
        MediationLineItem lineItem = findLineItem(placementId);
        if (lineItem != null) {
            error.setLineItem(lineItem);
            if (!finished) {
                LogUtil.e(tag, StringDecoder.decode("") + error);
            }

            WelsaLinAdsTracker.getInstance().trackAdFailedToLoad(InnerTrackItem.create()
                    .setLineItem(lineItem)
                    .setLineItemRequestId(getLineItemRequestId(lineItem))
                    .setAdError(error));
        }

        // Added even when no line item is found or the run has ended, so isAllFailed sees it.
        failedIds.add(placementId);
        if (loading) {
            errors.add(error);
            if (headerBidFailed) {
                LogUtil.d(tag, StringDecoder.decode(""));
                if (headerBidIds.isEmpty()) {
                    LogUtil.d(tag, StringDecoder.decode(""));
                    if (LoadHandler.isStopped(handler)) {
                        LogUtil.d(tag, StringDecoder.decode(""));
                        LoadHandler.start(handler);
                    }
                }
            } else {
                LoadHandler.trigger(handler);
            }
        }
    }

    @Override
    public void onImpression(String placementId) {
        AdController adController = readyAds.get(placementId);
        long duration;
        String sceneId = null;
        if (adController != null) {
            duration = adController.getStatus().getClickDuration();
            LogUtil.d(tag, StringDecoder.decode("") + duration / 1000f + StringDecoder.decode(""));
            sceneId = adController.getSceneId();
        } else {
            duration = 0;
        }

        MediationLineItem lineItem = findLineItem(placementId);
        if (lineItem != null) {
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());

            WelsaLinAdsTracker.getInstance().trackAdSkipped(InnerTrackItem.create()
                    .setLineItem(lineItem)
                    .setSecondaryLineItem(adController != null ? adController.getSecondaryLineItem() : null)
                    .setLineItemRequestId(getLineItemRequestId(lineItem))
                    .setSceneId(sceneId)
                    .setDuration(duration));
        }

        if (listener != null) {
            ((ImpressionListener) listener).onImpression(placementId);
        }
    }

    @Override
    public void onHeaderBiddingFailed(String placementId, AdError adError) {
        headerBidIds.remove(placementId);
        handleLoadFailure(placementId, adError, true);
    }

    @Override
    public void onHeaderBiddingLoaded(String placementId, HeaderBiddingResponse response) {
        float ecpm = (float) response.getECPM();
        MediationLineItem lineItem = findLineItem(placementId);
        if (lineItem != null) {
            lineItem.setEcpm(ecpm);
            LogUtil.d(tag, StringDecoder.decode("") + ecpm + StringDecoder.decode("")
                    + lineItem.toDebugString());
        }

        AdController adController = readyAds.get(placementId);
        if (adController != null) {
            // Time from request to bid response, turned from ms to seconds for the log.
            float responseTime = (float) adController.getStatus().getReadyDelay() / 1000f;
            LogUtil.d(tag, StringDecoder.decode("") + responseTime + StringDecoder.decode(""));
        }

        if (adUnit.getLoadMode().getMode() != LoadMode.Mode.SHUFFLE) {
            LogUtil.d(tag, StringDecoder.decode(""));
            synchronized (lock) {
                Collections.sort(lineItems);
            }
            String loadMode = adUnit.getLoadMode().getMode().getName();
            LogUtil.d(tag, StringDecoder.decode("") + loadMode + StringDecoder.decode(""));
            for (MediationLineItem li : lineItems) {
                LogUtil.d(tag, li.getDescription());
            }
            LogUtil.d(tag, StringDecoder.decode("") + loadMode + StringDecoder.decode(""));

            headerBidIds.remove(placementId);
            if (headerBidIds.isEmpty() && loading) {
                LogUtil.d(tag, StringDecoder.decode(""));
                if (LoadHandler.isStopped(handler)) {
                    LoadHandler.start(handler);
                } else {
                    LoadHandler.trigger(handler);
                }
            }
        } else {
            LogUtil.d(tag, StringDecoder.decode(""));
        }
    }

    @Override
    public void onUserEarnedReward(MediationLineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
        if (lineItem != null) {
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());

            AdController adController = getAdForLineItem(lineItem);
            WelsaLinAdsTracker.getInstance().trackRewarded(InnerTrackItem.create()
                    .setLineItem(lineItem)
                    .setSecondaryLineItem(lineItem.getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId(lineItem))
                    .setSceneId(adController != null ? adController.getSceneId() : null));
        }

        if (listener instanceof RewardedAdListener) {
            ((RewardedAdListener) listener).onUserEarnedReward(lineItem, rewardItem);
        }
    }

    @Override
    public void onVideoAdStarted(String placementId) {
        MediationLineItem lineItem = findLineItem(placementId);
        if (lineItem != null) {
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());

            AdController adController = getAdForLineItem(lineItem);
            WelsaLinAdsTracker.getInstance().trackVideoStarted(InnerTrackItem.create()
                    .setLineItem(lineItem)
                    .setSecondaryLineItem(adController != null ? adController.getSecondaryLineItem() : null)
                    .setLineItemRequestId(getLineItemRequestId(lineItem))
                    .setSceneId(adController != null ? adController.getSceneId() : null));
        }

        if (listener instanceof InterstitialAdListener2) {
            ((InterstitialAdListener2) listener).onVideoAdStarted(placementId);
        } else if (listener instanceof RewardedAdListener) {
            ((RewardedAdListener) listener).onVideoAdStarted(placementId);
        }
    }

    @Override
    public void onVideoAdEnded(String placementId) {
        MediationLineItem lineItem = findLineItem(placementId);
        if (lineItem != null) {
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());

            AdController adController = getAdForLineItem(lineItem);
            WelsaLinAdsTracker.getInstance().trackVideoCompleted(InnerTrackItem.create()
                    .setLineItem(lineItem)
                    .setSecondaryLineItem(adController != null ? adController.getSecondaryLineItem() : null)
                    .setLineItemRequestId(getLineItemRequestId(lineItem))
                    .setSceneId(adController != null ? adController.getSceneId() : null));
        }

        if (listener instanceof InterstitialAdListener2) {
            ((InterstitialAdListener2) listener).onVideoAdEnded(placementId);
        } else if (listener instanceof RewardedAdListener) {
            ((RewardedAdListener) listener).onVideoAdEnded(placementId);
        }
    }

    @Override
    public void onRewardedFailedToShow(MediationLineItem lineItem, int code) {
        if (lineItem != null) {
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());

            AdController adController = getAdForLineItem(lineItem);
            WelsaLinAdsTracker.getInstance().trackRewardFailed(InnerTrackItem.create()
                    .setLineItem(lineItem)
                    .setSecondaryLineItem(lineItem.getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId(lineItem))
                    .setSceneId(adController != null ? adController.getSceneId() : null), code);
        }

        if (listener instanceof RewardedAdListener) {
            ((RewardedAdListener) listener).onRewardedFailedToShow(lineItem, code);
        }
    }

    @Override
    public void onFeedAdShown(String placementId, @Nullable Feed feed) {
        T adController = findRecentAd(placementId, feed);
        long duration;
        if (adController != null) {
            AdStatus adStatus = adController.getStatus();
            duration = adStatus.getLoadDuration(feed != null ? feed.getOriginData() : null);
        } else {
            duration = 0;
        }

        float displayTime = (float) duration / 1000f;
        LogUtil.d(tag, StringDecoder.decode("") + displayTime + StringDecoder.decode(""));

        dispatchShown(placementId, feed != null ? feed.getSceneId() : null, feed, duration,
                adController != null ? adController.getSecondaryLineItem() : null,
                adController != null ? ((BaseAdLoader) adController).getAdContentInfo(feed) : null);
    }

    @Override
    public void onFeedAdClicked(String placementId, @Nullable Feed feed) {
        dispatchClicked(placementId, feed);
    }

    @Override
    public void onFeedAdClosed(String placementId, @Nullable Feed feed) {
        T adController = findLatestShown(placementId);
        long clickTime = 0;
        if (adController != null) {
            AdStatus adStatus = adController.getStatus();
            clickTime = adStatus.getEndTime(feed != null ? feed.getOriginData() : null);
        }

        dispatchClosed(placementId, adController, feed, clickTime, false);
    }

    /**
     * Gathers controllers accepted by the filter in line item order, cached before current for
     * each placement. It holds lock so lineItems is not reordered or replaced during the walk.
     */
    public final List<T> filterAds(@NonNull ReadyFilter<T> readyFilter) {
        List<T> adControllers = new ArrayList<>();
        synchronized (lock) {
            for (MediationLineItem lineItem : lineItems) {
                T ad = cachedAds.get(lineItem.getPlacementId());
                if (readyFilter.isReady(ad)) {
                    adControllers.add(ad);
                }

                ad = readyAds.get(lineItem.getPlacementId());
                if (readyFilter.isReady(ad)) {
                    adControllers.add(ad);
                }
            }
        }

        return adControllers;
    }
}
