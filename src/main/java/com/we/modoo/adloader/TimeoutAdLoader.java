/*
 * Runs the same waterfall scan as the sequential loader, but a ready line item is not reported at
 * once. It is held in currentLineItem and reported only when no earlier item in list order still
 * has a live request. start arms an ad-unit timeout; when it fires, any held item is reported,
 * otherwise the unit fails. onLoadSuccess and failUnit both cancel that timeout, so it cannot fire
 * after the unit has finished.
 */
package com.we.modoo.adloader;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.util2.NetworkUtils;

public class TimeoutAdLoader<T extends AdController> extends AdUnitLoader<T> {

    /**
     * Holds the ready line item that is waiting for higher-priority requests to settle. It is
     * cleared to null once reported, and the unit timeout task reads it.
     */
    public MediationLineItem currentLineItem;

    public TimeoutAdLoader(AdUnitConfig config,
                           LineItemFilter lineItemRequestFilter,
                           AdLoader<T> loader) {
        super(config, lineItemRequestFilter, loader);
    }

    /**
     * Walks lineItems in order up to the target and returns true when an earlier item's ad is
     * loading and its request has not timed out. With items A, B, C, B ready and A still loading,
     * the result is true, so B waits. Once A's request times out or ends, the next pass gives
     * false and B is reported.
     */
    private boolean hasLoadingLineItemBefore(MediationLineItem targetLineItem) {
        for (MediationLineItem item : lineItems) {
            if (item.equals(targetLineItem)) {
                return false;
            }
            T ad = readyAds.get(item.getPlacementId());
            if (ad != null) {
                if (ad.getStatus().isLoading()
                        && !ad.getStatus().isRequestTimedOut()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Runs when the unit timeout elapses. A held ready item wins even though earlier requests may
     * still be pending; with none held, the unit fails.
     */
    public Runnable adUnitTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (currentLineItem != null) {
                LogUtil.d(tag, StringDecoder.decode("") + currentLineItem.getName());
                onLoadSuccess(currentLineItem.getPlacementId());
                currentLineItem = null;
            } else {
                LogUtil.e(tag, StringDecoder.decode(""));
                failUnit(AdError.INTERNAL_ERROR().innerMessage(StringDecoder.decode("")));
            }
        }
    };

    @Override
    public void loadNext() {
        if (isAllFailed()) {
            LogUtil.e(tag, StringDecoder.decode(""));
            failUnit(AdError.INTERNAL_ERROR());
            return;
        }

        int requestingAds = countLoadingAds();

        int canRequest = parallelCount - requestingAds;

        int sentRequest = 0;

        for (MediationLineItem lineItem : lineItems) {
            // Success is deferred here: whether to report now or keep waiting is decided after the
            // loop.
            if (isLineItemReady(lineItem)) {
                // Remember the ready line item and stop scanning
                currentLineItem = lineItem;
                LogUtil.d(tag, StringDecoder.decode("") + currentLineItem.getName());
                break;
            }

            // Fails only when nothing is in flight, so requests already sent can still complete.
            if (!NetworkUtils.isNetworkConnected(WelsaLinAds.getDefault().getContext())) {
                LogUtil.d(tag, StringDecoder.decode(""));
                if (countLoadingAds() == 0) {
                    LogUtil.d(tag, StringDecoder.decode(""));
                    failUnit(AdError.NETWORK_ERROR());
                    return;
                }
            }

            if (sentRequest >= canRequest) {
                break;
            }

            if (triedIds.contains(lineItem.getPlacementId())) {
                LogUtil.d(tag, StringDecoder.decode(""));
                continue;
            }

            if (lineItem.isHeaderBidding()) {
                T bidAd = getAdForLineItem(lineItem);
                // Skipped without being marked tried, so a bidding item whose ad is not yet ready
                // can be sent on a later pass.
                if (bidAd != null && !bidAd.innerIsHeaderBiddingReady()) {
                    continue;
                }
            }

            // The id is marked before the ad is created, so a creation or send failure is never
            // retried.
            triedIds.add(lineItem.getPlacementId());

            // Send request
            loadLineItem(lineItem);
            AdLoader.AdResult<T> adResult = createAd(lineItem);
            T ad = adResult.value;
            if (ad == null) {
                // If no ad created, notify the line item failed.
                onAdFailedToLoad(lineItem.getPlacementId(), adResult.error);
                continue;
            }
            // A false return records the item as failed without using a slot or scheduling a
            // request timeout.
            boolean hasSent = ad.innerLoadAd();

            if (!hasSent) {
                failedIds.add(lineItem.getPlacementId());
                LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());
                continue;
            }
            // Each request sent also gets its own timeout message (what 4096), separate from the
            // unit-wide timeout task.
            requested = true;
            sentRequest++;
            // Schedule the request timeout message
            handler.sendEmptyMessageDelayed(4096, lineItem.getRequestTimeOut());
            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());
            WelsaLinAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create()
                    .setLineItem(lineItem)
                    .setLineItemRequestId(lineItemRequestIdOf(ad))
                    .setAdUnitRequestId(requestIdOf(ad)));
            if (sentRequest >= canRequest) {
                break;
            }
        }

        // Reports the held item now only if no earlier item is still in flight. Otherwise it stays
        // held for a later pass or for adUnitTimeoutTask.
        if (currentLineItem != null && !hasLoadingLineItemBefore(currentLineItem)) {
            LogUtil.d(tag, StringDecoder.decode(""));
            onLoadSuccess(currentLineItem.getPlacementId());
            currentLineItem = null;
        }
        // Fails when all items were tried and none was sent. Unlike the sequential loader, there
        // is no isAllFailed check after the loop.
        if (triedIds.size() == lineItems.size() && !requested) {
            failUnit(AdError.INTERNAL_ERROR().innerMessage(StringDecoder.decode("")));
        }
    }


    @Override
    public void onLoadSuccess(String placementId) {
        // The timeout is removed first so it cannot report a second success or a failure
        // afterwards.
        handler.removeCallbacks(adUnitTimeoutTask);
        super.onLoadSuccess(placementId);
    }

    @Override
    public void start() {
        // The unit timeout is armed before the base start runs, so it already covers the first
        // pass; its delay comes from the unit's load mode.
        handler.postDelayed(adUnitTimeoutTask, adUnit.getLoadMode().getAdUnitTimeOut());
        super.start();
    }

    @Override
    public void failUnit(AdError error) {
        // Cancelling here stops a pending timeout from reporting a held item after the unit has
        // failed.
        handler.removeCallbacks(adUnitTimeoutTask);
        super.failUnit(error);
    }
}
