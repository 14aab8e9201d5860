/*
 * Turns a Kuaishou ad object held in a TrackerInfo into AdData2 records. The feed, interstitial,
 * reward and feed-list methods follow one path: take the network ad from the TrackerInfo's ad
 * content, check by interface name that it is a kind the method accepts, find by reflection the
 * field whose type is AdTemplate, read that template's mOriginJString, and pass the JSON with the
 * context and TrackerInfo to AdInfoFactory.parseKuaishouAdJson. Splash ads first try a route
 * through an AdResultData field. A null at any step ends the lookup with a null result, and
 * exceptions are printed and swallowed rather than thrown.
 */
package com.we.modoo.kstracker;

import android.content.Context;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.adinfo2.AdInfoFactory;
import com.we.modoo.model.AdData2;
import com.we.modoo.reflect.ReflectUtils;
import com.we.modoo.tracker.AbstractAdTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the raw ad JSON ("mOriginJString") out of Kuaishou ad objects by reflection.
 */
public class KsTrackInfoResolver extends AbstractAdTracker {
    /**
     * Only forwards the context to AbstractAdTracker; this class declares no fields of its own.
     */
    public KsTrackInfoResolver(Context context) {
        super(context);
    }

    /**
     * Banner ads are not resolved: the method always returns null without reading the TrackerInfo.
     */
    @Override
    public AdData2 getBannerAd(Context context, TrackerInfo info) {
        return null;
    }

