/*
 * Holds the settings of one ad unit and the mediation line items under it, built either with
 * defaults through create or from a server JSON object through fromJson. fromJson reads only the
 * first entry of the line-items array. Its config object fills the unit-level fields, then each of
 * its line items is parsed, given timeouts copied from the unit and a back reference to it, and
 * appended in order. Callers then read the unit through the IAdUnit getters, narrow its line items
 * with a LineItemFilter, or compare units with equals. All fields are public and mutable, so any
 * holder can change a unit after parsing.
 */
package com.we.modoo.adunit;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.AutoLoadConfig;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.segment.Segment;
import com.welsalin.ads.core.api.stream.ClientPosition;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.we.modoo.util.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
  Represents The configuration of ad unit.
  */
public class AdUnitConfig implements IAdUnit {
    public static final String logTag = StringDecoder.decode("");

    /**
     * JSON field names used by fromJson, each produced by StringDecoder once when the class is
     * initialised.
     */
    public static final String priorityKey = StringDecoder.decode("");
    public static final String lineItemsKey = StringDecoder.decode("");
    public static final String configKey = StringDecoder.decode("");
    public static final String nameKey = StringDecoder.decode("");
    public static final String idKey = StringDecoder.decode("");
    public static final String bidKey = StringDecoder.decode("");
    public static final String extKey = StringDecoder.decode("");
    public static final String adTypeKey = StringDecoder.decode("");
    public static final String loadModeKey = StringDecoder.decode("");
    public static final String waterfallCacheFirstKey = StringDecoder.decode("");
    public static final String autoLoadKey = StringDecoder.decode("");
    public static final String loadTimeoutKey = StringDecoder.decode("");
    public static final String cacheExpiryKey = StringDecoder.decode("");
    public static final String retryIntervalKey = StringDecoder.decode("");
    public static final String segmentKey = StringDecoder.decode("");
    public static final String positionKey = StringDecoder.decode("");
    public static final String lineItemKey = StringDecoder.decode("");
    public static final String bannerRefreshIntervalKey = StringDecoder.decode("");
    public static final String rewardNameKey = StringDecoder.decode("");
    public static final String rewardAmountKey = StringDecoder.decode("");
    public static final String rewardableKey = StringDecoder.decode("");
    public static final String trackingKey = StringDecoder.decode("");
    public static final String tagKey = StringDecoder.decode("");
    public static final String capKey = StringDecoder.decode("");
    public static final String interactionTypesKey = StringDecoder.decode("");

    public int sequence;//ad unit sequence
    public String requestId;//randomly generated request id

    /*
    The name of the ad unit
    */
    public String name = "";
    /*
    The Id of the ad unit
    */
    public String adUnitId = "";
    /*
    The ad content type
    */
    public AdType adType = AdType.Unknown;
    /*
    The load mode of ad unit
    */
    public LoadMode loadMode = new LoadMode();
    /*
    The flag which indicated that the availability of ad unit
    */
    public boolean enabled = false;

    /**
     * bidId and extId are copied as read from the config object; neither takes part in equals.
     */
    public String bidId = "";

    public String extId = "";

    /*
     * Line items of ad unit
     * */
    public List<MediationLineItem> lineItems = new ArrayList<>();
    public int loadTimeout;//get ad timeout in milliseconds
    public int cacheExpiry;//cache expired time in milliseconds
    /**
     * Unlike loadTimeout and cacheExpiry, this is stored as read with no seconds conversion;
     * fromJson also copies it into each line item's headerBiddingTimeOut.
     */
    public int retryInterval;//retry interval

    public Segment segment;//user segment
    public ClientPosition position;//client-side location
    /**
     * Milliseconds; fromJson multiplies the configured seconds by 1000, and the default of zero
     * makes hasBannerRefresh return false.
     */
    public int bannerRefreshInterval;
    public IAdUnit parentAdUnit;//parent ad unit
    public boolean loaded = false;

    public TrackingConfig trackingConfig;//client-side tracking configuration

    public RetryConfig capConfig;//cap Configuration

    public String tag;
    public String interactionTypes;//supported interaction types.

