/*
 * Keeps a process-wide record of the app ids and ad unit configurations registered for debugging,
 * and builds per-network mediation details on request. Registration goes through setAppId and
 * setAdUnit, which fill a set of ids and a map from ad type to a set of unit configs; the getters
 * hand back those same live collections. For mediation details, a network becomes a helper class
 * name (a decoded shared prefix plus a decoded per-network suffix), that class is loaded by name,
 * and two no-argument methods on it are called reflectively to read version strings. All state
 * lives in the single instance that getInstance creates lazily.
 */
package com.welsalin.ads.core.internal.debug;

import android.text.TextUtils;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.internal.debug.model.MediationInfo;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.util.StringDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Debug status
 */
public class DebugHelper {

    /**
     * Set lazily by getInstance; it is public, so other code can also read or replace it directly.
     */
    public static DebugHelper instance;

    /**
     * Checks for null once without the lock and again inside it, so concurrent first calls still
     * construct only one instance under that lock.
     */
    public static DebugHelper getInstance() {
        if (instance == null) {
            synchronized (DebugHelper.class) {
                if (instance == null) {
                    instance = new DebugHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Distinct, non-empty app ids collected by setAppId.
     */
    public Set<String> appIds = new HashSet<>();
    /**
     * Ad units grouped by ad type; within each set, setAdUnit keeps at most one unit per non-null
     * id.
     */
    public Map<AdType, Set<AdUnitConfig>> adUnitMap = new HashMap<>();

    /**
     * Maps each listed network to its decoded class-name suffix. A network not listed falls to
     * default and gets an empty suffix, and a null network throws NullPointerException from the
     * switch.
     */
    public final String getNetworkClassSuffix(Network mNetwork) {
        switch (mNetwork) {
            case ADCOLONY:
                return StringDecoder.decode("");
            case ADMOB:
                return StringDecoder.decode("");
            case APPLOVIN:
                return StringDecoder.decode("");
            case CHARTBOOST:
                return StringDecoder.decode("");
            case FACEBOOK:
                return StringDecoder.decode("");
            case IRON_SOURCE:
                return StringDecoder.decode("");
            case MOPUB:
                return StringDecoder.decode("");
            case UNITY:
                return StringDecoder.decode("");
            case FYBER:
                return StringDecoder.decode("");
            case INMOBI:
                return StringDecoder.decode("");
            case VUNGLE:
                return StringDecoder.decode("");
            case DFP:
                return StringDecoder.decode("");
            case DAP:
                return StringDecoder.decode("");
            case BAIDU:
                return StringDecoder.decode("");
            case DISPLAYIO:
                return StringDecoder.decode("");
            case TOUTIAO:
                return StringDecoder.decode("");
            case GDT:
                return StringDecoder.decode("");
            case AMAZON:
                return StringDecoder.decode("");
            case FLURRY:
                return StringDecoder.decode("");
            case TAPJOY:
                return StringDecoder.decode("");
            case _360:
                return StringDecoder.decode("");
            case XIAOMI:
                return StringDecoder.decode("");
            case _4399:
                return StringDecoder.decode("");
            case OPPO:
                return StringDecoder.decode("");
            case VIVO:
                return StringDecoder.decode("");
            case MINTEGRAL:
                return StringDecoder.decode("");
            case NEND:
                return StringDecoder.decode("");
            case ADGENERATION:
                return StringDecoder.decode("");
            case MAIO:
                return StringDecoder.decode("");
            case ALIGAMES:
                return StringDecoder.decode("");
            case CRITEO:
                return StringDecoder.decode("");
            case ZHONGHUI_ADS:
                return StringDecoder.decode("");
            case TMS:
                return StringDecoder.decode("");
            case FIVE:
                return StringDecoder.decode("");
            case KUAISHOU:
                return StringDecoder.decode("");
            case IMOBILE:
                return StringDecoder.decode("");
            case PANGLE:
                return StringDecoder.decode("");
            case SIGMOB:
                return StringDecoder.decode("");
            case PREBID:
                return StringDecoder.decode("");
            case OUPENG:
                return StringDecoder.decode("");
            case APPNEXUS:
                return StringDecoder.decode("");
            case IFLY:
                return StringDecoder.decode("");
            case TUIA:
                return StringDecoder.decode("");
            case YOUDAO:
                return StringDecoder.decode("");
            case APPLOVIN_MAX:
                return StringDecoder.decode("");
            case MOBRAIN:
                return StringDecoder.decode("");
            case ALIBC:
                return StringDecoder.decode("");
            case QTT:
                return StringDecoder.decode("");
            case LINKAI:
                return StringDecoder.decode("");
            case JAD:
                return StringDecoder.decode("");
            case YKY:
                return StringDecoder.decode("");
            case TOPON:
                return StringDecoder.decode("");
            case MEISHU:
                return StringDecoder.decode("");
            case TRADPLUS:
                return StringDecoder.decode("");
            case SAN:
                return StringDecoder.decode("");
            case MINT:
                return StringDecoder.decode("");
            case LDD:
                return StringDecoder.decode("");
            default:
                return "";
        }
    }

    /**
     * Hands back the live map, not a copy, so callers see and can change the stored sets.
     */
    public Map<AdType, Set<AdUnitConfig>> getAdUnitMap() {
        return adUnitMap;
    }

    public Set<String> getAppIdSet() {
        return appIds;
    }

    /**
     * The result is the decoded shared prefix followed by the network's suffix; for a network that
     * hits the default case, it is the prefix alone.
     */
    public String getNetworkHelperClassName(Network mNetwork) {
        String suffix = getNetworkClassSuffix(mNetwork);
        return StringDecoder.decode("") + suffix;
    }

    /**
     * Synchronized so concurrent registrations don't interleave the lookup, change and put;
     * readers going through the getters are not covered by this lock.
     */
    public synchronized void setAdUnit(AdType adType, AdUnitConfig adUnitConfig, boolean replace) {
        if (adUnitConfig == null) {
            return;
        }
        // A missing set is created here and only stored by the put at the end, which is why that
        // put runs on every path.
        Set<AdUnitConfig> set = adUnitMap.get(adType);
        if (set == null) {
            set = new HashSet<>();
        }
        // Finds a stored unit whose id equals the new one. A stored unit with a null id never
        // matches, and a new config with a null id matches nothing because String.equals(null) is
        // false, so such a config is always added.
        AdUnitConfig containingAdUnit = null;
        for (AdUnitConfig adUnit : set) {
            String adUnitId = adUnit.getId();
            if (adUnitId != null && adUnitId.equals(adUnitConfig.getId())) {
                containingAdUnit = adUnit;
                break;
            }
        }

        // Example: the set holds a unit with id "u1" and a new config with id "u1" arrives. With
        // replace false, the old unit stays and the new one is dropped; with replace true, the old
        // one is removed and the new one added.
        if (containingAdUnit != null) {
            if (replace) {
                set.remove(containingAdUnit);
                set.add(adUnitConfig);
            }
        } else {
            set.add(adUnitConfig);
        }

        adUnitMap.put(adType, set);
    }

    /**
     * Null and empty ids are skipped, since TextUtils.isEmpty covers both; repeated ids collapse
     * in the set.
     */
    public void setAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            appIds.add(appId);
        }
    }

    /**
     * Yields null when the helper class cannot be loaded. Otherwise it yields a MediationInfo
     * whose version fields fall back to empty strings when a reflective call fails, with debug and
     * test flags taken from the default WelsaLinAds instance.
     */
    public static MediationInfo getMediationInfo(Network network) {
        String mediationHelperClass = getInstance().getNetworkHelperClassName(network);
        Class mediationHelper = null;
        // Any Exception or Error from loading, including a missing class, is swallowed and leaves
        // mediationHelper null.
        try {
            mediationHelper = Class.forName(mediationHelperClass);
        } catch (Exception | Error e) {
        }

        if (mediationHelper != null) {
            String sdkVersion = "";
            try {
                // Looks up, by decoded name, a method declared on the helper class itself. The
                // Class object is passed to invoke as receiver, which Method.invoke ignores for a
                // static method. Any failure, such as a missing method or a non-String result,
                // leaves sdkVersion empty.
                Method getSDKVersionMethod = mediationHelper.getDeclaredMethod(StringDecoder.decode(""));
                getSDKVersionMethod.setAccessible(true);
                sdkVersion = (String) getSDKVersionMethod.invoke(mediationHelper);
            } catch (Exception | Error e) {
            }

            String mediationVersion = "";
            try {
                // Same reflective pattern for the second version string; a failure here leaves
                // mediationVersion empty regardless of how the first call went.
                Method getMediationVersionMethod = mediationHelper.getDeclaredMethod(StringDecoder.decode(""));
                getMediationVersionMethod.setAccessible(true);
                mediationVersion = (String) getMediationVersionMethod.invoke(mediationHelper);
            } catch (Exception | Error e) {
            }
            return new MediationInfo(network.getNetworkName(),
                    sdkVersion,
                    mediationVersion,
                    WelsaLinAds.getDefault().isNetworkDebugMode(network),
                    WelsaLinAds.getDefault().isNetworkTestMode(network));
        }

        return null;
    }

}