    /**
     * Accepts native, feed and draw ads, so a draw ad object is resolved here and by getFeedAdList
     * even though getDrawAd returns null. Example: a network ad implementing KsFeedAd whose
     * AdTemplate field holds a template with JSON yields the parsed AdData2, while a
     * KsRewardVideoAd object fails the interface check and null is returned.
     */
    @Override
    public AdData2 getFeedAd(Context context, TrackerInfo info) {
        AdData2 adInfo = null;
        try {
            if (info != null) {
                // getAdContentInfo() is not null-checked; if it is null the NullPointerException
                // lands in the catch below and the result stays null.
                Object localAd = info.getAdContentInfo().getNetworkAd();
                if (localAd != null) {
                    Class<?> localAdClass = localAd.getClass();
                    String className = localAdClass.getName();
                    // Interfaces are matched by fully qualified name through ReflectUtils; any one
                    // of the three is enough to continue.
                    if (ReflectUtils.hasInterface(localAd, "com.kwad.sdk.api.KsNativeAd")
                            || ReflectUtils.hasInterface(localAd, "com.kwad.sdk.api.KsFeedAd")
                            || ReflectUtils.hasInterface(localAd, "com.kwad.sdk.api.KsDrawAd")) {
                        // The field is located from the ad's class name and the AdTemplate type
                        // name, not from a field name; a null result ends the lookup and the
                        // method returns null.
                        Field adTemplateField = ReflectUtils.findFieldByTypeName(className,
                                "com.kwad.sdk.core.response.model.AdTemplate");
                        if (adTemplateField != null) {
                            {
                                // setAccessible lets the read below work on a non-public field;
                                // without it Field.get would throw IllegalAccessException, which
                                // the catch would turn into a null result.
                                adTemplateField.setAccessible(true);
                                Object adTemplate = adTemplateField.get(localAd);
                                if (adTemplate != null) {
                                    // Looked up on the template's runtime class rather than a
                                    // fixed class, and only the name mOriginJString is tried.
                                    Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(), "mOriginJString");
                                    if(originJsonField != null){
                                        originJsonField.setAccessible(true);
                                        // The cast expects a String; any other value type throws
                                        // ClassCastException and ends in the catch with a null
                                        // result. A null JSON is still passed on to the factory.
                                        String json = (String) originJsonField.get(adTemplate);
                                        // A null from the factory is returned as is; the log line
                                        // prints null in that case.
                                        adInfo = AdInfoFactory.parseKuaishouAdJson(context, json, info);
                                        LogUtil.d("", " feedlist track info " + (adInfo == null ? null : adInfo.describe()));
                                    }

                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Every failure, reflective or otherwise, is printed and swallowed; callers see only a
            // null return.
            e.printStackTrace();
        }
        return adInfo;
    }

    /**
     * Same path as getFeedAd, but the network ad must implement the full-screen video or
     * interstitial interface.
     */
    @Override
    public AdData2 getInterstitialAd(Context context, TrackerInfo info) {
        AdData2 adInfo = null;
        try {
            if (info != null) {
                Object localAd = info.getAdContentInfo().getNetworkAd();
                if (localAd != null) {
                    Class<?> localAdClass = localAd.getClass();
                    String className = localAdClass.getName();
                    if (ReflectUtils.hasInterface(localAd, "com.kwad.sdk.api.KsFullScreenVideoAd")
                            || ReflectUtils.hasInterface(localAd, "com.kwad.sdk.api.KsInterstitialAd")) {
                        Field adTemplateField = ReflectUtils.findFieldByTypeName(className, "com.kwad.sdk.core.response.model.AdTemplate");
                        if (adTemplateField != null) {
                            {
                                adTemplateField.setAccessible(true);
                                Object adTemplate = adTemplateField.get(localAd);
                                if (adTemplate != null) {
                                    Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(), "mOriginJString");
                                    if(originJsonField != null){
                                        originJsonField.setAccessible(true);
                                        String json = (String) originJsonField.get(adTemplate);
                                        adInfo = AdInfoFactory.parseKuaishouAdJson(context, json, info);
                                        LogUtil.d("", " ins track info " + (adInfo == null ? null : adInfo.describe()));
                                    }

                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adInfo;
    }

    /**
     * Expects the network ad itself to be a List of ad objects. Returns null when info or the
     * network ad is null or not a List, and a possibly empty list otherwise; elements that fail
     * the interface or field checks, or parse to null, are skipped rather than added.
     */
    @Override
    public List<AdData2> getFeedAdList(Context context, TrackerInfo info) {
        try {
            List<AdData2> adInfos = new ArrayList<>();
            if (info != null) {
                Object localAd = info.getAdContentInfo().getNetworkAd();
                if (localAd != null) {
                    if (localAd instanceof List) {
                        List<?> list = (List<?>) localAd;
                        LogUtil.d("", "the list size :" + list.size());
                        // Any exception inside the loop leaves it for the outer catch, so items
                        // already collected are dropped and the whole call returns null. Example:
                        // three elements where the third throws during reflection give null, not a
                        // two-item list.
                        for (Object o : list) {
                            Class<?> cls = o.getClass();
                            String className = cls.getName();
                            if (ReflectUtils.hasInterface(o, "com.kwad.sdk.api.KsNativeAd")
                                    || ReflectUtils.hasInterface(o, "com.kwad.sdk.api.KsFeedAd")
                                    || ReflectUtils.hasInterface(o, "com.kwad.sdk.api.KsDrawAd")) {
                                Field adTemplateField = ReflectUtils.findFieldByTypeName(className, "com.kwad.sdk.core.response.model.AdTemplate");
                                if (adTemplateField != null) {
                                    adTemplateField.setAccessible(true);
                                    Object adTemplate = adTemplateField.get(o);
                                    if (adTemplate != null) {
                                        Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(), "mOriginJString");
                                        if(originJsonField != null){
                                            originJsonField.setAccessible(true);
                                            String json = (String) originJsonField.get(adTemplate);
                                            AdData2 item = AdInfoFactory.parseKuaishouAdJson(context, json, info);
                                            LogUtil.d("", "track info " + (item == null ? null : item.describe()));
                                            // Only non-null results are added, so the returned
                                            // list holds no null entries.
                                            if (item != null) {
                                                adInfos.add(item);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        return adInfos;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draw ads are not resolved here and always return null; draw ad objects are handled by the
     * feed methods instead.
     */
    @Override
    public AdData2 getDrawAd(Context context, TrackerInfo info) {
        return null;
    }

    /**
     * Single-interface variant of the same path: only KsRewardVideoAd objects are read.
     */
    @Override
    public AdData2 getRewardAd(Context context, TrackerInfo info) {
        AdData2 adInfo = null;
        try {
            if (info != null) {
                Object localAd = info.getAdContentInfo().getNetworkAd();
                if (localAd != null) {
                    Class<?> localAdClass = localAd.getClass();
                    String className = localAdClass.getName();
                    if (ReflectUtils.hasInterface(localAd, "com.kwad.sdk.api.KsRewardVideoAd")) {
                        Field adTemplateField = ReflectUtils.findFieldByTypeName(className, "com.kwad.sdk.core.response.model.AdTemplate");

                        if (adTemplateField != null) {
                            adTemplateField.setAccessible(true);
                            Object adTemplate = adTemplateField.get(localAd);
                            if (adTemplate != null) {
                                Field field = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(), "mOriginJString");
                                if(field != null){
                                    field.setAccessible(true);
                                    String json = (String) field.get(adTemplate);
                                    adInfo = AdInfoFactory.parseKuaishouAdJson(context, json, info);
                                    LogUtil.d("", " video track info " + (adInfo == null ? null : adInfo.describe()));
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adInfo;
    }

    /**
     * Splash ads are read in two ways. When the ad class has a field of type AdResultData, the
     * first entry of its adTemplateList is used; otherwise the ad class is searched for a direct
     * AdTemplate field as in the other methods. Each early return gives null.
     */
    @Override
    public AdData2 getSplashAd(Context context, TrackerInfo info) {
        AdData2 adInfo = null;
        try {
            if (info != null) {
                Object localAd = info.getAdContentInfo().getNetworkAd();
                if (localAd != null) {
                    Class<?> localAdClass = localAd.getClass();
                    String className = localAdClass.getName();
                    if (ReflectUtils.hasInterface(localAd, "com.kwad.sdk.api.KsSplashScreenAd")) {
                        // The AdResultData branch is chosen only by whether such a field exists;
                        // if it exists but its value, its list field or the list is null, the
                        // method returns null without trying the AdTemplate fallback.
                        Field field = ReflectUtils.findFieldByTypeName(className, "com.kwad.sdk.core.response.model.AdResultData");
                        if (field != null) {
                            field.setAccessible(true);
                            Object adResultData = field.get(localAd);
                            if (adResultData == null) {
                                return adInfo;
                            }
                            Class<?> cls = adResultData.getClass();
                            field = ReflectUtils.getDeclaredFieldSafe(cls, "adTemplateList");
                            if (field == null) {
                                return adInfo;
                            }
                            field.setAccessible(true);
                            Object object = field.get(adResultData);
                            if (object == null) {
                                return adInfo;
                            }
                            // A value that is not a List falls through and the method returns
                            // null.
                            if (object instanceof List) {
                                List<?> adTemplate = (List<?>) object;
                                // Only the first template is used; an empty list makes get(0)
                                // throw, which the catch turns into a null result.
                                Object ob = adTemplate.get(0);
                                if (ob != null) {
                                    // Unlike the other paths, the element's own class hierarchy is
                                    // checked for AdTemplate before mOriginJString is read from
                                    // it.
                                    if (ReflectUtils.hasClassInHierarchy(ob, "com.kwad.sdk.core.response.model.AdTemplate")) {
                                        Field originJsonField = ReflectUtils.getDeclaredFieldSafe(ob.getClass(), "mOriginJString");
                                        if (originJsonField == null) {
                                            return adInfo;
                                        }
                                        originJsonField.setAccessible(true);
                                        String jsonStr = (String) originJsonField.get(ob);
                                        adInfo = AdInfoFactory.parseKuaishouAdJson(context, jsonStr, info);
                                        LogUtil.d("", " splash1 track info " + (adInfo == null ? null : adInfo.describe()));
                                    }
                                }
                            }
                        } else {
                            // Fallback when no AdResultData field exists: the same direct
                            // AdTemplate lookup the feed and reward paths use.
                            field = ReflectUtils.findFieldByTypeName(className, "com.kwad.sdk.core.response.model.AdTemplate");
                            if (field == null) {
                                return adInfo;
                            }
                            field.setAccessible(true);
                            Object adTemplate = field.get(localAd);
                            if (adTemplate == null) {
                                return adInfo;
                            }
                            Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(), "mOriginJString");
                            if (originJsonField == null) {
                                return adInfo;
                            }
                            originJsonField.setAccessible(true);
                            String jsonStr = (String) originJsonField.get(adTemplate);
                            adInfo = AdInfoFactory.parseKuaishouAdJson(context, jsonStr, info);
                            LogUtil.d("", " splash2 track info " + (adInfo == null ? null : adInfo.describe()));
                        }

                    }
                }
            }


        } catch (Exception e) {
            // As elsewhere, exceptions are printed and adInfo, still null if parsing did not
            // finish, is returned.
            e.printStackTrace();
        }
        return adInfo;
    }
}
