/*
 * Pulls per-ad details out of the network ad object that a TrackerInfo carries, with one getter
 * for each ad format. Each getter takes trackerInfo.getAdContentInfo().getNetworkAd() and probes
 * it with ReflectUtils.findReferenceByClassName against a fixed sequence of adapter class names.
 * The first match picks which AdInfoFactory or AdTrackUtil parser builds the AdData2. Some
 * branches first read a typed field off the matched adapter object by reflection and parse that
 * value instead, and some stamp networkId from Network. Exceptions while probing are caught and
 * turn into a null result, so a caller cannot tell "nothing matched" from "failed".
 */
package com.we.modoo.adinfo;

import android.content.Context;

import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.tracker.AbstractAdTracker;
import com.we.modoo.adinfo2.AdInfoFactory;
import com.we.modoo.model.AdData2;
import com.we.modoo.reflect.ReflectUtils;
import com.we.modoo.tracker.AdTrackUtil;
import com.we.modoo.bytedance.SdkVersion;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * MBAdInfo 的广告请求数据追踪
 */
public class NetworkAdExtractor extends AbstractAdTracker {

    /**
     * Only hands the context to AbstractAdTracker; this class declares no fields of its own, so
     * each getter works purely from its arguments.
     */
    public NetworkAdExtractor(Context context) {
        super(context);
    }

