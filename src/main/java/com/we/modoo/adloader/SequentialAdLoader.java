/*
 * Runs the waterfall for one ad unit. Each loadNext call walks the line items in list order: it
 * reports the first ready item it reaches as the unit's success, and otherwise sends new requests
 * up to the free parallel slots. The base loader keeps tried ids, failed ids and the requested
 * flag across passes, so later calls skip what was already tried. The unit fails when there is no
 * network and nothing in flight, when isAllFailed reports true, or when every item was tried
 * without one request going out.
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

/**
 * A standard sequential loader
 * Try loading each line item one by one until one success
 */
public class SequentialAdLoader<T extends AdController> extends AdUnitLoader<T> {

    public SequentialAdLoader(AdUnitConfig config,
                              LineItemFilter lineItemRequestFilter,
                              AdLoader<T> loader) {
        super(config, lineItemRequestFilter, loader);
    }


    @Override
    public void loadNext() {
        // Checked before any work, so a pass started after the last failure ends the unit at once
        // instead of scanning.
        if (isAllFailed()) {
            LogUtil.d(tag, StringDecoder.decode(""));
            failUnit(AdError.INTERNAL_ERROR());
            return;
        }
        int requestingAds = countLoadingAds();
        // Free slots for this pass: with parallelCount 3 and one ad still loading, canRequest is
        // 2. If it is zero or negative, the first connected, non-ready item hits the limit check
        // and ends the scan.
        int canRequest = parallelCount - requestingAds;
        int sentRequest = 0;
        for (MediationLineItem lineItem : lineItems) {
            // Readiness is tested before the limit and tried-id checks, so a ready item ahead of
            // any unsent one wins even when no slots are free. The post-loop checks still run
            // after this break.
            if (isLineItemReady(lineItem)) {
                onLoadSuccess(lineItem.getPlacementId());
                break;
            }
            // Without a connection the unit fails only when nothing is in flight; otherwise the
            // scan goes on so requests already sent can still finish.
            if (!NetworkUtils.isNetworkConnected(WelsaLinAds.getDefault().getContext())) {
                LogUtil.d(tag, StringDecoder.decode(""));
                if (countLoadingAds() == 0) {
                    LogUtil.d(tag, StringDecoder.decode(""));
                    failUnit(AdError.NETWORK_ERROR());
                    return;
                }
            }
            // Stop once the parallel request limit is reached
            if (sentRequest >= canRequest) {
                break;
            }
            // Skip line items that were already tried
            if (triedIds.contains(lineItem.getPlacementId())) {
                LogUtil.d(tag, StringDecoder.decode(""));
                continue;
            }

            if (lineItem.isHeaderBidding()) {
                // If current line item is header bidding, but isn't ready, continue
                T bidAd = getAdForLineItem(lineItem);
                // An item with no ad yet is requested normally. One whose ad exists but is not
                // bidding-ready is skipped before it is added to triedIds, so a later pass can
                // still send it.
                if (bidAd != null && !bidAd.innerIsHeaderBiddingReady()) {
                    continue;
                }
            }

            // Send request
            triedIds.add(lineItem.getPlacementId());
            loadLineItem(lineItem);
            // The id is marked tried before the ad is created, so an item whose ad cannot be built
            // or whose request is refused is never retried by later passes.
            AdLoader.AdResult<T> adResult = createAd(lineItem);
            T ad = adResult.value;
            if (ad == null) {
                // If no ad created, notify the line item failed.
                onAdFailedToLoad(lineItem.getPlacementId(), adResult.error);
                continue;
            }
            // A false return means no request went out: the item is recorded as failed, and
            // neither the slot counter nor the timeout message is touched.
            boolean hasSent = ad.innerLoadAd();
            if (!hasSent) {
                failedIds.add(lineItem.getPlacementId());
                LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());
                continue;
            }
            // Once set, requested stays true for the rest of the unit and suppresses the all-tried
            // failure below.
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
                // After a request just sent, wait for its callback
                break;
            }
        }
        if (isAllFailed()) {
            LogUtil.d(tag, StringDecoder.decode(""));
            failUnit(AdError.INTERNAL_ERROR());
        } else {
            // Reached when every line item has been tried but no request was ever sent, for
            // example when every ad creation failed while isAllFailed still reported false. The
            // unit is failed rather than left waiting.
            if (triedIds.size() == lineItems.size() && !requested) {
                failUnit(AdError.INTERNAL_ERROR().innerMessage(StringDecoder.decode("")));
            }
        }
    }

}
