/*
 * Holds one mediation line item, a single ad source entry built from a server JSON object, with
 * its network, ad type, price, priority and timeouts, plus runtime state filled in later such as
 * an updated price, SDK versions and network error codes. fromJson reads the fields, turns the
 * nested network extras into the serverExtras map, derives the bidding flag from that map and
 * finally calls buildDescription. Price reads go through getEcpm, which prefers updatedEcpm, then
 * ecpm, then fallbackEcpm, and every price setter rebuilds the cached description. The
 * network-specific lookups switch on the network and read from serverExtras, which only fromJson
 * fills.
 */
package com.we.modoo.adunit;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.we.modoo.model2.Coordinates;
import com.we.modoo.model2.DurationConfig;
import com.we.modoo.model2.SwitchConfig;
import com.we.modoo.model2.UnitConfig;
import com.we.modoo.util.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Comparable is used as a raw type and compareTo casts its argument, so anything sorted together
 * with these items must also be a MediationLineItem.
 */
public class MediationLineItem implements ILineItem, Comparable{

  static {
    StringDecoder.decode("");
  }

  /**
   * JSON field names, decoded once when the class loads. KEY_LINE_ITEM_ID is read twice: from the
   * top-level object as placementId and from the nested network object as the numeric network id.
   */
  public static final String KEY_LINE_ITEM_ID = StringDecoder.decode("");
  public static final String KEY_NAME = StringDecoder.decode("");
  public static final String KEY_AD_TYPE = StringDecoder.decode("");
  public static final String KEY_BANNER_SIZE = StringDecoder.decode("");

  public static final String KEY_NETWORK = StringDecoder.decode("");

  static {
    StringDecoder.decode("");
  }

  public static final String KEY_NETWORK_UNIT_ID = StringDecoder.decode("");
  public static final String KEY_NETWORK_EXTRA = StringDecoder.decode("");
  public static final String KEY_PRIORITY = StringDecoder.decode("");
  public static final String KEY_ECPM = StringDecoder.decode("");
  public static final String KEY_WEIGHT = StringDecoder.decode("");
  public static final String KEY_ID = StringDecoder.decode("");
  public static final String KEY_FALLBACK_ECPM = StringDecoder.decode("");


  public static final String KEY_CONFIG_A = StringDecoder.decode("");
  public static final String KEY_CONFIG_B = StringDecoder.decode("");
  public static final String KEY_CONFIG_C = StringDecoder.decode("");
  /**
   * This key is looked up in the parsed serverExtras map, not in the line item JSON itself; a
   * value that trims to 1 turns headerBidding on.
   */
  public static final String KEY_SERVER_EXTRAS_FLAG = StringDecoder.decode("");

  /**
   * fromJson multiplies the values under these three keys by 1000 before storing them, so a JSON
   * value of 5 becomes 5000.
   */
  public static final String KEY_SHOW_TIMEOUT = StringDecoder.decode("");
  public static final String KEY_CLICK_TIMEOUT = StringDecoder.decode("");
  public static final String KEY_EXPIRE_TIMEOUT = StringDecoder.decode("");
  public static final String KEY_EXTRA_INFO = StringDecoder.decode("");
  public static final String KEY_UP = StringDecoder.decode("");
  public static final String KEY_SUB_ITEMS = StringDecoder.decode("");

  public String placementId;
  public String lineItemName;
  public Network network;
  public AdType adType;
  public BannerAdSize bannerSize;
  public int bannerRefreshInterval;
  public int priority;
  public int weight;
  public float ecpm;
  /**
   * Zero means no runtime update; any positive value overrides both ecpm and fallbackEcpm in
   * getEcpm.
   */
  public float updatedEcpm;
  /**
   * Used as the base price only when ecpm is not positive.
   */
  public float fallbackEcpm;
  public String id;
  public boolean headerBidding;
  public String tid;
  /**
   * Raw price text as received; for non-bidding items equals compares these texts rather than the
   * float values.
   */
  public String ecpmText;
  public String fallbackEcpmText;
  public String adnErrorCode; // adn 返回的错误 code
  public String adnRequestId; // adn 返回的请求ID
  public SecondaryLineItem secondaryLineItem;
  public String extraData;
  public boolean eventTrackEnabled = true;
  public String rwvvid;

  // 请求超时时长
  public int requestTimeOut;
  public UnitConfig configA;
  public DurationConfig configB;
  public SwitchConfig configC;