    /**
     * Probes four adapter classes in a fixed order: baidu, ks, gdt, then pangle. Only the first
     * one found is parsed, and later classes are not even looked up. Returns null when trackerInfo
     * is null, the network ad is null, no class matches, the chosen parser returns null, or
     * anything throws an Exception.
     */
    @Override
    public AdData2 getSplashAd(Context context, TrackerInfo trackerInfo) {
        AdData2 ad = null;
        if (trackerInfo != null) {
            try {
                // If getAdContentInfo() returns null, the chained call throws
                // NullPointerException, and the outer catch turns that into a null result rather
                // than letting it reach the caller.
                Object obj = trackerInfo.getAdContentInfo().getNetworkAd();
                if (obj != null) {
                    // baidu
                    Object baiduSplashObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" +
                            ".baidu" +
                            ".BaiduSplashLoader$BaiduSplashAd", -1, "object");
                    // A non-null reference selects this branch; the else chains below run only
                    // when every earlier lookup came back null.
                    if (baiduSplashObj != null) {
                        // networkId is left as getBaiduSplashInfo produced it; within this method
                        // only the gdt and pangle branches assign networkId themselves.
                        ad = AdInfoFactory.getBaiduSplashInfo(context, baiduSplashObj, trackerInfo);
                        // The ternary keeps logging from calling describe on a null result. The
                        // same pattern is used for every log line in this class.
                        LogUtil.d("MBAdInfo", " splash_baidu: " + (ad == null ? null : ad.describe()));
                    } else {
                        // ks
                        Object ksSplashObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" +
                                ".ks.KsSplashLoader$KsSplashAd", -1, "object");
                        if (ksSplashObj != null) {
                            // As with the baidu branch, networkId is not assigned here and comes
                            // only from what getKuaishouSplashInfo returns.
                            ad = AdInfoFactory.getKuaishouSplashInfo(context, ksSplashObj, trackerInfo);
                            LogUtil.d("MBAdInfo", " splash_ks: " + (ad == null ? null : ad.describe()));
                        } else {
                            // gdt
                            Object splashObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" +
                                    ".adapter" + ".gdt.GdtSplashLoader$GDTSplashAd", -1, "object");
                            if (splashObj != null) {
                                try {
                                    // findFieldByTypeName takes a class name rather than an
                                    // instance, so the field is located on the adapter's class and
                                    // its value is then read from the adapter instance.
                                    String name = splashObj.getClass().getName();
                                    Field splashAdField = ReflectUtils.findFieldByTypeName(name, "com.qq.e.ads.splash.SplashAD");
                                    if (splashAdField != null) {
                                        // Lets the reflective get succeed even when the field is
                                        // not public.
                                        splashAdField.setAccessible(true);
                                        Object splashAd = splashAdField.get(splashObj);
                                        if (splashAd != null) {
                                            // The value parsed is the inner SplashAD field, not
                                            // the adapter object found by the lookup.
                                            ad = AdTrackUtil.parseGdtAd(context, splashAd, trackerInfo);
                                            if (ad != null) {
                                                // Stamped only after a non-null parse, so a null
                                                // result never has its networkId touched.
                                                ad.networkId = Network.GDT.getNetworkId();
                                            }
                                        }
                                    }
                                } catch (Exception e1) {
                                    // This inner catch keeps a reflection failure inside the gdt
                                    // branch, so the log line below still runs and records a null
                                    // result.
                                    e1.printStackTrace();
                                    // Discards any partial result so a half-built ad is never
                                    // returned.
                                    ad = null;
                                }

                                // Runs whether the field was found or not, so a missing SplashAD
                                // field shows up in the log as a null result.
                                LogUtil.d("MBAdInfo", " splash_gdt: " + (ad == null ? null : ad.describe()));
                            } else {
                                // pangle
                                Object pangleSplashObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance" +
                                        ".msdk.adapter.pangle_csjm.PangleSplashLoader$PangleSplashAd", -1, "object");
                                // The last probe; if this is also null, ad stays null and nothing
                                // is logged for the method.
                                if (pangleSplashObj != null) {
                                    try {
                                        // Unlike the GDT branch, this searches the instance itself
                                        // through findFieldByTypeNameOfObject rather than the
                                        // class name through findFieldByTypeName.
                                        Field splashAdField = ReflectUtils.findFieldByTypeNameOfObject(pangleSplashObj, "com.bytedance.sdk" +
                                                ".openadsdk.CSJSplashAd");
                                        // A missing field leaves ad null. There is no fallback to
                                        // parsing the adapter object here, unlike the pangle
                                        // branch of getInterstitialAd.
                                        if (splashAdField != null) {
                                            splashAdField.setAccessible(true);
                                            Object splashAd = splashAdField.get(pangleSplashObj);
                                            if (splashAd != null) {
                                                // Parses the CSJSplashAd value with
                                                // getToutiaoAdInfo, and the next step stamps the
                                                // TOUTIAO network id on a non-null result.
                                                ad = AdInfoFactory.getToutiaoAdInfo(context, splashAd, trackerInfo);
                                                if (ad != null) {
                                                    ad.networkId = Network.TOUTIAO.getNetworkId();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Same containment as the gdt branch: the failure stays
                                        // local and the log line still runs.
                                        e.printStackTrace();
                                        ad = null;
                                    }
                                    LogUtil.d("MBAdInfo", " splash_csj: " + (ad == null ? null : ad.describe()));
                                }
                            }
                        }
                    }

                }

            } catch (Exception e) {
                // Catches failures from the lookups themselves, such as a null getAdContentInfo();
                // Errors are not caught here and reach the caller.
                e.printStackTrace();
                ad = null;
            }
        }