    /**
     * Built by fromJson from the reward name and amount; create does not set it, so it stays null
     * for units made without a config object.
     */
    public RewardedVideoAd.RewardItem rewardItem;
    public boolean rewardable;

    /**
     * Read from the top-level JSON object rather than from the config object; it is 0 when the key
     * is absent.
     */
    public int priority;

    public AdUnitConfig() {

    }

    /**
     * Starts with an unknown ad type, which fromJson overwrites when a config object is present.
     */
    public static AdUnitConfig createWithId(String adUnitId) {
        return create(adUnitId, AdType.Unknown);
    }

    /**
     * Fills the sub-objects with fresh defaults, so getSegment, getCapConfig and getTrackingConfig
     * return non-null values even when no JSON is parsed; position and rewardItem remain null.
     */
    public static AdUnitConfig create(String adUnitId, AdType adType) {
        AdUnitConfig adUnit = new AdUnitConfig();
        adUnit.adUnitId = adUnitId;
        adUnit.adType = adType;
        adUnit.loadMode = new LoadMode();
        adUnit.segment = Segment.Builder().build();
        adUnit.trackingConfig = new TrackingConfig();
        adUnit.capConfig = new RetryConfig();
        return adUnit;
    }

    /*
     * Convert JSONObject into AdUnitConfig object
     * */
    public static AdUnitConfig fromJson(String tag, String adUnitId, JSONObject jsonObject) {
        // Starting from defaults means a null object, an empty array or a missing config object
        // still yields a unit carrying the passed id.
        AdUnitConfig adUnit = AdUnitConfig.createWithId(adUnitId);

        if (jsonObject != null) {
            adUnit.priority = jsonObject.optInt(priorityKey);

            // Only the first element of this array is used; any later elements are ignored.
            JSONArray autoLoadArray = jsonObject.optJSONArray(lineItemsKey);
            if (null != autoLoadArray && autoLoadArray.length() > 0) {
                LogUtil.d(tag, StringDecoder.decode(""));

                JSONObject autoLoadObj = autoLoadArray.optJSONObject(0);

                // When the config object is absent, loadTimeout, cacheExpiry, retryInterval and
                // bannerRefreshInterval stay 0, and the line items below receive those zeros.
                JSONObject configObj = autoLoadObj.optJSONObject(configKey);
                if (null != configObj) {
                    adUnit.name = configObj.optString(nameKey);
                    adUnit.adUnitId = configObj.optString(idKey);
                    adUnit.adType = AdType.from(configObj.optInt(adTypeKey));
                    adUnit.bidId = configObj.optString(bidKey);
                    adUnit.extId = configObj.optString(extKey);
                    // The load mode may arrive either as a JSON object or as a string holding
                    // JSON. A string that fails to parse leaves loadModeObj null, and that null is
                    // passed on to LoadMode.fromJson.
                    Object ml = configObj.opt(loadModeKey);
                    JSONObject loadModeObj = null;
                    if (ml instanceof String) {
                        try {
                            loadModeObj = new JSONObject((String) ml);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (ml instanceof JSONObject) {
                        loadModeObj = (JSONObject) ml;
                    }

                    adUnit.loadMode = LoadMode.fromJson(loadModeObj);

                    // A missing key defaults to 1, so cache-first stays on unless the config sets
                    // another value, such as 0.
                    boolean cacheFirst = configObj.optInt(waterfallCacheFirstKey, 1) == 1;

                    adUnit.loadMode.setUseWaterfallCacheAdFirst(cacheFirst);

                    AutoLoadConfig autoLoadConfig = AutoLoadConfig.fromJson(
                            configObj.optJSONObject(autoLoadKey));
                    if (null != autoLoadConfig) {
                        // The auto-load config takes its parallel count from the load mode parsed
                        // above, so the load mode must be assigned first.
                        autoLoadConfig.setParallelCount(adUnit.loadMode.getParallelCount());
                    }
                    adUnit.loadMode.setAutoLoadConfig(autoLoadConfig);
                    // Example: a value of 15, which is also the default, gives 15000.
                    adUnit.loadTimeout = configObj.optInt(loadTimeoutKey, 15) * 1000;//seconds to milliseconds
                    // Example: the default of 1800 seconds gives 1800000 ms.
                    adUnit.cacheExpiry = configObj.optInt(cacheExpiryKey, 1800) * 1000;//seconds to milliseconds
                    adUnit.retryInterval = configObj.optInt(retryIntervalKey, 1000);

                    adUnit.segment = Segment.fromJson(configObj.optJSONObject(segmentKey));
                    adUnit.trackingConfig = TrackingConfig.fromJson(configObj.optJSONObject(trackingKey));
                    adUnit.capConfig = RetryConfig.fromJson(configObj.optJSONObject(capKey));

                    adUnit.position = ClientPosition.fromJson(configObj.optJSONObject(positionKey));
                    // Example: 30 gives 30000 ms, while an absent key gives 0, which means no
                    // refresh.
                    adUnit.bannerRefreshInterval = configObj.optInt(bannerRefreshIntervalKey, 0) * 1000;
                    String rewardName = configObj.optString(rewardNameKey, StringDecoder.decode(""));
                    // The reward amount defaults to 1 when the key is absent.
                    int rewardAmount = configObj.optInt(rewardAmountKey, 1);
                    adUnit.rewardItem = new RewardedVideoAd.RewardItem(rewardName, rewardAmount);
                    // Only the exact value 1 makes the unit rewardable; 0, 2 or a missing key all
                    // give false.
                    adUnit.rewardable = configObj.optInt(rewardableKey, 0) == 1;

                    adUnit.tag = configObj.optString(tagKey);
                    adUnit.interactionTypes = configObj.optString(interactionTypesKey);
                }

                // Global may be null, and the check below tests for that before it calls
                // isNetworkEnabled.
                Global global = WelsaLinAds.getDefault().getGlobal();
                JSONArray lineItemsArray = autoLoadObj.optJSONArray(lineItemKey);
                if (null != lineItemsArray) {
                    for (int k = 0; k < lineItemsArray.length(); ++k) {
                        MediationLineItem lineItem = MediationLineItem.fromJson(
                                lineItemsArray.optJSONObject(k));

                        if (null == global || !global.isNetworkEnabled(lineItem.getNetwork())) {
                            // The item's request timeout is the unit's loadTimeout, already in
                            // milliseconds.
                            lineItem.requestTimeOut = adUnit.loadTimeout;

                            // Example: a ConfigC value of 5 gives 5 * 60 * 1000 = 300000 ms. When
                            // ConfigC is disabled, the unit's cacheExpiry is used instead.
                            if (lineItem.getConfigC().isEnabled()) {
                                // expiry is configured in minutes
                                lineItem.loadTimeout = lineItem.getConfigC().getValue() * 60 * 1000;
                            } else {
                                lineItem.loadTimeout = adUnit.cacheExpiry;
                            }

                            // The unit's retryInterval becomes the item's header-bidding timeout
                            // without conversion.
                            lineItem.headerBiddingTimeOut = adUnit.retryInterval;
                            lineItem.bannerRefreshInterval = adUnit.bannerRefreshInterval;
                            // The back reference lets each item reach its unit. Items are appended
                            // in array order, which equals and getBannerAdSize depend on.
                            lineItem.adUnitImpl = adUnit;
                            adUnit.lineItems.add(lineItem);
                        } else {
                            LogUtil.d(tag, StringDecoder.decode("") + lineItem.getDescription());
                        }
                    }
                }

            } else {
                LogUtil.d(tag, StringDecoder.decode(""));
            }
        }
        return adUnit;
    }

    /**
     * Returns at most the first 18 characters, and null or empty input gives an empty string.
     * Example: a 36-character UUID yields its first 18 characters.
     */
    public static String truncate(String str) {
        return !TextUtils.isEmpty(str) ? str.substring(0, Math.min(str.length(), 18)) : "";
    }

    public boolean hasBannerRefresh() {
        return bannerRefreshInterval > 0;
    }

    public boolean isRewardable() {
        return rewardable;
    }

    public String getTag() {
        return tag;
    }

    public String getInteractionTypes() {
        return interactionTypes;
    }

    /**
     * Splits the stored list into tokens and maps each numeric id to its InteractionType name
     * followed by a decoded separator. A token that fails to parse maps to ERROR instead of
     * aborting the description. When the result ends with the decoded suffix, its last two
     * characters are cut off. A null or empty interactionTypes gives an empty string.
     */
    public String describeInteractionTypes() {
        String desc = "";
        if (!TextUtils.isEmpty(interactionTypes)) {
            String[] types = interactionTypes.split(StringDecoder.decode(""));
            int id = AdContentInfo.InteractionType.ERROR.getId();
            for (String t : types) {
                try {
                    id = Integer.parseInt(t);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    id = AdContentInfo.InteractionType.ERROR.getId();
                }
                AdContentInfo.InteractionType interactionType =
                        AdContentInfo.InteractionType.fromId(id);
                desc += interactionType.name() + StringDecoder.decode("");
            }

            if (desc.endsWith(StringDecoder.decode(""))) {
                desc = desc.substring(0, desc.length() - 2);
            }
        }
        return desc;
    }

    public int getSequence() {
        return sequence;
    }

    public void generateRequestId() {
        // Each call replaces the previous id with a fresh random UUID in lower case.
        requestId = UUID.randomUUID().toString().toLowerCase();
        LogUtil.d(logTag, StringDecoder.decode("") + requestId);
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns a new list in both cases, so callers can change it without touching lineItems. A
     * null filter keeps every item; otherwise only accepted items are kept, in their original
     * order.
     */
    public List<MediationLineItem> filterLineItems(LineItemFilter filter) {
        if (null == filter) {
            return new ArrayList<>(this.lineItems);
        }

        List<MediationLineItem> filters = new ArrayList<>();

        for (MediationLineItem li : lineItems) {
            if (filter.accept(li)) {
                filters.add(li);
            }
        }

        return filters;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /*
    Compare two ad ui objects are the same.
    Two ad units are same means that the contents are totally same. It is a deep comparison
    */
    @Override
    public boolean equals(Object obj) {
        // The classes must match exactly, so an instance of a subclass compares unequal. The
        // comparison covers adUnitId, adType, loadMode, the three timings, and the line items pair
        // by pair in list order. Name, bidId, extId, segment, priority and the reward settings are
        // not compared.
        boolean equal;

        try {
            equal = obj != null && obj.getClass() == AdUnitConfig.class;

            if (equal) {
                AdUnitConfig unit = (AdUnitConfig) obj;

                equal = adUnitId.equals(unit.adUnitId) &&
                        adType == unit.adType &&
                        loadMode.equals(unit.loadMode) &&
                        loadTimeout == unit.loadTimeout &&
                        cacheExpiry == unit.cacheExpiry &&
                        retryInterval == unit.retryInterval;

                if (equal) {
                    if (lineItems.size() == unit.lineItems.size()) {
                        for (int i = 0; i < lineItems.size(); ++i) {
                            if (!lineItems.get(i).equals(unit.lineItems.get(i))) {
                                equal = false;
                                break;
                            }
                        }
                    } else {
                        equal = false;
                    }
                }
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
            equal = true;
        }

        return equal;
    }

    /*
    Apply the expect BannerAdSize to all line items
    */
    public void applyBannerAdSize(BannerAdSize bannerAdSize) {
        // Sets the same size on every line item; getBannerAdSize later reports the first item's
        // size.
        if (lineItems != null) {
            for (MediationLineItem lineItem : lineItems) {
                lineItem.setBannerSize(bannerAdSize);
            }
        }
    }

    public void setParentAdUnit(IAdUnit parent) {
        parentAdUnit = parent;
    }

    /*
    Return the type of the AdUnit
    */
    @Override
    public AdType getAdType() {
        return adType;
    }

    /*
    Return the banner ad size of AdUnit
    */
    @Override
    public BannerAdSize getBannerAdSize() {
        // An empty unit reports UNKNOWN; otherwise the first line item's size stands for the whole
        // unit.
        if (lineItems == null || lineItems.isEmpty()) {
            return BannerAdSize.UNKNOWN;
        }

        return lineItems.get(0).getBannerAdSize();
    }

    /*
    Return the refresh interval of the banner ad
    */
    @Override
    public int getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    /*
    Return the ad unit id of AdUnit
    */
    @Override
    public String getId() {
        return adUnitId;
    }

    /*
    Return all LineItems of an AdUnit
    */
    @Override
    public List<ILineItem> getLineItemList() {
        // Returns a copy, so adding to or removing from the returned list leaves lineItems
        // unchanged, although the items themselves are shared.
        return new ArrayList<ILineItem>(lineItems);
    }

    /*
    Return the loadMode of AdUnit
    */
    @Override
    public LoadMode getLoadMode() {
        return loadMode;
    }

    /*
    Return the name of AdUnit
    */
    @Override
    public String getName() {
        return name;
    }

    /*
    Return the reward Item of the current AdUnit
    */
    @Override
    public RewardedVideoAd.RewardItem getRewardItem() {
        return rewardItem;
    }

    /*
    Return the user segments of the current AdUnit
    */
    @Override
    @Nullable
    public Segment getSegment() {
        // Each call merges the user segment of the default WelsaLinAds instance into the stored
        // segment before returning it; a null segment is returned without merging.
        if (segment != null) {
            segment.mergeUserSegment(WelsaLinAds.getDefault().getSegment());
        }

        return segment;
    }

    /*
    Set whether the AdUnit is enabled.
    */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /*
    Return whether the current AdUnit is successfully loaded
    */
    public boolean isLoaded() {
        return loaded;
    }

    public int getPriority() {
        return priority;
    }

    /*
    Return true if the current AdUnit has line items accepted by the filter, otherwise false.
    */
    public boolean hasLineItems(LineItemFilter filter) {
        return !filterLineItems(filter).isEmpty();
    }

    public IAdUnit getParentAdUnit() {
        return parentAdUnit;
    }

    /**
     * Linear search by placement id that returns the first match, or null when no item matches.
     */
    public MediationLineItem findLineItemById(String placementId) {
        for (MediationLineItem li : lineItems) {
            if (li.getPlacementId().equals(placementId)) {
                return li;
            }
        }

        return null;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getBidId() {
        return bidId;
    }

    public String getExtId() {
        return extId;
    }

    /**
     * Short id for logs, at most 18 characters long via truncate.
     */
    public String getShortId() {
        return truncate(adUnitId);
    }

    public String getAdTypeName() {
        return adType.getName();
    }

    /*
    Convert ad unit into string
    */
    @Override
    public String toString() {
        // Builds one debug string per line item, each with a decoded prefix, then wraps them with
        // the unit's main fields; segment, position and the reward settings are left out.
        String lineItemStrings = "";

        for (MediationLineItem lineItem : lineItems) {
            lineItemStrings += StringDecoder.decode("") + lineItem.toDebugString();
        }

        return StringDecoder.decode("") + name +
                StringDecoder.decode("") + adUnitId +
                StringDecoder.decode("") + getAdTypeName() +
                StringDecoder.decode("") + loadMode +
                StringDecoder.decode("") + trackingConfig +
                StringDecoder.decode("") + capConfig +
                StringDecoder.decode("") + loadTimeout +
                StringDecoder.decode("") + cacheExpiry +
                StringDecoder.decode("") + retryInterval +
                StringDecoder.decode("") + lineItemStrings +
                StringDecoder.decode("");
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public TrackingConfig getTrackingConfig() {
        return trackingConfig;
    }

    public RetryConfig getCapConfig() {
        return capConfig;
    }

    public ClientPosition getPosition() {
        return position;
    }

    public int getLineItemCount() {
        return lineItems.size();
    }

    /**
     * True for a unit with no name, no id (null counts as empty) and an unknown type, such as
     * createWithId(null) before any JSON is parsed.
     */
    public boolean isBlank() {
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(adUnitId) && adType == AdType.Unknown;
    }
}