  public String networkUnitId;
  public String mediationVersion;
  public String networkSdkVersion;

  /**
   * Raw text of the network extras value; parseExtrasJson reads it, and getServerJson hides it for
   * MARKETPLACE and CREATIVE.
   */
  public String serverJson;
  /**
   * Cached summary produced by buildDescription; it goes stale if price or network fields are
   * assigned directly instead of through the setters.
   */
  public String description;
  public int sortIndex;
  /**
   * Only fromJson assigns this, so it stays null on an item made by create() or by fromJson(null).
   */
  public Map<String, String> serverExtras;
  public AdUnitConfig adUnitImpl;
  /**
   * headerBiddingTimeOut and loadTimeout are not read by fromJson, so they keep their default of 0
   * unless other code assigns them.
   */
  public int headerBiddingTimeOut;
  public int loadTimeout;
  public int showTimeout;
  public int clickTimeout;
  public int expireTimeout;
  public String extraInfo;
  public String up;
  /**
   * Starts as an empty list so fromJson can append to it; getSubItems hands out copies.
   */
  public List<Coordinates> subItems = new ArrayList<>();
  public int loadedCount;

  public static MediationLineItem create() {
    return new MediationLineItem();
  }

  /**
   * With a null argument this returns a bare item whose network, adType and description are all
   * null, because every parsing step, buildDescription included, sits inside the null check.
   */
  public static MediationLineItem fromJson(JSONObject json) {
    MediationLineItem item = create();
    if (json != null) {
      // parse placementId
      item.placementId = json.optString(KEY_LINE_ITEM_ID);
      item.lineItemName = json.optString(KEY_NAME);
      int adTypeInt = json.optInt(KEY_AD_TYPE);
      item.adType = AdType.from(adTypeInt);
      // A missing banner size is passed to getSize as -1 instead of the usual 0 default.
      int bannerSize = json.optInt(KEY_BANNER_SIZE, -1);
      item.bannerSize = BannerAdSize.getSize(bannerSize);

      JSONObject networkInfoJson = json.optJSONObject(KEY_NETWORK);
      if (networkInfoJson != null) {
        int networkId = networkInfoJson.optInt(KEY_LINE_ITEM_ID);
        item.network = Network.fromId(networkId);
        item.networkUnitId = networkInfoJson.optString(KEY_NETWORK_UNIT_ID);
        // opt returns whatever the value is; toString gives JSON text for an object, but
        // parseExtrasJson later yields a map only when that text is a JSON object.
        Object networkExtra = networkInfoJson.opt(KEY_NETWORK_EXTRA);
        if(networkExtra != null){
          item.serverJson = networkExtra.toString();
        }

      } else {
        // With no network object, serverJson stays null, so serverExtras becomes an empty map and
        // headerBidding stays false.
        item.network = Network.UNKNOWN;
      }
      // Must run after serverJson is set above; the bidding check below reads the resulting map.
      item.serverExtras = item.parseExtrasJson();
      // 解析是否开启竞价
      try {
        Map<String, String> extras = item.getServerExtras();
        if (extras.containsKey(KEY_SERVER_EXTRAS_FLAG)) {
          String flag = extras.get(KEY_SERVER_EXTRAS_FLAG);
          if (!TextUtils.isEmpty(flag)) {
            // Trimmed text "1" or " 1 " gives true and "2" gives false; non-numeric text such as
            // "yes" throws, the catch below logs it, and headerBidding keeps its false default.
            item.headerBidding = Integer.valueOf(flag.trim()) == 1;
          }
        }
      } catch (Exception | Error e) {
        e.printStackTrace();
      }
      // parse priority
      int priority = json.optInt(KEY_PRIORITY, 1);
      item.priority = priority;
      // parse ecpm
      item.ecpmText = json.optString(KEY_ECPM);
      if (!TextUtils.isEmpty(item.ecpmText)) {
        // Text "1.5" becomes 1.5f; an absent or empty value leaves ecpm at 0, so getBaseEcpm then
        // falls back to fallbackEcpm.
        item.ecpm = Float.valueOf(item.ecpmText);
      }
      // parse weight
      item.weight = json.optInt(KEY_WEIGHT);
      item.id = json.optString(KEY_ID);
      // parse fallbackEcpm
      item.fallbackEcpmText = json.optString(KEY_FALLBACK_ECPM);
      if (!TextUtils.isEmpty(item.fallbackEcpmText)) {
        item.fallbackEcpm = Float.valueOf(item.fallbackEcpmText);
      }

      item.configA = UnitConfig.fromJson(json.optJSONObject(KEY_CONFIG_A));

      item.configB = DurationConfig.fromJson(json.optJSONObject(KEY_CONFIG_B));

      item.configC = SwitchConfig.fromJson(json.optJSONObject(KEY_CONFIG_C));

      // An absent key reads as 0, giving a timeout of 0; a value of 3 is stored as 3000.
      item.showTimeout = json.optInt(KEY_SHOW_TIMEOUT) * 1000;
      item.clickTimeout = json.optInt(KEY_CLICK_TIMEOUT) * 1000;
      item.expireTimeout = json.optInt(KEY_EXPIRE_TIMEOUT) * 1000;
      item.extraInfo = json.optString(KEY_EXTRA_INFO);
      item.up = json.optString(KEY_UP);

      JSONArray subItems = json.optJSONArray(KEY_SUB_ITEMS);
      if (subItems != null) {
        for (int i = 0; i < subItems.length(); i++) {
          // Each array entry becomes one Coordinates, added in array order.
          Coordinates coordinates = Coordinates.fromJson(subItems.optJSONObject(i));
          item.subItems.add(coordinates);
        }
      }

      // Runs last because the description reads network, priority, the effective price, weight and
      // serverJson, all set above.
      item.buildDescription();
    }
    return item;
  }

