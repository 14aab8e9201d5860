/*
 * Turns the network ad object carried by a TrackerInfo into AdData2 records for feed, feed-list,
 * interstitial, reward and splash placements, while banner and draw always return null. On the
 * newer SDK, feed, interstitial, reward and splash first search the ad object's references for a
 * JSONObject with a "qk" key and parse it. Otherwise each getter tests the object's runtime class,
 * sometimes walking a reflection chain from a wrapper view or video holder down to a native
 * response, and hands the result to AdInfoFactory. On the older SDK, class names are matched
 * directly and the object, or a value read from one of its fields, goes to getBaiduInstanceAdInfo
 * or getNonLinearInfo. The getters keep no fields of their own and depend only on their arguments.
 */
package com.we.modoo.bdtrack;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.reflect.ReflectUtils;
import com.we.modoo.tracker.AbstractAdTracker;
import com.we.modoo.adinfo2.AdInfoFactory;
import com.we.modoo.model.AdData2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Pulls ad details out of Baidu ad objects by reflection. Each getter branches on
 * AdInfoFactory.isBaiduSdkVersionAtLeast9() because the two SDK generations keep the data in different classes. Any
 * failure yields null, never an exception.
 */
public class BaiduAdInfoTracker extends AbstractAdTracker {

    /**
     * Resolves one feed ad by trying checks in a fixed order: JSON payload, native response,
     * layout wrapper, patch video, then interstitial or full-screen video. The first check that
     * applies returns its result even when that result is null. A null trackerInfo, a null ad
     * object or an object that matches none of the checks reaches the final return null.
     */
    @Override
    public AdData2 getFeedAd(Context context, TrackerInfo trackerInfo) {
        // New SDK: look for the ad's JSON payload first, then fall back to the known ad classes
        if (AdInfoFactory.isBaiduSdkVersionAtLeast9()) {
            // Every reflection step sits inside this try. A class that is not found, a failed
            // cast, an access error or a null getAdContentInfo() result becomes a printed stack
            // trace and a null return.
            try {
                if (trackerInfo != null) {
                    // The runtime type of this object decides which branch below handles it, so
                    // the order of the checks matters when an object could match more than one.
                    Object adObj = trackerInfo.getAdContentInfo().getNetworkAd();
                    if (adObj != null) {

                        // The first JSONObject the matcher accepts, one that has a "qk" key, wins.
                        // Its result is returned even when parseBaiduJson gives null, so none of the
                        // class checks below are tried in that case.
                        Object jsonObj = ReflectUtils.findReferenceByMatcher(adObj, "org.json.JSONObject", -2, "object"
                            , new JsonQkFilterOne());
                        if (jsonObj != null) {
                            // The cast holds because the matcher accepts nothing but JSONObject
                            // instances.
                            AdData2 adData2 = AdInfoFactory.parseBaiduJson(context, (JSONObject) jsonObj, trackerInfo);
                            LogUtil.d("BDAdInfo", " find feed_new: " + (adData2 == null ? null : adData2.describe()));
                            return adData2;
                        }

                        // A native response is already the form AdInfoFactory reads, so it is
                        // converted directly with no unwrapping.
                        if (ReflectUtils.hasClassInHierarchy(adObj
                            , "com.baidu.mobads.sdk.api.XAdNativeResponse")) {
                            AdData2 adData2 = AdInfoFactory.getBaiduInternalInfo(context, adObj, trackerInfo);
                            LogUtil.d("BDAdInfo", " feed1_new track info " + (adData2 == null ? null : adData2.describe()));
                            return adData2;
                        }

                        // A layout wrapper is searched child by child. Only a direct child whose
                        // class name is exactly the patch ad view class is followed, so deeper
                        // descendants and subclasses of that view are never reached.
                        if (ReflectUtils.hasClassInHierarchy(adObj, "android.widget.RelativeLayout")) {
                            RelativeLayout objLayout = (RelativeLayout) adObj;
                            int count = objLayout.getChildCount();
                            // The first child whose chain resolves to a native response returns at
                            // once, and any later children are not examined.
                            for (int i = 0; i < count; i++) {
                                View view = objLayout.getChildAt(i);
                                if (view instanceof RelativeLayout) {
                                    if (view != null) {
                                        final String patchAdViewClzFullName =
                                            "com.baidu.mobads.sdk" + ".api.PatchAdView";
                                        // Comparing getClass().getName() with equals matches the
                                        // exact class only. This differs from the hierarchy check
                                        // applied to the ad object itself.
                                        if (view.getClass().getName().equals(patchAdViewClzFullName)) {
                                            final String remotePatchAdViewClzFullName =
                                                "com.component.patchad" + ".RemotePatchAdView";
                                            // Each step below pulls one nested object out of the
                                            // previous one by the type of the field that holds it:
                                            // view, remote patch view, patch data, video response,
                                            // native response. A null at any step drops this child
                                            // and the loop moves on to the next one.
                                            final Object remotePatchAdViewObj =
                                                ReflectUtils.getFieldValueByClassName(view
                                                    , remotePatchAdViewClzFullName);
                                            if (remotePatchAdViewObj != null) {
                                                final String patchDataResponseClzFullName = "com.component.data"
                                                    + ".PatchDataResponse";
                                                // This lookup returns the Field rather than its
                                                // value, so it must be made accessible and read by
                                                // hand before the next hop.
                                                Field patchDataField =
                                                    ReflectUtils.findFieldByTypeNameOfObject(remotePatchAdViewObj,
                                                        patchDataResponseClzFullName);
                                                if (patchDataField != null) {
                                                    patchDataField.setAccessible(true);
                                                    Object patchDataObj = patchDataField.get(remotePatchAdViewObj);
                                                    if (patchDataObj != null) {
                                                        final String xAdVideoResponseClzFullName =
                                                            "com.baidu.mobads" + ".sdk.api.XAdVideoResponse";
                                                        Object xAdVideoObj =
                                                            ReflectUtils.getFieldValueByClassName(patchDataObj,
                                                                xAdVideoResponseClzFullName);
                                                        if (xAdVideoObj != null) {
                                                            final String xAdNativeResponseClzFullName =
                                                                "com.baidu.mobads" + ".sdk.api.XAdNativeResponse";
                                                            Object xAdNativeObj =
                                                                ReflectUtils.getFieldValueByClassName(xAdVideoObj,
                                                                    xAdNativeResponseClzFullName);
                                                            if (xAdNativeObj != null) {
                                                                // The innermost native response, not the wrapper
                                                                // layout, is the object converted, the same as in
                                                                // the direct native-response branch above.
                                                                AdData2 adData2 =
                                                                    AdInfoFactory.getBaiduInternalInfo(context, xAdNativeObj,
                                                                        trackerInfo);
                                                                LogUtil.d("BDAdInfo",
                                                                    " feed2_new track info " + (adData2 == null ?
                                                                        null : adData2.describe()));
                                                                return adData2;
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                            // A layout ad that yields nothing ends here with null, so the
                            // patch-video and interstitial checks below are never tried for it.
                            return null;
                        }

                        final String patchVideoNativeClzFullName =
                            "com.baidu.mobads.sdk" + ".api.PatchVideoNative";
                        // A patch video object holds the video response directly, so its chain is
                        // two hops shorter than the layout path.
                        if (ReflectUtils.hasClassInHierarchy(adObj, patchVideoNativeClzFullName)) {
                            final String xAdVideoResponseClzFullName =
                                "com.baidu.mobads" + ".sdk.api.XAdVideoResponse";
                            Object xAdVideoObj =
                                ReflectUtils.getFieldValueByClassName(adObj, xAdVideoResponseClzFullName);
                            if (xAdVideoObj != null) {
                                final String xAdNativeResponseClzFullName =
                                    "com.baidu.mobads" + ".sdk.api.XAdNativeResponse";
                                Object xAdNativeObj =
                                    ReflectUtils.getFieldValueByClassName(xAdVideoObj, xAdNativeResponseClzFullName);
                                if (xAdNativeObj != null) {
                                    AdData2 adData2 = AdInfoFactory.getBaiduInternalInfo(context, xAdNativeObj, trackerInfo);
                                    LogUtil.d("BDAdInfo",
                                        " feed3_new track info " + (adData2 == null ? null : adData2.describe()));
                                    return adData2;
                                }
                            }
                            // A patch video object without a reachable native response also
                            // returns null rather than falling through to the interstitial check.
                            return null;
                        }

                        final String interstitialAdClzFullName =
                            "com.baidu.mobads" + ".sdk.api.InterstitialAd";
                        final String fullScreenVideoAdClzFullName =
                            "com.baidu.mobads" + ".sdk.api.FullScreenVideoAd";
                        // Interstitial and full-screen video objects can arrive on the feed path
                        // too. In that case the ad object itself is converted without any
                        // unwrapping.
                        if (ReflectUtils.hasClassInHierarchy(adObj, interstitialAdClzFullName)
                            || (ReflectUtils.hasClassInHierarchy(adObj, fullScreenVideoAdClzFullName))) {
                            AdData2 adData2 = AdInfoFactory.getBaiduInternalInfo(context, adObj, trackerInfo);
                            // Only this branch checks for null before logging, which keeps
                            // describe() from being called on a missing result.
                            if (adData2 == null) {
                                return null;
                            }
                            LogUtil.d("BDAdInfo", " feed4_new track info " + adData2.describe());
                            return adData2;
                        }
                    }
                }
            } catch (Exception e) {
                // After the stack trace is printed, control falls through to the final return
                // null.
                e.printStackTrace();
            }
        } else {
            // On the older SDK, only a native response or a layout wrapper is recognized for feed
            // ads, and every other object type ends in null.
            try {
                if (trackerInfo != null) {
                    Object adObj = trackerInfo.getAdContentInfo().getNetworkAd();
                    if (adObj != null) {

                        final String xAdNativeResponseClzFullName =
                            "com.baidu.mobads" + ".sdk.api.XAdNativeResponse";
                        // On the old SDK, a native response is converted with getBaiduInstanceAdInfo
                        // rather than getBaiduInternalInfo.
                        if (ReflectUtils.hasClassInHierarchy(adObj, xAdNativeResponseClzFullName)) {
                            // getBaiduInstanceAdInfo receives the native response object as it is,
                            // with no field lookups beforehand.
                            AdData2 adData2 = AdInfoFactory.getBaiduInstanceAdInfo(context, adObj, trackerInfo);
                            LogUtil.d("BDAdInfo", " feed1 track info " + (adData2 == null ? null : adData2.describe()));
                            return adData2;
                        }

                        // As in the newer path, only direct RelativeLayout children are examined
                        // and the first chain that resolves wins. If none resolves, null is
                        // returned without trying anything else.
                        if (ReflectUtils.hasClassInHierarchy(adObj, "android.widget.RelativeLayout")) {
                            RelativeLayout objLayout = (RelativeLayout) adObj;
                            int count = objLayout.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View view = objLayout.getChildAt(i);
                                if (view instanceof RelativeLayout) {
                                    if (view != null) {
                                        // Here fields are located from the view's class name
                                        // rather than from the object. Each hop reads a field
                                        // whose declared type names the next holder: ad info,
                                        // native video, patch video, then video response.
                                        Field field =
                                            ReflectUtils.findFieldByTypeName(view.getClass().getName(),
                                                "com.baidu" + ".mobads.i.a");
                                        if (field != null) {
                                            field.setAccessible(true);
                                            Object adInfoObj = field.get(view);
                                            if (adInfoObj != null) {
                                                Field nativeVideoField;
                                                nativeVideoField =
                                                    ReflectUtils.findFieldByTypeName(adInfoObj.getClass().getName(),
                                                        "com.baid" + "u.m" + "obad.nat" + "ivevideo.c");
                                                // A missing field or a null value at any hop skips
                                                // this child, and the loop tries the next one.
                                                if (nativeVideoField != null) {
                                                    nativeVideoField.setAccessible(true);
                                                    Object nativeVideoObj =
                                                        nativeVideoField.get(adInfoObj);
                                                    if (nativeVideoObj != null) {
                                                        Field patchField;
                                                        patchField =
                                                            ReflectUtils.findFieldByTypeName(nativeVideoObj.getClass().getName(),
                                                                "com.baid" + "u.m" + "obad.nat" + "ivevideo.PatchVideoNative");
                                                        if (patchField != null) {
                                                            patchField.setAccessible(true);
                                                            Object patchObj =
                                                                patchField.get(nativeVideoObj);
                                                            if (patchObj != null) {
                                                                // The target field type is the first interface of a
                                                                // class loaded by name. If that class cannot be
                                                                // loaded or implements no interface, Class.forName
                                                                // or the [0] index throws, and the catch turns that
                                                                // into null.
                                                                Field xAdField =
                                                                    ReflectUtils.findFieldByTypeName(patchObj.getClass().getName(), Class
                                                                        .forName("com.ba" + "idu." + "" +
                                                                            "mobad.na" + "tiv" + "ev" + "ideo.XAdVideoResponse").getInterfaces()[0].getName());
                                                                if (xAdField != null) {
                                                                    xAdField.setAccessible(true);
                                                                    Object xAdObj =
                                                                        xAdField.get(patchObj);
                                                                    if (xAdObj != null) {
                                                                        // The video response object itself is converted
                                                                        // here. The newer path instead goes one level
                                                                        // further down to a native response.
                                                                        AdData2 adData2 =
                                                                            AdInfoFactory.getBaiduInstanceAdInfo(context,
                                                                                xAdObj,
                                                                                trackerInfo);
                                                                        LogUtil.d("BDAdInfo",
                                                                            " feed2 track info " + (adData2 == null ?
                                                                                null : adData2.describe()));
                                                                        return adData2;
                                                                    }
                                                                }
                                                            }

                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                            return null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached for a null trackerInfo, a null ad object, an unmatched type, or after a caught
        // exception.
        return null;
    }

    /**
     * Passes the context on to AbstractAdTracker. Each getter uses the context argument it is
     * given.
     */
    public BaiduAdInfoTracker(final Context context) {
        super(context);
    }

    /**
     * Banner ads are not extracted, so callers always get null.
     */
    @Override
    public AdData2 getBannerAd(Context context, TrackerInfo trackerInfo) {
        return null;
    }

    /**
     * Resolves an interstitial or full-screen video ad. The newer SDK tries the JSON payload first
     * and then matches the class name. The older SDK reads an ad slot field from interstitials and
     * passes full-screen video ads whole to getNonLinearInfo.
     */
    @Override
    public AdData2 getInterstitialAd(Context context, TrackerInfo trackerInfo) {

        if (AdInfoFactory.isBaiduSdkVersionAtLeast9()) {
            try {
                if (trackerInfo != null) {
                    Object adObj = trackerInfo.getAdContentInfo().getNetworkAd();
                    if (adObj != null) {

                        // JSON lookup comes first, as for feed ads. A found payload is returned
                        // even if parseBaiduJson yields null.
                        Object jsonObj = ReflectUtils.findReferenceByMatcher(adObj, "org.json.JSONObject", -2, "object"
                            , new JsonQkFilterThree());
                        if (jsonObj != null) {
                            AdData2 adData2 = AdInfoFactory.parseBaiduJson(context, (JSONObject) jsonObj, trackerInfo);
                            LogUtil.d("BDAdInfo", " find ins: " + (adData2 == null ? null : adData2.describe()));
                            return adData2;
                        }

                        // Both class names are compared with equalsIgnoreCase against the exact
                        // runtime class. A subclass of either ad class therefore falls through to
                        // null, unlike the hierarchy checks in getFeedAd.
                        final String adClassName = adObj.getClass().getName();
                        final String interstitialAdClzFullName =
                            "com.baidu.mobads" + ".sdk.api.InterstitialAd";
                        final String fullScreenVideoAdClzFullName =
                            "com.baid" + "u.m" + "obad" + "s" + ".sd" + "k.api.Ful" + "lScree" + "nVide" + "o" + ("Ad");
                        if ((adClassName.equalsIgnoreCase(interstitialAdClzFullName)) || (adClassName
                            .equalsIgnoreCase(fullScreenVideoAdClzFullName))) {
                            // The ad object is converted as it is, with no unwrapping, the same
                            // way as the matching branch of getFeedAd.
                            AdData2 adData2 = AdInfoFactory.getBaiduInternalInfo(context, adObj, trackerInfo);
                            LogUtil.d("BDAdInfo", " ins_new track info " + (adData2 == null ? null : adData2.describe()));
                            return adData2;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (trackerInfo != null) {
                    Object adObj = trackerInfo.getAdContentInfo().getNetworkAd();
                    if (adObj != null) {
                        // The older SDK uses different class names from the newer one, and again
                        // only the exact runtime class is compared.
                        final String adClassName = adObj.getClass().getName();
                        if (adClassName.equalsIgnoreCase("com.baid" + "u.m" + "obad" + "s.Int" + "erst" + "itialA" +
                            "d")) {
                            final String nonLinearAdSlotClzFullName =
                                "com.baid" + "u.m" + "obad" + "s.int" + "erfac" + "es.IXN" + "onLinear" + "AdSlot";
                            // The slot field is located through ReflectUtils by interface name.
                            // Without such a field there is nothing to convert, so null is
                            // returned at once.
                            Field adSlotField =
                                ReflectUtils.findFieldByInterfaceName(adObj, nonLinearAdSlotClzFullName);
                            if (adSlotField == null) {
                                return null;
                            }
                            adSlotField.setAccessible(true);
                            // The field value may be null, and it is passed to getBaiduInstanceAdInfo
                            // as is.
                            Object adSlotValue = adSlotField.get(adObj);
                            AdData2 adData2 = AdInfoFactory.getBaiduInstanceAdInfo(context, adSlotValue, trackerInfo);
                            // A null conversion returns before logging, so describe() only runs on
                            // a real result.
                            if (adData2 == null) {
                                return null;
                            }
                            LogUtil.d("BDAdInfo", " ins1 track info " + adData2.describe());
                            return adData2;
                        } else if (adClassName.equalsIgnoreCase("com.baid" + "u.m" + "obad" + "s.re" + "war" + "dvideo.Ful" +
                            "lScre" + "enVideoAd")) {

                            // On the older SDK, full-screen video ads go to getNonLinearInfo as
                            // the ad object itself, with no field lookup.
                            AdData2 adData2 = AdInfoFactory.getNonLinearInfo(context, adObj, trackerInfo);
                            LogUtil.d("BDAdInfo", " ins2 track info " + (adData2 == null ? null : adData2.describe()));
                            return adData2;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Covers an unmatched class, null input and caught exceptions alike.
        return null;
    }

    /**
     * Converts a list of feed ads, using the same kinds of checks as getFeedAd but collecting
     * every result instead of returning the first. Elements that match nothing or convert to null
     * are skipped. For example, three elements where the second converts to null give a list of
     * two. An exception on any element aborts the whole call with null and discards the entries
     * already collected.
     */
    @Override
    public List<AdData2> getFeedAdList(Context context, TrackerInfo trackerInfo) {
        if (AdInfoFactory.isBaiduSdkVersionAtLeast9()) {
            try {
                // The list is created before the null checks but is returned only when the ad
                // object is non-null. Otherwise the method falls through to return null.
                List<AdData2> adData2List = new ArrayList<>();
                if (trackerInfo != null) {
                    Object objList = trackerInfo.getAdContentInfo().getNetworkAd();
                    if (objList != null) {
                        // Any object that is not a list skips the loop and yields an empty list.
                        if (objList instanceof List) {
                            List list = (List) objList;
                            // An empty list returns null rather than an empty result, so callers
                            // must handle both null and empty lists.
                            if (list.size() == 0) {
                                return null;
                            }
                            Iterator objects = list.iterator();
                            while (objects.hasNext()) {
                                Object adObj = objects.next();
                                // Every branch ends in continue, so each element is handled by at
                                // most one branch, chosen by the order of the checks.
                                if (ReflectUtils.hasClassInHierarchy(adObj
                                    , "com.baidu.mobads.sdk.api.XAdNativeResponse")) {
                                    AdData2 adData2 = AdInfoFactory.getBaiduInternalInfo(context, adObj, trackerInfo);
                                    if (adData2 == null) {
                                        continue;
                                    }
                                    adData2List.add(adData2);
                                    continue;
                                }

                                if (ReflectUtils.hasClassInHierarchy(adObj, "android.widget.RelativeLayout")) {
                                    RelativeLayout objLayout = (RelativeLayout) adObj;
                                    int count = objLayout.getChildCount();
                                    // Unlike getFeedAd, this loop does not stop at the first child
                                    // that resolves. Every patch ad view child that reaches a
                                    // native response adds an entry, so one layout can contribute
                                    // several.
                                    for (int i = 0; i < count; i++) {
                                        View view = objLayout.getChildAt(i);
                                        if (view instanceof RelativeLayout) {
                                            if (view != null) {
                                                final String patchAdViewClzFullName =
                                                    "com.baidu.mobads" + ".sdk.api.PatchAdView";
                                                if (view.getClass().getName().equals(patchAdViewClzFullName)) {
                                                    final String remotePatchAdViewClzFullName =
                                                        "com.com" +
                                                            "pone" + "nt.p" + "atc" + "had."
                                                            + "Remot" + "ePatc" + "hAdView";
                                                    final Object remotePatchAdViewObj =
                                                        ReflectUtils.getFieldValueByClassName(view
                                                            , remotePatchAdViewClzFullName);
                                                    if (remotePatchAdViewObj != null) {
                                                        final String patchDataResponseClzFullName = "com.comp" +
                                                            "one" + "nt." +
                                                            "da" + "ta.Pat" + "chDat" + "aResp" + "on" + ("se");
                                                        Field patchDataField =
                                                            ReflectUtils.findFieldByTypeNameOfObject(remotePatchAdViewObj,
                                                                patchDataResponseClzFullName);
                                                        if (patchDataField != null) {
                                                            patchDataField.setAccessible(true);
                                                            Object patchDataObj = patchDataField.get(remotePatchAdViewObj);
                                                            if (patchDataObj != null) {
                                                                final String xAdVideoResponseClzFullName =
                                                                    "com.ba" + "idu.mobad" + "s.sd" + "k.ap" + "i.XAdVideoResponse";
                                                                Object xAdVideoObj =
                                                                    ReflectUtils.getFieldValueByClassName(patchDataObj,
                                                                        xAdVideoResponseClzFullName);
                                                                if (xAdVideoObj != null) {
                                                                    final String xAdNativeResponseClzFullName =
                                                                        "com.ba"
                                                                            + "idu.mobad" + "s.sd" + "k.ap" + "i.XAd" +
                                                                            "" + "Nativ" +
                                                                            "eResponse";
                                                                    Object xAdNativeObj =
                                                                        ReflectUtils.getFieldValueByClassName(xAdVideoObj,
                                                                            xAdNativeResponseClzFullName);
                                                                    if (xAdNativeObj != null) {
                                                                        AdData2 adData2 =
                                                                            AdInfoFactory.getBaiduInternalInfo(context, xAdNativeObj,
                                                                                trackerInfo);
                                                                        if (adData2 != null) {
                                                                            adData2List.add(adData2);
                                                                        }
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                    // The layout element is finished here whether or not any child
                                    // produced an entry, and the later type checks are skipped for
                                    // it.
                                    continue;
                                }

                                final String patchVideoNativeClzFullName =
                                    "com.bai" + "du.m" + "obads" + ".sdk.a" + "p" + "i.Pat" + "" + "chVide" +
                                        "o" + "Nat" + "ive";
                                // A patch video element unwraps two levels, first the video
                                // response and then the native response, and adds nothing if
                                // either is missing.
                                if (ReflectUtils.hasClassInHierarchy(adObj, patchVideoNativeClzFullName)) {
                                    final String xAdVideoResponseClzFullName =
                                        "com.baid" + "u.m" + "obads.sd" + "k.api.XAdVi" + "deoRe" + "spons" + "e";
                                    Object xAdVideoObj =
                                        ReflectUtils.getFieldValueByClassName(adObj, xAdVideoResponseClzFullName);
                                    if (xAdVideoObj != null) {
                                        final String xAdNativeResponseClzFullName =
                                            "com.baidu" + ".mobads.s" + "dk.api.XAd" + "Native" +
                                                "Respo" + "nse";
                                        Object xAdNativeObj =
                                            ReflectUtils.getFieldValueByClassName(xAdVideoObj, xAdNativeResponseClzFullName);
                                        if (xAdNativeObj != null) {
                                            AdData2 adData2 = AdInfoFactory.getBaiduInternalInfo(context, xAdNativeObj, trackerInfo);
                                            if (adData2 != null) {
                                                adData2List.add(adData2);
                                            }
                                        }
                                    }
                                    continue;
                                }

                                final String interstitialAdClzFullName =
                                    "com.baidu" + ".mobads.sdk" + ".api.InterstitialAd";
                                final String fullScreenVideoAdClzFullName =
                                    "com.baidu.mo" + "b" + "ads" + ("." + "sdk." + "ap" +
                                        "i.Ful") + "l" + "Sc" + "reen" + "VideoAd";
                                // Interstitial and full-screen video elements are converted as
                                // they are. An element that matches none of the four checks is
                                // dropped without a log line.
                                if (ReflectUtils.hasClassInHierarchy(adObj, interstitialAdClzFullName)
                                    || (ReflectUtils.hasClassInHierarchy(adObj, fullScreenVideoAdClzFullName))) {
                                    AdData2 adData2 = AdInfoFactory.getBaiduInternalInfo(context, adObj, trackerInfo);
                                    if (adData2 == null) {
                                        continue;
                                    }
                                    adData2List.add(adData2);
                                    continue;
                                }
                            }
                        }
                        // Returns the collected entries. The list is empty when no element
                        // converted or when the ad object is not a List.
                        return adData2List;
                    }
                }
            } catch (Exception e) {
                // Any exception, even after some elements succeeded, loses the partial list, and
                // the method returns null below.
                e.printStackTrace();
            }

        } else {
            // On the older SDK, native responses are read through their instance-info JSON, and
            // layout wrappers through the same field chain as the older getFeedAd path.
            try {
                List<AdData2> adData2List = new ArrayList<>();
                if (trackerInfo != null) {
                    Object objList = trackerInfo.getAdContentInfo().getNetworkAd();
                    if (objList != null) {
                        if (objList instanceof List) {
                            List list = (List) objList;
                            if (list.size() == 0) {
                                // As on the newer path, an empty list gives null rather than an
                                // empty result.
                                return null;
                            }
                            Iterator objects = list.iterator();
                            while (objects.hasNext()) {
                                Object adObj = objects.next();
                                if (ReflectUtils.hasClassInHierarchy(adObj
                                    , "com.baidu.mobads.sdk.api.XAdNativeResponse")) {

                                    // getDeclaredFields returns only the runtime class's own
                                    // fields, not inherited ones. Every field's type name is
                                    // logged before matching, which writes one log line per field.
                                    Field[] fields = adObj.getClass().getDeclaredFields();
                                    for (Field field : fields) {
                                        LogUtil.d("BDAdInfo", "the field is " + field.getType().getName());
                                        if (field.getType().getName().equalsIgnoreCase("com.baidu.mo" + "bads" + "." +
                                            "inte" + "rfaces" +
                                            ".IXA" + "dInst" + "anceI" + "nfo")) {
                                            field.setAccessible(true);
                                            Object infoObject = field.get(adObj);
                                            if (infoObject == null) {
                                                continue;
                                            }

                                            // The JSON fields come from a class loaded by name and
                                            // are then read from infoObject. If infoObject is not
                                            // an instance of that class, Field.get throws and the
                                            // whole list call returns null.
                                            Class objClz = Class.forName("com.ba" + "idu.m" + "obad" + "s.v" + ("o.XA") + "dInstanceInfo");
                                            Field[] jsonFields = objClz.getDeclaredFields();
                                            // Each JSONObject field with a non-empty "id" gets its
                                            // own parse attempt, so one native response can add
                                            // more than one entry.
                                            for (Field jsonField : jsonFields) {
                                                if (jsonField.getType().getName()
                                                    .equalsIgnoreCase("org" + ".json" + ".JSONObject")) {
                                                    jsonField.setAccessible(true);
                                                    JSONObject jsonObject = (JSONObject) jsonField.get(infoObject);
                                                    // A null object, or one whose "id" is missing or
                                                    // empty, is skipped rather than parsed.
                                                    if (jsonObject == null
                                                        || (TextUtils.isEmpty(jsonObject.optString("id")))) {
                                                        continue;
                                                    }

                                                    AdData2 adData2 =
                                                        AdInfoFactory.parseBaiduJson(context, jsonObject, trackerInfo);
                                                    if (adData2 != null) {
                                                        adData2List.add(adData2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The native-response element is finished here, whatever its
                                    // fields held.
                                    continue;
                                }


                                if (ReflectUtils.hasClassInHierarchy(adObj, "android.widget.RelativeLayout")) {
                                    RelativeLayout objLayout = (RelativeLayout) adObj;
                                    int count = objLayout.getChildCount();
                                    // Every RelativeLayout child is tried, and each one whose
                                    // chain reaches a video response adds an entry.
                                    for (int i = 0; i < count; i++) {
                                        View view = objLayout.getChildAt(i);
                                        if (view instanceof RelativeLayout) {
                                            if (view != null) {
                                                Field field =
                                                    ReflectUtils.findFieldByTypeName(view.getClass().getName(),
                                                        "com.baidu" + ".mobads.i.a");
                                                if (field != null) {
                                                    field.setAccessible(true);
                                                    Object adInfoObj = field.get(view);
                                                    if (adInfoObj != null) {
                                                        Field nativeVideoField;
                                                        nativeVideoField =
                                                            ReflectUtils.findFieldByTypeName(adInfoObj.getClass().getName(),
                                                                "com.baid" + "u.m" + "obad.nat" + "ivevideo.c");
                                                        if (nativeVideoField != null) {
                                                            nativeVideoField.setAccessible(true);
                                                            Object nativeVideoObj =
                                                                nativeVideoField.get(adInfoObj);
                                                            if (nativeVideoObj != null) {
                                                                Field patchField;
                                                                patchField =
                                                                    ReflectUtils.findFieldByTypeName(nativeVideoObj.getClass().getName(),
                                                                        "com.baid" + "u.m" + "obad.nat" + "ivevideo.PatchVideoNative");
                                                                if (patchField != null) {
                                                                    patchField.setAccessible(true);
                                                                    Object patchObj =
                                                                        patchField.get(nativeVideoObj);
                                                                    if (patchObj != null) {
                                                                        Field xAdField =
                                                                            ReflectUtils.findFieldByTypeName(patchObj.getClass().getName(), Class
                                                                                .forName("com.ba" + "idu." + "" +
                                                                                    "mobad.na" + "tiv" + "ev" + "ideo.XAdVideoResponse").getInterfaces()[0].getName());
                                                                        if (xAdField != null) {
                                                                            xAdField.setAccessible(true);
                                                                            Object xAdObj =
                                                                                xAdField.get(patchObj);
                                                                            if (xAdObj != null) {
                                                                                // The video response object goes to
                                                                                // getBaiduInstanceAdInfo, matching the older
                                                                                // single-ad path.
                                                                                AdData2 adData2 =
                                                                                    AdInfoFactory.getBaiduInstanceAdInfo(context,
                                                                                        xAdObj,
                                                                                        trackerInfo);
                                                                                if (adData2 != null) {
                                                                                    adData2List.add(adData2);
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    continue;
                                }
                            }
                        }
                        // On the older SDK, only native responses and layout wrappers contribute
                        // entries, and any other element type is silently ignored.
                        return adData2List;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Resolves a rewarded video ad. The newer SDK tries the JSON payload and then a rewarded-video
     * class check. The older SDK passes a matching object to getNonLinearInfo. A JSON payload that
     * is found returns even when it parses to null.
     */
    @Override
    public AdData2 getRewardAd(Context context, TrackerInfo trackerInfo) {

        if (AdInfoFactory.isBaiduSdkVersionAtLeast9()) {
            try {
                if (trackerInfo != null) {
                    Object adObj = trackerInfo.getAdContentInfo().getNetworkAd();
                    if (adObj != null) {
                        // JsonQkFilterFive accepts the same values as the feed matcher: any
                        // JSONObject that has a "qk" key.
                        Object jsonObj = ReflectUtils.findReferenceByMatcher(adObj, "org.json.JSONObject", -2, "object"
                            , new JsonQkFilterFive());
                        if (jsonObj != null) {
                            AdData2 adData2 = AdInfoFactory.parseBaiduJson(context, (JSONObject) jsonObj, trackerInfo);
                            LogUtil.d("BDAdInfo", " find reward_new: " + (adData2 == null ? null : adData2.describe()));
                            return adData2;
                        }

                        // Reached only when no matching JSONObject was found. The ad object itself
                        // is converted.
                        if (ReflectUtils.hasClassInHierarchy(adObj, "com.baidu.mobads.sdk.api.RewardVideoAd")) {
                            AdData2 adData2 = AdInfoFactory.getBaiduInternalInfo(context, adObj, trackerInfo);
                            LogUtil.d("BDAdInfo", " video_new track info " + (adData2 == null ? null : adData2.describe()));
                            return adData2;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (trackerInfo != null) {
                    Object adObj = trackerInfo.getAdContentInfo().getNetworkAd();
                    // The null test runs first, so a null ad object never reaches
                    // hasClassInHierarchy.
                    if (adObj != null && ReflectUtils.hasClassInHierarchy(adObj
                        , "com.baid" + "u.m" + "obad" + "s.re" + "war" + "dvideo.RewardVideoAd")) {
                        AdData2 adData2 = AdInfoFactory.getNonLinearInfo(context, adObj, trackerInfo);
                        LogUtil.d("BDAdInfo", " video track info " + (adData2 == null ? null : adData2.describe()));
                        return adData2;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Resolves a splash ad with the same two-stage pattern as getRewardAd. The newer SDK tries the
     * JSON payload and then the splash class. The older SDK sends a splash-class object to
     * getNonLinearInfo.
     */
    @Override
    public AdData2 getSplashAd(Context context, TrackerInfo trackerInfo) {

        if (AdInfoFactory.isBaiduSdkVersionAtLeast9()) {
            try {
                if (trackerInfo != null) {
                    Object adObj = trackerInfo.getAdContentInfo().getNetworkAd();
                    if (adObj != null) {
                        // Shares JsonQkFilterOne with getFeedAd, and the first JSONObject it
                        // accepts short-circuits the class check below.
                        Object jsonObj = ReflectUtils.findReferenceByMatcher(adObj, "org.json.JSONObject", -2, "object"
                            , new JsonQkFilterOne());
                        if (jsonObj != null) {
                            AdData2 adData2 = AdInfoFactory.parseBaiduJson(context, (JSONObject) jsonObj, trackerInfo);
                            LogUtil.d("BDAdInfo", " find splash: " + (adData2 == null ? null : adData2.describe()));
                            return adData2;
                        }

                        if (ReflectUtils.hasClassInHierarchy(adObj, "com.baidu.mobads.sdk.api.SplashAd")) {
                            AdData2 adData2 = AdInfoFactory.getBaiduInternalInfo(context, adObj, trackerInfo);
                            LogUtil.d("BDAdInfo", " splash_new track info " + (adData2 == null ? null : adData2.describe()));
                            return adData2;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (trackerInfo != null) {
                    Object adObj = trackerInfo.getAdContentInfo().getNetworkAd();
                    // Only the older splash class name is checked. Any other object returns null.
                    if (adObj != null && ReflectUtils.hasClassInHierarchy(adObj, "com.baid" + "u.m" + "obad" + ("s" +
                        ".SplashAd"))) {
                        AdData2 adData2 = AdInfoFactory.getNonLinearInfo(context, adObj, trackerInfo);
                        LogUtil.d("BDAdInfo", " splash track info " + (adData2 == null ? null : adData2.describe()));
                        return adData2;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Draw ads are not extracted, so this always returns null.
     */
    @Override
    public AdData2 getDrawAd(Context context, TrackerInfo trackerInfo) {
        return null;
    }

}
