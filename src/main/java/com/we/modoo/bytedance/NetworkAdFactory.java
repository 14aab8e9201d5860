/*
 * Turns the raw network ad object held in a TrackerInfo's ad content into AdData2, one method per
 * ad format. Each method checks by reflection which SDK interface names the object implements, and
 * passes matching objects to AdInfoFactory.getToutiaoAdInfo. Each format accepts its own set of
 * interface names. A null tracker, a null or non-matching ad, or any exception during the lookup
 * or conversion yields null; getFeedAdList instead builds a list from a List of ads.
 */
package com.we.modoo.bytedance;

import android.content.Context;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.model.AdData2;
import com.we.modoo.adinfo2.AdInfoFactory;
import com.we.modoo.reflect.ReflectUtils;
import com.we.modoo.tracker.AbstractAdTracker;

import java.util.ArrayList;
import java.util.List;

public class NetworkAdFactory extends AbstractAdTracker {

    public NetworkAdFactory(Context c) {
        super(c);
    }

    @Override
    public AdData2 getFeedAd(Context context, TrackerInfo t) {
        AdData2 p = null;
        // A null getAdContentInfo() throws a NullPointerException here, which the catch turns into
        // a null result.
        try {
            if (t != null) {
                Object nad = t.getAdContentInfo().getNetworkAd();
                if (nad != null) {
                    // A single feed ad is accepted only as a native or native-express object; the
                    // feed and draw-feed names are checked only in getFeedAdList.
                    if (ReflectUtils.hasInterface(nad, "com.bytedance.sdk.openadsdk.TTNativeAd")
                            || ReflectUtils.hasInterface(nad, "com.bytedance.sdk.openadsdk.TTNativeExpressAd"))
                        p = AdInfoFactory.getToutiaoAdInfo(context, nad, t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    @Override
    public AdData2 getBannerAd(Context context, TrackerInfo t) {
        try {
            if (t != null) {
                Object nad = t.getAdContentInfo().getNetworkAd();
                // Banners accept only native-express objects.
                if (nad != null && ReflectUtils.hasInterface(nad, "com.bytedance.sdk.openadsdk.TTNativeExpressAd")) {
                    return AdInfoFactory.getToutiaoAdInfo(context, nad, t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<AdData2> getFeedAdList(Context context, TrackerInfo t) {
        try {
            List<AdData2> list = new ArrayList<AdData2>();
            AdData2 p = null;
            if (t != null) {
                Object nad = t.getAdContentInfo().getNetworkAd();
                // Anything other than a List, including null, skips to the final return null, so
                // callers must tell null (no list) apart from an empty list (no convertible
                // items).
                if (nad instanceof List) {
                    List<?> nadList = (List<?>) nad;
                    LogUtil.d("", "the list size :" + nadList.size());
                    // Only native, express, feed and draw feed ads are converted; others are skipped
                    for (Object ad : nadList) {
                        // Both branches convert the same way; together they accept four interface
                        // names. Items the converter returns null for are dropped. For example,
                        // with three items where one matches no name and one converts to null, the
                        // result holds one entry.
                        if (ReflectUtils.hasInterface(ad, "com.bytedance.sdk.openadsdk.TTNativeAd") || ReflectUtils.hasInterface(ad, "com.bytedance.sdk.openadsdk.TTNativeExpressAd")) {
                            p = AdInfoFactory.getToutiaoAdInfo(context, ad, t);
                            if (p != null)
                                list.add(p);
                        } else if (ReflectUtils.hasInterface(ad, "com.bytedance.sdk.openadsdk.TTFeedAd") || ReflectUtils.hasInterface(ad, "com.bytedance.sdk.openadsdk.TTDrawFeedAd")) {
                            p = AdInfoFactory.getToutiaoAdInfo(context, ad, t);
                            if (p != null)
                                list.add(p);
                        }
                    }

                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdData2 getDrawAd(Context context, TrackerInfo t) {
        // Draw ads are not resolved from a single object here; this always returns null.
        return null;
    }

    @Override
    public AdData2 getSplashAd(Context context, TrackerInfo t) {
        try {
            if (t != null) {
                Object nad = t.getAdContentInfo().getNetworkAd();
                // Only objects implementing the splash interface are converted.
                if (nad != null && ReflectUtils.hasInterface(nad, "com.bytedance.sdk.openadsdk.TTSplashAd")) {
                    return AdInfoFactory.getToutiaoAdInfo(context, nad, t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdData2 getInterstitialAd(Context context, TrackerInfo t) {
        try {
            if (t != null) {
                Object nad = t.getAdContentInfo().getNetworkAd();
                // Interstitials accept either native-express or full-screen video objects.
                if (nad != null && (ReflectUtils.hasInterface(nad, "com.bytedance.sdk.openadsdk.TTNativeExpressAd")
                        || ReflectUtils.hasInterface(nad, "com.bytedance.sdk.openadsdk.TTFullScreenVideoAd"))) {
                    return AdInfoFactory.getToutiaoAdInfo(context, nad, t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdData2 getRewardAd(Context context, TrackerInfo t) {
        try {
            if (t != null) {
                Object nad = t.getAdContentInfo().getNetworkAd();
                // Only rewarded-video objects are converted.
                if (nad != null && ReflectUtils.hasInterface(nad, "com.bytedance.sdk.openadsdk.TTRewardVideoAd")) {
                    return AdInfoFactory.getToutiaoAdInfo(context, nad, t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