  public DurationConfig getConfigB() {
    return configB;
  }

  public SwitchConfig getConfigC() {
    return configC;
  }

  public int getLoadTimeout() {
    return loadTimeout;
  }

  public int getShowTimeout() {
    return showTimeout;
  }

  public int getClickTimeout() {
    return clickTimeout;
  }

  public int getExpireTimeout() {
    return expireTimeout;
  }

  public String getExtraInfo() {
    return extraInfo;
  }

  /**
   * Returns a fresh copy each call, so changes to the returned list do not affect this item.
   */
  @NonNull
  public List<Coordinates> getSubItems() {
    return new ArrayList<>(subItems);
  }

  public String getDescription() {
    return description;
  }

  public AdUnitConfig getAdUnitImpl() {
    return adUnitImpl;
  }

  public boolean isEventTrackEnabled() {
    return eventTrackEnabled;
  }

  public int getSortIndex() {
    return sortIndex;
  }

  /**
   * Builds a labelled dump of the item for logging. The banner size and refresh interval are added
   * only for Banner items, the updated price only when it is positive, and interaction types only
   * when adUnitImpl is set. The server JSON goes through getServerJson, so it is blank for
   * non-waterfall networks.
   */
  public String toDebugString() {
    StringBuilder builder = new StringBuilder();
    builder.append(StringDecoder.decode("")).append(lineItemName).append(StringDecoder.decode(""))
        .append(network.toString()).append(StringDecoder.decode("")).append(networkSdkVersion)
        .append(StringDecoder.decode("")).append(mediationVersion).append(StringDecoder.decode(""))
        .append(adType.getName()).append(StringDecoder.decode("")).append(getServerJson());
    if (adType == AdType.Banner) {
      builder.append(StringDecoder.decode("")).append(bannerSize.getDesc());
    }
    if (adType == AdType.Banner) {
      builder.append(StringDecoder.decode("")).append(bannerRefreshInterval);
    }
    builder.append(StringDecoder.decode("")).append(priority).append(StringDecoder.decode("")).append(ecpm)
        .append(StringDecoder.decode("")).append(adnErrorCode)
        .append(StringDecoder.decode("")).append(adnRequestId)
        .append(StringDecoder.decode("")).append(fallbackEcpm);
    if (updatedEcpm > 0f) {
      builder.append(StringDecoder.decode("")).append(updatedEcpm);
    }
    builder.append(StringDecoder.decode(""))
        .append(getEcpm()).append(StringDecoder.decode("")).append(weight).append(StringDecoder.decode(
        ""))
        .append(headerBidding).append(StringDecoder.decode("")).append(configA).append(StringDecoder.decode
        (""))
        .append(configB).append(StringDecoder.decode("")).append(configC).append(StringDecoder.decode(""));
    if(adUnitImpl != null) {
      builder.append(adUnitImpl.getInteractionTypes());
      builder.append(StringDecoder.decode("")).append(adUnitImpl.describeInteractionTypes());
    }
    builder.append(StringDecoder.decode(""));
    return builder.toString();
  }

