/*
 * Turns ad request outcomes (AdResponse) and ad results (AdEvent) into flat JSONObject events and
 * sends each one to the same sinks: registered EventCallbacks through dispatchEvent, the
 * ReportConfig through sendToLogger, and EventTracker. reportRequest and reportResult each add a
 * random lower-case UUID and the current time, copy ad-unit fields (preferring the parent unit's
 * values when the unit is enabled), then ad fields and an optional nested extra object, and
 * finally derive a numeric status. reportRaw applies only the id, time and default-field steps to
 * an object the caller has already built. All methods are static.
 */
package com.we.modoo.cache2;

import android.text.TextUtils;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.custom.EventCallback;
import com.welsalin.ads.core.api.tracker.custom.EventData;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.report.ReportConfig;
import com.we.modoo.util.StringDecoder;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class EventReporter {

    static {
        StringDecoder.decode("");
    }

    public static void reportRequest(AdResponse response) {
        try {
            JSONObject primary = new JSONObject();
            AdUnitConfig adInfo = response.getAdInfo();
            // The value held in timestamp comes from getRetryCount and serves as this event's id:
            // it is written into the event and passed to dispatchEvent and EventTracker.track.
            int timestamp = response.getRetryCount();

            // A fresh UUID and the current time in milliseconds are added, so two reports of the
            // same response still differ.
            primary.put(StringDecoder.decode(""), UUID.randomUUID().toString().toLowerCase());
            primary.put(StringDecoder.decode(""), System.currentTimeMillis());
            
            int adType = response.getAdType();
            // Only a positive ad type is written; zero or a negative value leaves the key out.
            if (adType > 0) {
                primary.put(StringDecoder.decode(""), adType);
            }
            primary.put(StringDecoder.decode(""), timestamp);
            if (!TextUtils.isEmpty(response.getAdUnitId())) {
                primary.put(StringDecoder.decode(""), response.getAdUnitId());
            }
            if (adInfo != null) {
                // When the unit is enabled, its parent's id is reported instead of its own.
                String adUnitId = (adInfo.isEnabled()) ? adInfo.getParentAdUnit().getId() : adInfo.getId();
                primary.put(StringDecoder.decode(""), adUnitId);
                primary.put(StringDecoder.decode(""), adInfo.getAdType().getType());

                // Segment, bid id and ext id follow one rule: the parent's value wins only when
                // the unit is enabled, the parent exists and the parent's value is present;
                // otherwise the unit's own value is used, and nothing is written when neither has
                // one. For example, an enabled unit whose parent has an empty bid id but whose own
                // bid id is set reports its own.
                if (adInfo.isEnabled() && adInfo.getParentAdUnit() != null && adInfo.getParentAdUnit().getSegment() != null) {
                    primary.put(StringDecoder.decode(""), adInfo.getParentAdUnit().getSegment().getId());
                } else if (adInfo.getSegment() != null) {
                    primary.put(StringDecoder.decode(""), adInfo.getSegment().getId());
                }

                String bidId = null;
                if (adInfo.isEnabled() && adInfo.getParentAdUnit() != null && !TextUtils.isEmpty(((AdUnitConfig) adInfo.getParentAdUnit()).getBidId())) {
                    bidId = ((AdUnitConfig) adInfo.getParentAdUnit()).getBidId();
                } else if (!TextUtils.isEmpty(adInfo.getBidId())) {
                    bidId = adInfo.getBidId();
                }
                if (!TextUtils.isEmpty(bidId)) {
                    primary.put(StringDecoder.decode(""), bidId);
                }

                String extId = null;
                if (adInfo.isEnabled() && adInfo.getParentAdUnit() != null && !TextUtils.isEmpty(((AdUnitConfig) adInfo.getParentAdUnit()).getExtId())) {
                    extId = ((AdUnitConfig) adInfo.getParentAdUnit()).getExtId();
                } else if (!TextUtils.isEmpty(adInfo.getExtId())) {
                    extId = adInfo.getExtId();
                }
                if (!TextUtils.isEmpty(extId)) {
                    primary.put(StringDecoder.decode(""), extId);
                }

                primary.put(StringDecoder.decode(""), adInfo.getTag());
            }

            MediationLineItem ad = response.getAdData();
            if (ad != null) {
                primary.put(StringDecoder.decode(""), ad.getADNRequestId());
                primary.put(StringDecoder.decode(""), ad.getIdValue());
                primary.put(StringDecoder.decode(""), ad.getAdType().getType());
                primary.put(StringDecoder.decode(""), ad.getPlacementId());
                primary.put(StringDecoder.decode(""), ad.getNetwork().getNetworkId());
                primary.put(StringDecoder.decode(""), ad.getEcpm());
                primary.put(StringDecoder.decode(""), ad.isHeaderBidding() ? 1 : 0);

                String sdkVersion = ad.getNetworkSdkVersion();
                if (!TextUtils.isEmpty(sdkVersion)) {
                    primary.put(StringDecoder.decode(""), sdkVersion);
                }
                String protocolCfg = ad.getMediationVersion();
                if (!TextUtils.isEmpty(protocolCfg)) {
                    primary.put(StringDecoder.decode(""), protocolCfg);
                }
            }
            
            // The status is chosen in a fixed order: an ADN error code equal to a fixed decoded
            // code forces 21; otherwise a non-negative getPriority() is used as is; otherwise an
            // error is mapped through mapErrorCode with isRequest true; otherwise 1. Example: no
            // override, priority -1 and an error with code 3 give 4.
            int priority;
            AdError error = response.getError();
            if (ad != null && TextUtils.equals(ad.getADNErrorCode(), StringDecoder.decode(""))) {
                priority = 21;
            } else if (response.getPriority() >= 0) {
                priority = response.getPriority();
            } else if (error != null) {
                priority = mapErrorCode(error, true);
            } else {
                priority = 1;
            }
            primary.put(StringDecoder.decode(""), priority);

            // Only one of these is written: the response's placement id when present, else the
            // error's inner message, wrapped in a one-field JSON object and stored as its string
            // form; an empty inner message adds nothing.
            if (!TextUtils.isEmpty(response.getPlacementId())) {
                primary.put(StringDecoder.decode(""), response.getPlacementId());
            } else if (error != null) {
                String innerMsg = error.getInnerMessage();
                if (!TextUtils.isEmpty(innerMsg)) {
                    JSONObject errJson = new JSONObject();
                    errJson.put(StringDecoder.decode(""), innerMsg);
                    primary.put(StringDecoder.decode(""), errJson.toString());
                }
            }

            // Timestamp and attempt go in as strings, and only when positive.
            JSONObject extra = new JSONObject();
            if (response.getTimestamp() > 0) {
                extra.put(StringDecoder.decode(""), String.valueOf(response.getTimestamp()));
            }
            if (response.getAttempt() > 0) {
                extra.put(StringDecoder.decode(""), String.valueOf(response.getAttempt()));
            }
            if (ad != null) {
                extra.put(StringDecoder.decode(""), ad.getNetworkAdUnitId());
                extra.put(StringDecoder.decode(""), String.valueOf(ad.checkNetworkFlag() ? 1 : 0));
            }
            SecondaryLineItem lineItem = response.getSecondaryLineItem();
            putLineItem(lineItem, extra);
            
            // The nested object is attached only when something was put in it, so events with no
            // extras carry no empty object.
            if (extra.length() > 0) {
                primary.put(StringDecoder.decode(""), extra);
            }

            // The finished object goes to the listeners first, then to the logger and
            // EventTracker.
            dispatchEvent(primary, timestamp);

            sign(StringDecoder.decode("") + primary);

            sendToLogger(primary);
            EventTracker.track(timestamp, primary);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a result event from an AdEvent in the same way reportRequest builds one from a
     * response, but the ad unit comes from the ad's getAdUnitImpl, so with no ad every ad-unit
     * field is skipped.
     */
    public static void reportResult(AdEvent event) {
        try {
            JSONObject primary = new JSONObject();
            int timestamp;
            AdUnitConfig adConfig = null;
            
            MediationLineItem ad = event.getAd();
            if (ad != null) {
                adConfig = ad.getAdUnitImpl();
            }
            // The event id is held in timestamp and is used as the id for the listeners and
            // EventTracker.
            timestamp = event.getEventId();

            primary.put(StringDecoder.decode(""), UUID.randomUUID().toString().toLowerCase());
            primary.put(StringDecoder.decode(""), System.currentTimeMillis());
            
            if (event.getDuration() > 0) {
                primary.put(StringDecoder.decode(""), event.getDuration());
            }
            
            primary.put(StringDecoder.decode(""), timestamp);
            
            if (adConfig != null) {
                String adUnitId = (adConfig.isEnabled()) ? adConfig.getParentAdUnit().getId() : adConfig.getId();
                primary.put(StringDecoder.decode(""), adUnitId);
                primary.put(StringDecoder.decode(""), adConfig.getAdType().getType());

                if (adConfig.isEnabled() && adConfig.getParentAdUnit() != null && adConfig.getParentAdUnit().getSegment() != null) {
                    primary.put(StringDecoder.decode(""), adConfig.getParentAdUnit().getSegment().getId());
                } else if (adConfig.getSegment() != null) {
                    primary.put(StringDecoder.decode(""), adConfig.getSegment().getId());
                }

                String bidId = null;
                if (adConfig.isEnabled() && adConfig.getParentAdUnit() != null && !TextUtils.isEmpty(((AdUnitConfig) adConfig.getParentAdUnit()).getBidId())) {
                    bidId = ((AdUnitConfig) adConfig.getParentAdUnit()).getBidId();
                } else if (!TextUtils.isEmpty(adConfig.getBidId())) {
                    bidId = adConfig.getBidId();
                }
                if (!TextUtils.isEmpty(bidId)) {
                    primary.put(StringDecoder.decode(""), bidId);
                }

                String extId = null;
                if (adConfig.isEnabled() && adConfig.getParentAdUnit() != null && !TextUtils.isEmpty(((AdUnitConfig) adConfig.getParentAdUnit()).getExtId())) {
                    extId = ((AdUnitConfig) adConfig.getParentAdUnit()).getExtId();
                } else if (!TextUtils.isEmpty(adConfig.getExtId())) {
                    extId = adConfig.getExtId();
                }
                if (!TextUtils.isEmpty(extId)) {
                    primary.put(StringDecoder.decode(""), extId);
                }
            }

            if (ad != null) {
                primary.put(StringDecoder.decode(""), ad.getIdValue());
                primary.put(StringDecoder.decode(""), ad.getAdType().getType());
                primary.put(StringDecoder.decode(""), ad.getNetwork().getNetworkId());
                primary.put(StringDecoder.decode(""), ad.getPlacementId());
                
                String sdkVersion = ad.getNetworkSdkVersion();
                if (!TextUtils.isEmpty(sdkVersion)) {
                    primary.put(StringDecoder.decode(""), sdkVersion);
                }
                String protocolCfg = ad.getMediationVersion();
                if (!TextUtils.isEmpty(protocolCfg)) {
                    primary.put(StringDecoder.decode(""), protocolCfg);
                }

                primary.put(StringDecoder.decode(""), ad.getEcpm());
                primary.put(StringDecoder.decode(""), ad.isHeaderBidding() ? 1 : 0);
                primary.put(StringDecoder.decode(""), ad.getExtraInfo());
                primary.put(StringDecoder.decode(""), ad.getADNRequestId());
            }
            
            // The line-item message is preferred, with the short message as the fallback when it
            // is empty; the code and the message are packed into one JSON object stored as a
            // string.
            AdError error = event.getError();
            if (error != null) {
                String msg = error.getLineItemMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = error.getShortMessage();
                }
                JSONObject errJson = new JSONObject();
                errJson.put(StringDecoder.decode(""), error.getLineItemCode());
                errJson.put(StringDecoder.decode(""), msg);
                primary.put(StringDecoder.decode(""), errJson.toString());
            }

            primary.put(StringDecoder.decode(""), event.getRequestId());

            // Only events with id 3010 get this field: the line item's value is used when a line
            // item exists and the ad's network is not GDT, otherwise the ad's own value.
            if (timestamp == 3010) {
                String rwvvId;
                SecondaryLineItem lineItem = event.getLineItem();
                if (lineItem != null && event.getAd().getNetwork() != Network.GDT) {
                    rwvvId = lineItem.getRwvvId();
                } else {
                    rwvvId = event.getAd().getRWVVID();
                }
                primary.put(StringDecoder.decode(""), rwvvId);
            }

            // Same order as in reportRequest, except that the event's sub-page (used only when at
            // least 0, the Builder default being -1) takes the place of getPriority() and errors
            // are mapped with isRequest false, so error code 3 yields 5 here instead of 4.
            int subPage;
            if (ad != null && TextUtils.equals(ad.getADNErrorCode(), StringDecoder.decode(""))) {
                subPage = 21;
            } else if (event.getSubPage() >= 0) {
                subPage = event.getSubPage();
            } else if (error != null) {
                subPage = mapErrorCode(error, false);
            } else {
                subPage = 1;
            }

            primary.put(StringDecoder.decode(""), subPage);
            primary.put(StringDecoder.decode(""), event.getExtra());

            JSONObject extra = new JSONObject();
            if (event.getLatency() > 0) {
                extra.put(StringDecoder.decode(""), String.valueOf(event.getLatency()));
            }
            if (ad != null) {
                extra.put(StringDecoder.decode(""), ad.getNetworkAdUnitId());
            }
            // Position is written only when positive; the page then goes with it, shifted from
            // zero-based to one-based, so position 2 and page 0 give 2, a decoded separator, then
            // 1.
            int position = event.getPosition();
            if (position > 0) {
                extra.put(StringDecoder.decode(""), String.valueOf(position));
                int page = event.getPage();
                if (page >= 0) {
                    extra.put(StringDecoder.decode(""), position + StringDecoder.decode("") + (page + 1));
                }
            }
            
            SecondaryLineItem lineItem = event.getLineItem();
            putLineItem(lineItem, extra);

            if (extra.length() > 0) {
                primary.put(StringDecoder.decode(""), extra);
            }

            dispatchEvent(primary, timestamp);
            sign(StringDecoder.decode("") + primary);
            sendToLogger(primary);
            EventTracker.track(timestamp, primary);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes an event the caller has already filled. It adds the id and time, sets one field to
     * 1 when the object holds no int under it (optInt returns the -1 default), then reads the
     * event id from another field, -1 if absent. A null object is ignored.
     */
    public static void reportRaw(JSONObject primary) {
        if (primary != null) {
            try {
                primary.put(StringDecoder.decode(""), UUID.randomUUID().toString().toLowerCase());
                primary.put(StringDecoder.decode(""), System.currentTimeMillis());
                
                if (primary.optInt(StringDecoder.decode(""), -1) == -1) {
                    primary.put(StringDecoder.decode(""), 1);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // This read sits outside the try, so dispatch and sending still happen even if one of
            // the puts above failed.
            int priority = primary.optInt(StringDecoder.decode(""), -1);
            
            dispatchEvent(primary, priority);
            sign(StringDecoder.decode("") + primary);
            sendToLogger(primary);
            EventTracker.track(priority, primary);
        }
    }

    /**
     * Returns at once when the callback set is null or empty. Otherwise one EventData holding the
     * event and its id goes to each callback, and a failure in one callback is printed so the
     * remaining callbacks still run.
     */
    public static void dispatchEvent(JSONObject event, int priority) {
        SdkCore sdkCore = (SdkCore) WelsaLinAds.getDefault();
        CopyOnWriteArraySet<EventCallback> callbacks = sdkCore.m();
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        EventData data = new EventData();
        data.setEvent(event);
        data.setEventId(priority);
        for (EventCallback callback : callbacks) {
            try {
                callback.onEvent(data);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is sent when the ReportConfig is null.
     */
    public static void sendToLogger(JSONObject event) {
        SdkCore sdkCore = (SdkCore) WelsaLinAds.getDefault();
        ReportConfig config = sdkCore.b();
        if (config != null) {
            config.report(event);
        }
    }

    public static void sign(String bodyString) {
    }

    /**
     * Adds the line item's network id (only when it has a network), ad unit id and eCPM to the
     * given object; a null line item adds nothing, and a failure partway keeps whatever was
     * already put.
     */
    public static void putLineItem(SecondaryLineItem lineItem, JSONObject config) {
        if (lineItem != null) {
            try {
                Network network = lineItem.getNetwork();
                if (network != null) {
                    config.put(StringDecoder.decode(""), network.getNetworkId());
                }
                config.put(StringDecoder.decode(""), lineItem.getAdUnitId());
                config.put(StringDecoder.decode(""), lineItem.geteCPM());
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the SDK error code to the status number written in events: code 1 gives 9 and code 4
     * gives 2. Code 3 depends on the caller, giving 4 for requests and 5 for results, and any
     * unlisted code gives 0.
     */
    public static int mapErrorCode(AdError adError, boolean isRequest) {
        switch (adError.getCode()) {
            case 1:
                return 9;
            case 2:
                return 3;
            case 3:
                return isRequest ? 4 : 5;
            case 4:
                return 2;
            case 5:
                return 10;
            case 6:
                return 11;
            default:
                return 0;
        }
    }
}