        return ad;
    }

    /**
     * Probes eight adapter classes in four groups: three baidu, two ks, two gdt, then one pangle.
     * Within a group an earlier class name wins, and a match in any group stops the search. Same
     * null rules as getSplashAd.
     */
    @Override
    public AdData2 getInterstitialAd(Context context, TrackerInfo trackerInfo) {
        AdData2 ad = null;
        if (trackerInfo != null) {
            try {
                Object obj = trackerInfo.getAdContentInfo().getNetworkAd();
                if (null != obj) {
                    Object interstitialObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk.adapter" +
                            ".baidu.BaiduInterstitialLoader$BaiduInterstitialAd", -1, "object");
                    // Each fallback lookup runs only while interstitialObj is still null, so the
                    // first matching baidu class decides the object parsed.
                    if (null == interstitialObj) {
                        interstitialObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" +
                                ".baidu" +
                                ".BaiduInterstitialLoader$BaiduExpressInterstitialAd", -1, "object");
                    }

                    if (null == interstitialObj) {
                        interstitialObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" +
                                ".baidu" +
                                ".BaiduFullVideoLoader$BaiduFullVideoAd", -1, "object");
                    }

                    // baidu
                    if (interstitialObj != null) {
                        // All three baidu classes, including the full-video one, go through the
                        // same getBaiduInterstitialInfo parser.
                        ad = AdInfoFactory.getBaiduInterstitialInfo(context, interstitialObj, trackerInfo);
                        LogUtil.d("MBAdInfo", " ins_baidu: " + (ad == null ? null : ad.describe()));
                    } else {
                        // ks
                        interstitialObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" + ".ks" + ".KsInterstitialLoader$KsInterstitialVideoAd", -1, "object");
                        // Same fallback pattern: the full-video class is tried only when the
                        // interstitial class is absent.
                        if (null == interstitialObj) {
                            interstitialObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" + ".ks" + ".KsFullVideoLoader$KsFullVideoAd", -1, "object");

                        }

                        if (null != interstitialObj) {
                            // Both ks classes are parsed by getKuaishouFullScreenInfo, and
                            // networkId is not assigned in this branch.
                            ad = AdInfoFactory.getKuaishouFullScreenInfo(context, interstitialObj, trackerInfo);
                            LogUtil.d("MBAdInfo", " ins_ks: " + (ad == null ? null : ad.describe()));
                        } else {
                            // gdt
                            interstitialObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance" + ".msdk" + ".adapter.gdt.GdtInterstitialLoader$GdtIntersitialAd", -1, "object");
                            if (null == interstitialObj) {
                                interstitialObj = ReflectUtils.findReferenceByClassName(obj, "com" + ".bytedance.msdk" + ".adapter.gdt.GdtFullVideoLoader$GdtFullVideoAd", -1, "object");

                            }

                            if (null != interstitialObj) {
                                // Unlike the splash gdt branch, the adapter object itself goes to
                                // parseGdtAd, with no field extraction and no networkId
                                // assignment.
                                ad = AdTrackUtil.parseGdtAd(context, interstitialObj, trackerInfo);
                                LogUtil.d("MBAdInfo", " ins_gdt: " + (ad == null ? null : ad.describe()));
                            } else {
                                // pangle
                                interstitialObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk.adapter" +
                                        ".pangle_csjm.PangleFullVideoLoader$PangleFullVideoAd", -1, "object");
                                // Only the pangle full-video class is probed here; there is no
                                // separate pangle interstitial class in this chain.
                                if (interstitialObj != null) {
                                    try {
                                        String name = interstitialObj.getClass().getName();
                                        // Looks for a TTNativeExpressAd-typed field on the
                                        // adapter's class; a null Field skips straight to the
                                        // fallback below.
                                        Field expressAdField = ReflectUtils.findFieldByTypeName(name, "com.bytedance.sdk" + ".openadsdk.TTNativeExpressAd");
                                        if (expressAdField != null) {
                                            expressAdField.setAccessible(true);
                                            Object expressAd = expressAdField.get(interstitialObj);
                                            if (expressAd != null) {
                                                // If this parse returns null, ad is still null and
                                                // the fallback below tries the adapter object
                                                // instead.
                                                ad = AdInfoFactory.getToutiaoAdInfo(context, expressAd, trackerInfo);
                                            }
                                        }
                                        // 字段取不到或解析失败时，直接解析广告对象
                                        if (ad == null) {
                                            ad = AdInfoFactory.getToutiaoAdInfo(context, interstitialObj, trackerInfo);
                                        }
                                        if (ad != null) {
                                            // Applies to whichever path produced the result, the
                                            // field value or the adapter object.
                                            ad.networkId = Network.TOUTIAO.getNetworkId();
                                        }
                                    } catch (Exception e) {
                                        // An exception from either parse attempt cancels both, so
                                        // no partial result survives.
                                        e.printStackTrace();
                                        ad = null;
                                    }

                                    LogUtil.d("MBAdInfo", " ins_csj: " + (ad == null ? null :
                                            ad.describe()));
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Only Exceptions are caught; an Error from a parser or a missing class propagates
                // to the caller.
                e.printStackTrace();
                ad = null;
            }
        }

        return ad;
    }

    /**
     * Tries two groups of three classes each: pangle first, then gdt. There is no third group, so
     * an ad from any other adapter yields null.
     */
    @Override
    public AdData2 getBannerAd(Context context, TrackerInfo trackerInfo) {
        AdData2 ad = null;
        if (trackerInfo != null) {
            try {
                Object obj = trackerInfo.getAdContentInfo().getNetworkAd();
                if (null != obj) {
                    // csj_banner: PangleBannerLoader$PangleNativeAd, PangleNativeExpressAd,
                    // PangleBannerLoader$TTBannerView
                    Object bannerObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance" + ".msdk" +
                            ".adapter.pangle_csjm.PangleBannerLoader$PangleNativeAd", -1, "object");
                    // Each later pangle class is tried only when the previous lookup returned
                    // null.
                    if (bannerObj == null) {
                        bannerObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" +
                                ".pangle_csjm.PangleBannerLoader$PangleNativeExpressAd", -1, "object");
                    }

                    if (bannerObj == null) {
                        bannerObj = ReflectUtils.findReferenceByClassName(obj, "com" + ".bytedance.msdk" + ".adapter" +
                                ".pangle_csjm.PangleBannerLoader$TTBannerView", -1, "object");
                    }

                    if (bannerObj != null) {
                        // All three pangle banner classes go to getToutiaoExpressInfo, and
                        // networkId is not assigned in this branch.
                        ad = AdInfoFactory.getToutiaoExpressInfo(context, bannerObj, trackerInfo);
                        LogUtil.d("MBAdInfo", " banner_csj: " + (ad == null ? null : ad.describe()));
                    } else {
                        // gdt_banner: GdtBannerLoader$GdtBannerAd, GdtNativeAd, TTExpressAd
                        bannerObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance" + ".msdk" + ".adapter" +
                                ".gdt.GdtBannerLoader$GdtBannerAd", -1, "object");
                        // Same fallback chain for the gdt group, again stopping at the first class
                        // found.
                        if (bannerObj == null) {
                            bannerObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance" + ".msdk" + ".adapter" +
                                    ".gdt.GdtBannerLoader$GdtNativeAd", -1, "object");
                        }

                        if (bannerObj == null) {
                            bannerObj = ReflectUtils.findReferenceByClassName(obj, "com" + ".bytedance" + ".msdk" + ".adapter" +
                                    ".gdt.GdtBannerLoader$TTExpressAd", -1, "object");
                        }

                        if (bannerObj != null) {
                            try {
                                // The class name is taken from the matched object, so the field
                                // search follows whichever of the three gdt classes matched.
                                String name = bannerObj.getClass().getName();

                                // 优先取 com.qq.e.ads.banner2.UnifiedBannerView 字段，取不到时直接解析广告对象
                                Field bannerViewField = ReflectUtils.findFieldByTypeName(name, "com.qq.e.ads.banner2.UnifiedBannerView");
                                if (bannerViewField != null) {
                                    bannerViewField.setAccessible(true);
                                    Object bannerView = bannerViewField.get(bannerObj);
                                    if (bannerView != null) {
                                        // Parses the UnifiedBannerView value rather than the
                                        // adapter object.
                                        ad = AdInfoFactory.getYkyBannerInfo(context, bannerView, trackerInfo);
                                        if (ad != null) {
                                            ad.networkId = Network.GDT.getNetworkId();
                                        }
                                    } else {
                                        // The field exists but holds null, so the code falls back
                                        // to the adapter object, the same result as when no such
                                        // field exists.
                                        ad = AdInfoFactory.getYkyBannerInfo(context, bannerObj, trackerInfo);
                                        if (ad != null) {
                                            ad.networkId = Network.GDT.getNetworkId();
                                        }
                                    }
                                } else {
                                    // No UnifiedBannerView field on the class: the adapter object
                                    // itself is parsed.
                                    ad = AdInfoFactory.getYkyBannerInfo(context, bannerObj, trackerInfo);
                                    if (ad != null) {
                                        // Each of the three paths assigns the GDT network id to a
                                        // non-null result, so the gdt banner result always carries
                                        // it.
                                        ad.networkId = Network.GDT.getNetworkId();
                                    }
                                }


                            } catch (Exception e1) {
                                // Keeps reflection failures inside the gdt branch so the log line
                                // below still reports the outcome.
                                e1.printStackTrace();
                                ad = null;
                            }


                            LogUtil.d("MBAdInfo", " banner_gdt: " + (ad == null ? null :
                                    ad.describe()));
                        }

                    }
                }

            } catch (Exception e) {
                // Same outer handling as the other getters: any Exception becomes a null result.
                e.printStackTrace();
                ad = null;
            }
        }

        return ad;
    }

    /**
     * Probes gdt, ks, baidu, then pangle adapter classes, three, three, two and four names. Each
     * group feeds one parser with the matched adapter object directly, and none of these branches
     * assigns networkId. Unlike the other single-ad getters, this one also catches Error.
     */
    @Override
    public AdData2 getFeedAd(Context context, TrackerInfo trackerInfo) {
        AdData2 ad = null;
        if (trackerInfo != null) {
            try {
                Object obj = trackerInfo.getAdContentInfo().getNetworkAd();

                if (null != obj) {
                    // The three gdt names cover a native, an express and a draw class, and all of
                    // them go to parseGdtAd.
                    Object feedObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" + ".gdt.GdtNative", -1, "object");

                    if (feedObj == null) {
                        feedObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" + ".gdt.GdtNativeExpressAd", -1, "object");
                    }

                    if (feedObj == null) {
                        feedObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" + ".gdt.GdtDrawNative", -1, "object");
                    }

                    // parseGdtAd receives the adapter object found by the lookup, with no field
                    // extraction first.
                    if (feedObj != null) {
                        ad = AdTrackUtil.parseGdtAd(context, feedObj, trackerInfo);
                        LogUtil.d("MBAdInfo", " feed_gdt: " + (ad == null ? null : ad.describe()));
                    } else {
                        // Reached only when none of the gdt names matched.
                        feedObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" + ".ks.KsNative", -1, "object");

                        if (feedObj == null) {
                            feedObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" + ".ks.KsNativeExpressAd", -1, "object");

                        }

                        if (feedObj == null) {

                            feedObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" + ".ks.KsDrawExpressAd", -1, "object");

                        }
                        if (feedObj != null) {
                            // All three ks classes, including the draw express one, are parsed by
                            // getKuaishouNativeInfo.
                            ad = AdInfoFactory.getKuaishouNativeInfo(context, feedObj, trackerInfo);
                            LogUtil.d("MBAdInfo", " feed_ks: " + (ad == null ? null : ad.describe()));
                        } else {
                            feedObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" + ".baidu.BaiduNativeAd", -1, "object");
                            if (feedObj == null) {
                                feedObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" + ".baidu.BaiduNativeExpressAd", -1, "object");
                            }

                            if (feedObj != null) {
                                // Both baidu classes go through getBaiduFeedInfo.
                                ad = AdInfoFactory.getBaiduFeedInfo(context, feedObj, trackerInfo);
                                LogUtil.d("MBAdInfo", " feed_baidu: " + (ad == null ? null : ad.describe()));
                            } else {
                                // The pangle group is tried last and has four names, two native
                                // and two draw, checked in that order.
                                feedObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance" + ".msdk" + ".adapter.pangle_csjm.PangleNativeAd$PangleNative", -1, "object");
                                if (feedObj == null) {
                                    feedObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance" + ".msdk" + ".adapter.pangle_csjm.PangleNativeExpressAd$PangleNativeExpressedAd", -1, "object");
                                }

                                if (feedObj == null) {
                                    feedObj = ReflectUtils.findReferenceByClassName(obj, "com" + ".bytedance.msdk" + ".adapter.pangle_csjm.PangleDrawAd$PangleDraw", -1, "object");
                                }

                                if (feedObj == null) {
                                    feedObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance" + ".msdk" + ".adapter.pangle_csjm.PangleDrawExpressAd$PangleDrawExpressedAd", -1, "object");
                                }

                                if (feedObj != null) {
                                    // A null parse result is logged and returned as null; no other
                                    // network is tried after a match.
                                    ad = AdInfoFactory.getToutiaoFeedInfo(context, feedObj, trackerInfo);
                                    LogUtil.d("MBAdInfo", " feed_csj: " + (ad == null ? null : ad.describe()));
                                }
                            }
                        }
                    }

                }

            } catch (Exception | Error e) {
                e.printStackTrace();
                ad = null;
            }
        }

        return ad;
    }

    /**
     * Parses every element of a list-valued network ad and collects the non-null results. For
     * example, take a list of three elements: one unwraps to the pangle native class and parses to
     * a value, one unwraps to an unlisted class, and one unwraps to null. The result is a list of
     * size 1.
     */
    @Override
    public List<AdData2> getFeedAdList(Context context, TrackerInfo trackerInfo) {
        // Built before any checks but returned only on the list path; every other exit returns
        // null.
        List<AdData2> list = new ArrayList<>();

        try {
            // The null check sits inside the try, so a null getAdContentInfo() is caught below and
            // also yields null.
            if (trackerInfo != null) {
                Object obj = trackerInfo.getAdContentInfo().getNetworkAd();
                if (null != obj) {
                    // Any object that is not a list ends the method with null rather than an empty list.
                    if (obj instanceof List) {

                        // An unchecked cast: element types are not checked here, and each element
                        // is handled as a plain Object in the loop.
                        List<Object> adList = (List<Object>) obj;

                        // Logs the size before any filtering, so the logged count can exceed the
                        // size of the returned list.
                        LogUtil.d("MBAdInfo", "the list size :" + adList.size());
                        // Every name below is compared with exact string equality to
                        // getClass().getName(), so a subclass of a listed adapter does not match
                        // and is skipped.
                        String baseAdClassName = "com.bytedance" + ".msdk" + ".base" + ".TTBaseAd";
                        String pangleNativeClassName = "com.bytedance" + ".msdk" + ".adapter.pangle.PangleNativeLoader$PangleNativeAd";
                        String pangleExpressClassName = "com.bytedance" + ".msdk" + ".adapter.pangle.PangleNativeExpressLoader$PangleNativeExpressAd";
                        String gdtNativeClassName = "com.bytedance" + ".msdk" + ".adapter.gdt.GdtNativeLoader$GdtNativeAd";
                        String gdtExpressClassName = "com.bytedance" + ".msdk" + ".adapter.gdt" + ".GdtNativeExpressLoader$TTExpressAd";
                        String gdtExpress2ClassName = "com.bytedance" + ".msdk" + ".adapter.gdt" + ".GdtNativeExpressLoader2$TTExpressAd";
                        String ksNativeClassName = "com.bytedance" + ".msdk" + ".adapter.ks" + ".KsNativeAdapter$TTKsNativeAd";
                        String ksExpressClassName = "com.bytedance" + ".msdk" + ".adapter.ks" + ".KsNativeAdapter$TTKsExpressAd";
                        String baiduNativeClassName = "com.bytedance" + ".msdk" + ".adapter.baidu.BaiduNativeAdapter$BaiduNativeAd";
                        AdData2 data = null;
                        for (Object adObj : adList) {
                            // Each element is replaced by what findFieldValue returns for the TTBaseAd
                            // base class name, and it is skipped when that result is null. All
                            // class-name checks below apply to the replaced object, not the
                            // original list element.
                            adObj = AdInfoFactory.findFieldValue(adObj, baseAdClassName);
                            // An element whose unwrap returns null is skipped without adding
                            // anything.
                            if (null != adObj) {

                                if (adObj.getClass().getName().equals(pangleNativeClassName)) {
                                    // The pangle native and express classes use different parsers:
                                    // getToutiaoFeedInfo here and getToutiaoNativeExpressInfo
                                    // below.
                                    data = AdInfoFactory.getToutiaoFeedInfo(context, adObj, trackerInfo);
                                } else if (adObj.getClass().getName().equals(pangleExpressClassName)) {
                                    data = AdInfoFactory.getToutiaoNativeExpressInfo(context, adObj, trackerInfo);
                                } else if (adObj.getClass().getName().equals(gdtNativeClassName)) {
                                    // The gdt native class and both express variants all end up in
                                    // parseGdtAd.
                                    data = AdTrackUtil.parseGdtAd(context, adObj, trackerInfo);
                                } else if (adObj.getClass().getName().equals(gdtExpressClassName) || adObj.getClass().getName().equals(gdtExpress2ClassName)) {
                                    data = AdTrackUtil.parseGdtAd(context, adObj, trackerInfo);
                                } else if (adObj.getClass().getName().equals(ksNativeClassName)) {
                                    // The ks native class goes to getKuaishouNativeInfo, while the
                                    // ks express class below goes to getKuaishouFeedInfo.
                                    data = AdInfoFactory.getKuaishouNativeInfo(context, adObj, trackerInfo);
                                } else if (adObj.getClass().getName().equals(ksExpressClassName)) {
                                    data = AdInfoFactory.getKuaishouFeedInfo(context, adObj, trackerInfo);
                                } else if (adObj.getClass().getName().equals(baiduNativeClassName)) {
                                    // The baidu native class uses getBaiduNativeInfo, a different
                                    // parser from the getBaiduFeedInfo used in getFeedAd.
                                    data = AdInfoFactory.getBaiduNativeInfo(context, adObj, trackerInfo);
                                } else {
                                    // 不支持的广告类型直接跳过
                                    continue;
                                }

                                // data is assigned in every branch that reaches this add, so no
                                // value carries over from an earlier element.
                                if (data != null) {
                                    // Results are added in list order; a parser that returns null
                                    // drops its element silently.
                                    list.add(data);
                                }
                            }
                        }
                        // May be empty but never null on this path.
                        return list;

                    } else {
                        // A non-list network ad gives null here, not an empty list.
                        return null;
                    }
                }
            }
        } catch (Exception | Error e) {
            // Any results already collected are thrown away, because control then falls through to
            // return null.
            e.printStackTrace();
        }
        // Returns null when trackerInfo is null, when the network ad is null or when
        // anything throws. An empty list means a list was present but none of its elements matched
        // a supported class and parsed to a non-null result.
        return null;
    }


    /**
     * Returns null for every input; the only draw adapter class names this class probes are those
     * in getFeedAd.
     */
    @Override
    public AdData2 getDrawAd(Context context, TrackerInfo trackerInfo) {
        return null;
    }

    /**
     * Probes sigmob, baidu, ks, gdt, then pangle adapter classes. Each of the first four returns
     * as soon as its class is found, so the trailing return only serves the pangle path, no match,
     * or a caught exception. Only the pangle path assigns networkId itself, and only on one of its
     * two routes.
     */
    @Override
    public AdData2 getRewardAd(Context context, TrackerInfo trackerInfo) {
        AdData2 ad = null;
        if (trackerInfo != null) {
            try {
                Object obj = trackerInfo.getAdContentInfo().getNetworkAd();
                if (null != obj) {
                    // sigmob
                    Object rewardObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" +
                            ".sigmob.SigmobRewardLoader$SigmobRewardVideo", -1, "object");
                    if (rewardObj != null) {
                        ad = AdInfoFactory.getSigmobRewardInfo(context, rewardObj, trackerInfo);
                        LogUtil.d("MBAdInfo", " reward_sigmob: " + (ad == null ? null : ad.describe()));
                        // This early return inside the try skips the rest of the chain and the
                        // trailing return.
                        return ad;
                    } else {
                        // baidu
                        rewardObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" +
                                ".baidu.BaiduRewardLoader$BaiduRewardVideoAd", -1, "object");
                        if (rewardObj != null) {
                            ad = AdInfoFactory.getBaiduRewardInfo(context, rewardObj, trackerInfo);
                            LogUtil.d("MBAdInfo", " reward_baidu: " + (ad == null ? null : ad.describe()));
                            // Same early exit as the sigmob branch, returning even when the parser
                            // gave null.
                            return ad;
                        } else {
                            // ks
                            rewardObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk" + ".adapter" + ".ks.KsRewardLoader$KsRewardVideo", -1, "object");
                            if (rewardObj != null) {
                                // getKuaishouRewardInfo gets the adapter object directly, and
                                // networkId is not assigned here.
                                ad = AdInfoFactory.getKuaishouRewardInfo(context, rewardObj, trackerInfo);
                                LogUtil.d("MBAdInfo", " reward_ks: " + (ad == null ? null : ad.describe()));
                                return ad;
                            } else {

                                rewardObj = ReflectUtils.findReferenceByClassName(obj, "com" + ".bytedance" + ".msdk" +
                                        ".adapter.gdt.GdtRewardLoader$GdtRewardVideo", -1, "object");
                                if (rewardObj != null) {
                                    // As in the interstitial and feed getters, the gdt adapter
                                    // object goes straight to parseGdtAd.
                                    ad = AdTrackUtil.parseGdtAd(context, rewardObj, trackerInfo);
                                    LogUtil.d("MBAdInfo", " reward_gdt: " + (ad == null ? null : ad.describe()));
                                    return ad;
                                } else {
                                    rewardObj = ReflectUtils.findReferenceByClassName(obj, "com.bytedance.msdk.adapter" + ".pangle_csjm.PangleRewardLoader$PangleRewardVideo", -1, "object");

                                    if (rewardObj != null) {
                                        try {
                                            // The SDK version decides the route: V5_6_X parses the
                                            // adapter object with getToutiaoProbeInfo, and any
                                            // other version reads a TTRewardVideoAd field first.
                                            if (AdInfoFactory.detectToutiaoSdkVersion() == SdkVersion.V5_6_X) {
                                                // This route does not assign networkId, so it keeps
                                                // whatever getToutiaoProbeInfo returned.
                                                ad = AdInfoFactory.getToutiaoProbeInfo(context, rewardObj, trackerInfo);
                                            } else {

                                                String name = rewardObj.getClass().getName();

                                                // A missing field or a null field value leaves ad
                                                // null, with no fallback to the adapter object.
                                                Field rewardAdField = ReflectUtils.findFieldByTypeName(name, "com.bytedance.sdk" + ".openadsdk.TTRewardVideoAd");
                                                if (rewardAdField != null) {
                                                    rewardAdField.setAccessible(true);
                                                    Object rewardAd = rewardAdField.get(rewardObj);
                                                    if (rewardAd != null) {
                                                        ad = AdInfoFactory.getToutiaoAdInfo(context, rewardAd, trackerInfo);
                                                        if (ad != null) {
                                                            // Set only on the field route and only for a
                                                            // non-null parse.
                                                            ad.networkId = Network.TOUTIAO.getNetworkId();

                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Either route's failure is caught here, so the log
                                            // line below still runs and reports null.
                                            e.printStackTrace();

                                            ad = null;
                                        }

                                        // Logged for both version routes under the same tag.
                                        LogUtil.d("MBAdInfo", " reward_pangle: " + (ad == null ? null : ad.describe()));
                                    }

                                }
                            }
                        }

                    }
                }

            } catch (Exception e) {
                // Exceptions from the lookup chain or from a parser in the early-return branches
                // land here and give null.
                e.printStackTrace();
                ad = null;
            }
        }

        // Reached only after the pangle branch, after no match, or after a caught exception; the
        // other branches returned earlier.
        return ad;
    }
}