  /**
   * Waterfall networks get the server JSON appended after the weight; MARKETPLACE and CREATIVE
   * items stop at the weight. It uses getEcpm, so the text shows the updated price when one is
   * set, and it needs network to be non-null.
   */
  public final void buildDescription() {
    StringBuilder builder = new StringBuilder();
    if (isWaterfallNetwork()) {
      builder.append(lineItemName).append(StringDecoder.decode("")).append(network.getNetworkName())
          .append(StringDecoder.decode("")).append(priority).append(StringDecoder.decode("")).append(getEcpm())
          .append(StringDecoder.decode("")).append(weight).append(StringDecoder.decode("")).append(serverJson);
    } else {
      builder.append(lineItemName).append(StringDecoder.decode("")).append(network.getNetworkName())
          .append(StringDecoder.decode("")).append(priority).append(StringDecoder.decode("")).append(getEcpm())
          .append(StringDecoder.decode("")).append(weight);
    }
    description = builder.toString();
  }

  /**
   * True for every other network, UNKNOWN included, and also when network is null.
   */
  public final boolean isWaterfallNetwork() {
    return network != Network.MARKETPLACE && network != Network.CREATIVE;
  }

  /**
   * Null or empty serverJson gives an empty map. Text that is not a JSON object makes the
   * constructor throw, which is caught and logged, leaving an empty map. optString stores each
   * value in string form, so a number 3 becomes "3".
   */
  public final Map<String, String> parseExtrasJson() {
    if (TextUtils.isEmpty(serverJson)) {
      return new HashMap<>();
    }
    Map<String, String> serverExtras = new HashMap<>();
    try {
      JSONObject serverExtrasObject = new JSONObject(serverJson);
      Iterator<String> serverExtrasKeys = serverExtrasObject.keys();
      while (serverExtrasKeys.hasNext()) {
        String key = serverExtrasKeys.next();
        String value = serverExtrasObject.optString(key);
        serverExtras.put(key, value);
      }
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    return serverExtras;
  }

  /**
   * An absent or blank value returns -1, " 2 " returns 2, and non-numeric text throws
   * NumberFormatException to the caller.
   */
  public static int parseIntExtra(Map<String, String> serverExtras, String key) {
    String value = serverExtras.get(key);
    return (value != null && !TextUtils.isEmpty(value.trim())) ? Integer.parseInt(value.trim()) : -1;
  }

  @Override
  public int compareTo(@NonNull Object o) {
    return compareWith((MediationLineItem) o);
  }

  /**
   * Orders by ascending priority first, then by descending effective price. For example, priority
   * 0 sorts before priority 1 whatever the prices, and between two priority 1 items priced 2.0 and
   * 3.5 this returns 1 for the 2.0 item, so the 3.5 item comes first. It returns 0 when priority
   * and price match, even if other fields differ.
   */
  public int compareWith(@NonNull MediationLineItem another) {
    if (this.priority > another.priority) {
      return 1;
    }
    if (this.priority < another.priority) {
      return -1;
    }
    if (this.getEcpm() > another.getEcpm()) {
      return -1;
    }
    if (this.getEcpm() < another.getEcpm()) {
      return 1;
    }
    return 0;
  }

  @Override
  public void enableEventTrack(boolean enable) {
    // Tracking starts enabled, because of the field initializer.
    eventTrackEnabled = enable;
  }

  /**
   * Compares configuration fields only; runtime state such as updatedEcpm, error codes, request
   * id, name and id is ignored. The class must match exactly, so subclass instances never compare
   * equal. For bidding items the price texts are skipped, so two bidding items with different
   * prices can be equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj != null) {
      if (obj.getClass() == MediationLineItem.class) {
        MediationLineItem another = (MediationLineItem) obj;
        boolean equals = (this.adType.equals(another.adType));
        equals = equals && bannerSize == another.bannerSize;
        equals = equals && bannerRefreshInterval == another.bannerRefreshInterval;
        equals = equals && network == another.network;
        equals = equals && TextUtils.equals(networkUnitId, another.networkUnitId);
        equals = equals && TextUtils.equals(serverJson, another.serverJson);
        equals = equals && priority == another.priority;
        equals = equals && weight == another.weight;
        equals = equals && headerBidding == another.headerBidding;
        equals = equals && requestTimeOut == another.requestTimeOut;
        equals = equals && loadTimeout == another.loadTimeout;
        equals = equals && headerBiddingTimeOut == another.headerBiddingTimeOut;
        equals = equals && showTimeout == another.showTimeout;
        equals = equals && clickTimeout == another.clickTimeout;
        equals = equals && expireTimeout == another.expireTimeout;
        equals = equals && up.equals(another.up);
        if (!isHeaderBidding()) {
          equals = equals && ecpmText.equals(another.ecpmText);
          equals = equals && fallbackEcpmText.equals(another.fallbackEcpmText);
        }
        return equals;
      }
    }
    return false;
  }

  @Override
  public String getADNErrorCode() {
    return adnErrorCode;
  }

  @Override
  public String getADNRequestId() {
    return adnRequestId;
  }

  @Override
  public AdType getAdType() {
    return adType;
  }

  @Override
  public IAdUnit getAdUnit() {
    return getAdUnitImpl();
  }

  @Override
  public BannerAdSize getBannerAdSize() {
    return bannerSize;
  }

  @Override
  public int getBannerRefreshInterval() {
    return bannerRefreshInterval;
  }

  @Override
  public float getEcpm() {
    // With updatedEcpm 0, ecpm 0 and fallbackEcpm 0.8 this returns 0.8; once updateEcpm(2.0f) is
    // called it returns 2.0 regardless of the other two.
    float ecpm = updatedEcpm > 0f ? updatedEcpm : getBaseEcpm();
    return ecpm;
  }

  @Override
  public String getExtraData() {
    return extraData;
  }

  @Override
  public int getHeaderBiddingTimeOut() {
    return this.headerBiddingTimeOut;
  }

  @Override
  public String getId() {
    return this.id;
  }

  @Override
  public String getMediationVersion() {
    return mediationVersion;
  }

  @Override
  public String getName() {
    return lineItemName;
  }

  @Override
  public Network getNetwork() {
    return network;
  }

  /**
   * Each network constant maps to one key in serverExtras, and the result is null when that key is
   * absent. MARKETPLACE prefers its extras value and otherwise uses adUnitImpl's id; CREATIVE, two
   * other constants and the default branch return the server id, so UNKNOWN gets the id.
   */
  @Override
  public String getNetworkAdUnitId() {
    Map<String, String> serverExtras = getServerExtras();
    switch (getNetwork()) {
      case ADCOLONY:
        return serverExtras.get(StringDecoder.decode(""));
      case ADMOB:
        return serverExtras.get(StringDecoder.decode(""));
      case APPLOVIN:
        return serverExtras.get(StringDecoder.decode(""));
      case CHARTBOOST:
        return serverExtras.get(StringDecoder.decode(""));
      case FACEBOOK:
        return serverExtras.get(StringDecoder.decode(""));
      case IRON_SOURCE:
        return serverExtras.get(StringDecoder.decode(""));
      case MOPUB:
        return serverExtras.get(StringDecoder.decode(""));
      case UNITY:
        return serverExtras.get(StringDecoder.decode(""));
      case MARKETPLACE: {
        String value = serverExtras.get(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(value)) {
          return value;
        }
        // Reached only when the extras value is null or empty.
        return getAdUnitImpl().getId();
      }
      case FYBER:
        return serverExtras.get(StringDecoder.decode(""));
      case INMOBI:
        return serverExtras.get(StringDecoder.decode(""));
      case VUNGLE:
        return serverExtras.get(StringDecoder.decode(""));
      case DFP:
        return serverExtras.get(StringDecoder.decode(""));
      case CREATIVE:
        return getIdValue();
      case DAP:
        return serverExtras.get(StringDecoder.decode(""));
      case BAIDU:
        return serverExtras.get(StringDecoder.decode(""));
      case DISPLAYIO:
        return serverExtras.get(StringDecoder.decode(""));
      case TOUTIAO:
        return serverExtras.get(StringDecoder.decode(""));
      case GDT:
        return serverExtras.get(StringDecoder.decode(""));
      case AMAZON:
        return getIdValue();
      case FLURRY:
        return serverExtras.get(StringDecoder.decode(""));
      case TAPJOY:
        return serverExtras.get(StringDecoder.decode(""));
      case _360:
        return serverExtras.get(StringDecoder.decode(""));
      case XIAOMI:
        return serverExtras.get(StringDecoder.decode(""));
      case _4399:
        return serverExtras.get(StringDecoder.decode(""));
      case OPPO:
        return serverExtras.get(StringDecoder.decode(""));
      case VIVO:
        return serverExtras.get(StringDecoder.decode(""));
      case MINTEGRAL:
        return serverExtras.get(StringDecoder.decode(""));
      case NEND:
        return serverExtras.get(StringDecoder.decode(""));
      case ADGENERATION:
        return serverExtras.get(StringDecoder.decode(""));
      case MAIO:
        return serverExtras.get(StringDecoder.decode(""));
      case ALIGAMES:
        return serverExtras.get(StringDecoder.decode(""));
      case CRITEO:
        return serverExtras.get(StringDecoder.decode(""));
      case ZHONGHUI_ADS:
        return serverExtras.get(StringDecoder.decode(""));
      case TMS:
        return getIdValue();
      case FIVE:
        return serverExtras.get(StringDecoder.decode(""));
      case KUAISHOU:
        return serverExtras.get(StringDecoder.decode(""));
      case IMOBILE:
        return serverExtras.get(StringDecoder.decode(""));
      case PANGLE:
        return serverExtras.get(StringDecoder.decode(""));
      case SIGMOB:
        return serverExtras.get(StringDecoder.decode(""));
      case PREBID:
        return serverExtras.get(StringDecoder.decode(""));
      case OUPENG:
        return serverExtras.get(StringDecoder.decode(""));
      case APPNEXUS:
        return serverExtras.get(StringDecoder.decode(""));
      case IFLY:
        return serverExtras.get(StringDecoder.decode(""));
      case TUIA:
        return serverExtras.get(StringDecoder.decode(""));
      case YOUDAO:
        return serverExtras.get(StringDecoder.decode(""));
      case APPLOVIN_MAX:
        return serverExtras.get(StringDecoder.decode(""));
      case MOBRAIN:
        return serverExtras.get(StringDecoder.decode(""));
      case ALIBC:
        return serverExtras.get(StringDecoder.decode(""));
      case QTT:
        return serverExtras.get(StringDecoder.decode(""));
      case LINKAI:
        return serverExtras.get(StringDecoder.decode(""));
      case JAD:
        return serverExtras.get(StringDecoder.decode(""));
      case YKY:
        return serverExtras.get(StringDecoder.decode(""));
      case TOPON:
        return serverExtras.get(StringDecoder.decode(""));
      case MEISHU:
        return serverExtras.get(StringDecoder.decode(""));
      case TRADPLUS:
        return serverExtras.get(StringDecoder.decode(""));
      case SAN:
        return serverExtras.get(StringDecoder.decode(""));
      case MINT:
        return serverExtras.get(StringDecoder.decode(""));
      case SNEBULAM:
        return serverExtras.get(StringDecoder.decode(""));
      case LDD:
        return serverExtras.get(StringDecoder.decode(""));
      default:
        return getIdValue();
    }
  }

  @Override
  public String getNetworkSdkVersion() {
    return networkSdkVersion;
  }

  @Override
  public int getPriority() {
    return priority;
  }

  @Override
  public String getRWVVID() {
    return rwvvid;
  }

  @Override
  public int getRequestTimeOut() {
    return requestTimeOut;
  }

  @Override
  public SecondaryLineItem getSecondaryLineItem() {
    return secondaryLineItem;
  }

  @Override
  public Map<String, String> getServerExtras() {
    // Returns the stored map itself, not a copy, so changes made by callers are seen by later
    // lookups.
    return serverExtras;
  }

  @Override
  public String getTId() {
    return tid;
  }

  /**
   * 服务器设置的 id 值
   */
  public String getIdValue() {
    return id;
  }

  public String getUp() {
    return up;
  }

  /**
   * Updates the float and its text together so equals sees the new price; a positive updatedEcpm
   * still takes precedence in getEcpm.
   */
  public void setEcpm(float ecpmPrice) {
    this.ecpm = ecpmPrice;
    this.ecpmText = String.valueOf(ecpmPrice);
    // Rebuilt here because the description embeds the effective price.
    buildDescription();
  }

  public void setSortIndex(int sortIndex) {
    // Stored only; compareWith does not use it.
    this.sortIndex = sortIndex;
  }

  @Override
  public boolean isHeaderBidding() {
    return headerBidding;
  }

  public void setBannerSize(BannerAdSize bannerSize) {
    this.bannerSize = bannerSize;
  }

  public void setNetworkSdkVersion(String version) {
    this.networkSdkVersion = version;
  }

  public String getPlacementId() {
    return placementId;
  }

  public void setMediationVersion(String version) {
    this.mediationVersion = version;
  }

  public String getNetworkUnitId() {
    return networkUnitId;
  }

  public void setRwvvid(String rwvvid) {
    this.rwvvid = rwvvid;
  }

  public String getServerJson() {
    // Returns "" for MARKETPLACE and CREATIVE even when serverJson holds text.
    return isWaterfallNetwork() ? serverJson : "";
  }

  public void setTid(String tid) {
    this.tid = tid;
  }

  public void setLoadedCount(int loadedCount) {
    this.loadedCount = loadedCount;
  }

  /**
   * Each listed network reads one integer extra (two for GDT, which needs both to be 1) and
   * compares it with fixed values. An absent or blank extra parses to -1, which matches none of
   * the compared values, so the result is false; networks not listed also return false.
   * Non-numeric extras throw from parseIntExtra.
   */
  public boolean checkNetworkFlag() {
    Map<String, String> serverExtras = getServerExtras();
    switch (getNetwork()) {
      case BAIDU:
        return parseIntExtra(serverExtras, StringDecoder.decode("")) == 1;
      case TOUTIAO:
        int templateType = parseIntExtra(serverExtras, StringDecoder.decode(""));
        return templateType == 1 || templateType == 3;
      case GDT:
        return parseIntExtra(serverExtras, StringDecoder.decode("")) == 1 && parseIntExtra(serverExtras,
            StringDecoder.decode("")) == 1;
      case XIAOMI:
        return parseIntExtra(serverExtras, StringDecoder.decode("")) == 0;
      case OPPO:
        return parseIntExtra(serverExtras, StringDecoder.decode("")) == 1;
      case MINTEGRAL:
        return parseIntExtra(serverExtras, StringDecoder.decode("")) == 1;
      case NEND:
        return parseIntExtra(serverExtras, StringDecoder.decode("")) == 1;
      case KUAISHOU:
        return parseIntExtra(serverExtras, StringDecoder.decode("")) == 0;
      case PANGLE:
        int pgAdType = parseIntExtra(serverExtras, StringDecoder.decode(""));
        return pgAdType == 1 || pgAdType == 3;
      case PREBID:
        return parseIntExtra(serverExtras, StringDecoder.decode("")) == 1;
      case IFLY:
        return parseIntExtra(serverExtras, StringDecoder.decode("")) == 1;
      case MOBRAIN:
        int flag = parseIntExtra(serverExtras, StringDecoder.decode(""));
        return flag == 1 || flag == 2;
      case LDD:
        return parseIntExtra(serverExtras, StringDecoder.decode("")) == 2;
      default:
        return false;
    }
  }

  public String getEcpmString() {
    // Formats the effective price, so 1.5f gives "1.5".
    return String.valueOf(getEcpm());
  }

  @Override
  public void setExtraData(String extraData) {
    this.extraData = extraData;
  }

  @Override
  public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
    this.secondaryLineItem = secondaryLineItem;
  }

  public float getBaseEcpm() {
    // With ecpm 0 and fallbackEcpm 1.2 this returns 1.2; with both at 0 it returns 0.
    float ecpm = this.ecpm > 0f ? this.ecpm : fallbackEcpm;
    return ecpm;
  }

  public void resetEcpm() {
    // Clearing the override makes getEcpm fall back to the base price, and the description is
    // rebuilt to match.
    this.updatedEcpm = 0f;
    buildDescription();
  }

  @Override
  public void updateADNErrorCode(String errorCode) {
    this.adnErrorCode = errorCode;
  }

  @Override
  public void updateADNRequestId(String adnRequestId) {
    this.adnRequestId = adnRequestId;
  }

  @Override
  public void updateEcpm(float ecpm) {
    // A zero or negative value acts like resetEcpm, because only a positive updatedEcpm is used.
    this.updatedEcpm = ecpm;
    buildDescription();
  }

  public boolean hasUpdatedEcpm() {
    // Uses the same positive test as getEcpm, so it is true exactly when the override is in
    // effect.
    return updatedEcpm > 0f;
  }

  public float getUpdatedEcpm() {
    return updatedEcpm;
  }

  public int getWeight() {
    return weight;
  }

  public String getIdValueForDebug() {
    // Returns the same field as getIdValue.
    return id;
  }

  public UnitConfig getConfigA() {
    return configA;
  }
}
