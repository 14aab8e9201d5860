/*
 * Turns live ad objects from several ad SDKs loaded in the app into AdData2 tracking records, and
 * picks the tracker adapter for a line item's network. Each get*Info entry point walks a fixed
 * chain of private fields until it reaches the creative data, which may be a JSONObject, a JSON
 * string or individual material fields; the fields are matched through ReflectUtils by declared
 * type, value class or type hierarchy. A parser then fills an AdData and a feedTrackInfoArray of
 * one-key id objects, and attaches line item, app and device info from AdTrackUtil: parseAdJson or
 * parseProbeJson for com.bytedance objects, parseKuaishouAdJson for com.kwad, parseBaiduJson for
 * com.baidu, the fillSigmob* methods for com.sigmob and AdTrackUtil.buildTrackInfoFromJson for
 * com.qq.e. The four parse* methods leave networkId unset, and many entry points stamp it
 * afterwards. The class keeps no state, and most methods catch their own failures and return null,
 * so a null result means the chain was not found.
 */
package com.we.modoo.adinfo2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.adapter.AdAdapter;
import com.we.modoo.adinfo.MobrainAdapter;
import com.we.modoo.tracker.BaseAdAdapter;
import com.we.modoo.bdtrack.BaiduAdapter;
import com.we.modoo.bdtrack.JsonQkFilterOne;
import com.we.modoo.bdtrack.JsonQkFilterFour;
import com.we.modoo.bdtrack.JsonQkFilterSix;
import com.we.modoo.bdtrack.JsonQkFilterTwo;
import com.we.modoo.bytedance.AdProvider;
import com.we.modoo.bytedance.SdkVersion;
import com.we.modoo.kstracker.AdTrackerAdapter;
import com.we.modoo.model.AdData;
import com.we.modoo.model.AdData2;
import com.we.modoo.reflect.ReflectUtils;
import com.we.modoo.tracker.AdTrackUtil;
import com.we.modoo.tracker.BannerJsonMatcher;
import com.we.modoo.tracker.GdtAdapter;
import com.we.modoo.yky.YkyAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields. Every method is static and works from its arguments, from SDK classes it
 * loads by name, and from objects it reaches by reflection.
 */
public class AdInfoFactory {
    /**
     * Chooses the tracker adapter from the network id of trackerInfo's line item by comparing it
     * against seven Network constants in turn. The first match wins, and its adapter is built with
     * the same ctx and trackerInfo. trackerInfo, its line item and its network must be non-null,
     * because the chain on the next line is dereferenced without any check.
     */
    public static BaseAdAdapter createNetworkAdapter(Context ctx, TrackerInfo trackerInfo) {
        int networkId = trackerInfo.getLineItem().getNetwork().getNetworkId();
        if (networkId == Network.TOUTIAO.getNetworkId()) {
            return new AdProvider(ctx, trackerInfo);//头条广告
        } else if (networkId == Network.GDT.getNetworkId()) {
            return new GdtAdapter(ctx, trackerInfo);//广点通广告
        } else if (networkId == Network.KUAISHOU.getNetworkId()) {
            return new AdTrackerAdapter(ctx, trackerInfo);//快手广告
        } else if (networkId == Network.BAIDU.getNetworkId()) {
            return new BaiduAdapter(ctx, trackerInfo);//百度广告
        } else if (networkId == Network.MOBRAIN.getNetworkId()) {
            return new MobrainAdapter(ctx, trackerInfo);
        } else if (networkId == Network.SIGMOB.getNetworkId()) {
            return new AdAdapter(ctx, trackerInfo);//sigmob广告
        } else if (networkId == Network.YKY.getNetworkId()) {
            return new YkyAdapter(ctx, trackerInfo);
        }
        // Reached for any network id that none of the seven branches covers, so callers must check
        // the adapter for null before they use it.
        return null;
    }


    /**
     * 获取Toutiao广告数据
     */
    public static AdData2 getToutiaoExpressInfo(Context ctx, Object adObj, TrackerInfo trackerInfo) {
        // A null ad object returns null at once, without asking the SDK for its version.
        if (null != adObj) {
            try {
                // detectToutiaoSdkVersion also reports V5_6_X for version strings it cannot
                // classify and when detection fails, so the signed-JSON probe runs first in those
                // cases too. If the probe finds nothing, execution falls through to the field
                // lookup below rather than returning.
                SdkVersion sdkVersion = detectToutiaoSdkVersion();
                if (sdkVersion == SdkVersion.V5_6_X) {
                    AdData2 baseAdInfoExpress = getToutiaoProbeInfo(ctx, adObj, trackerInfo);
                    if (null != baseAdInfoExpress) {
                        // networkId is stamped here because getToutiaoProbeInfo and the parsers
                        // behind it leave it unset.
                        baseAdInfoExpress.networkId = Network.TOUTIAO.getNetworkId();
                        return baseAdInfoExpress;
                    }
                }
                // Fallback path: the TTNativeExpressAd held by the wrapper is read and passed to
                // getToutiaoAdInfo. That method detects the SDK version again and picks the search
                // that matches the inner object.
                Field field = ReflectUtils.findFieldByTypeName(adObj.getClass().getName(),"com.bytedance.sdk.openadsdk.TTNativeExpressAd");
                if (field != null) {
                    field.setAccessible(true);
                    // The field is made accessible first, because SDK wrappers usually keep the
                    // inner ad in a private field and get would otherwise throw
                    // IllegalAccessException.
                    Object expressAd = field.get(adObj);
                    if (null != expressAd) {
                        AdData2 baseAdInfoExpress = getToutiaoAdInfo(ctx, expressAd, trackerInfo);
                        if (null != baseAdInfoExpress) {
                            baseAdInfoExpress.networkId = Network.TOUTIAO.getNetworkId();
                            return baseAdInfoExpress;
                        }
                    }
                }
            } catch (Exception e) {
                // Any reflection failure is only printed, and the method then returns null just as
                // it does for a miss.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取Toutiao feed广告数据
     */
    public static AdData2 getToutiaoFeedInfo(Context ctx, Object ad, TrackerInfo trackerInfo) {
        try {
            // The four ad interface types are tried in a fixed order, and the first field found is
            // kept: TTFeedAd, then TTDrawFeedAd, then TTNativeAd, then TTNativeExpressAd. A
            // wrapper that holds several of them is resolved by the earliest type in that order.
            Field field = ReflectUtils.findFieldByInstanceOf(ad,"com.bytedance.sdk.openadsdk.TTFeedAd");
            if (field == null) {
                field = ReflectUtils.findFieldByInstanceOf(ad,"com.bytedance.sdk.openadsdk.TTDrawFeedAd");
            }
            if (field == null) {
                field = ReflectUtils.findFieldByInstanceOf(ad,"com.bytedance.sdk.openadsdk.TTNativeAd");
            }

            if (field == null) {
                field = ReflectUtils.findFieldByInstanceOf(ad,"com.bytedance.sdk.openadsdk.TTNativeExpressAd");
            }

            if (field != null) {
                field.setAccessible(true);
                // Only the held inner ad object is searched. The other fields of the wrapper are
                // not examined.
                Object expressAd = field.get(ad);
                if (null != expressAd) {
                    // getToutiaoAdInfo picks the JSON search by SDK version. When it gives null,
                    // this method also returns null and does not try the remaining types.
                    AdData2 baseAdInfoExpress = getToutiaoAdInfo(ctx, expressAd, trackerInfo);
                    if (null != baseAdInfoExpress) {
                        baseAdInfoExpress.networkId = Network.TOUTIAO.getNetworkId();
                        return baseAdInfoExpress;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Toutiao native express ad
     */
    public static AdData2 getToutiaoNativeExpressInfo(Context ctx, Object ad, TrackerInfo trackerInfo) {
        try {
            // Does the same extraction as the fallback in getToutiaoExpressInfo, but without the
            // version-specific probe on the wrapper. A null ad throws at getClass, and the catch
            // turns that into a null result.
            Field field = ReflectUtils.findFieldByTypeName(ad.getClass().getName(),"com.bytedance.sdk.openadsdk.TTNativeExpressAd");
            if (field != null) {
                field.setAccessible(true);
                Object expressAd = field.get(ad);
                if (null != expressAd) {
                    AdData2 userData = getToutiaoAdInfo(ctx, expressAd, trackerInfo);
                    if (null != userData) {
                        userData.networkId = Network.TOUTIAO.getNetworkId();
                        return userData;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Kuaishou feed ad
     */
    public static AdData2 getKuaishouFeedInfo(Context ctx, Object adObject, TrackerInfo trackerInfo) {
        try {
            // Walks a three-step chain: the KsFeedAd field of the wrapper, that object's
            // AdTemplate field, and the template's mOriginJString. That field holds the raw ad
            // response as a JSON string for parseKuaishouAdJson.
            Field field = ReflectUtils.findFieldByTypeName(adObject.getClass().getName(),"com.kwad.sdk.api.KsFeedAd");
            if (null != field) {
                field.setAccessible(true);
                Object feedAdValue = field.get(adObject);
                if (null != feedAdValue) {
                    // The AdTemplate field is looked up on the runtime class of the feed ad value,
                    // not on the declared KsFeedAd type, because the fields live in the SDK's
                    // concrete class.
                    Field adTemplateField = ReflectUtils.findFieldByTypeName(feedAdValue.getClass().getName(),"com.kwad.sdk.core.response.model.AdTemplate");
                    if (null != adTemplateField) {
                        adTemplateField.setAccessible(true);
                        Object adTemplate = adTemplateField.get(feedAdValue);
                        if (null != adTemplate) {
                            // The template field is looked up by its exact name, not by type,
                            // because its type is plain String and could not be told apart from
                            // other string fields.
                            Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(),"mOriginJString");
                            if (null != originJsonField) {
                                originJsonField.setAccessible(true);
                                String strAdJson = (String) originJsonField.get(adTemplate);

                                // When parseKuaishouAdJson returns null, the describe call below
                                // throws NullPointerException. The outer catch then returns null,
                                // so the caller still receives null.
                                AdData2 userData = parseKuaishouAdJson(ctx, strAdJson, trackerInfo);

                                LogUtil.d("KAdInfo", "track info " + userData.describe().toString());
                                // The parser leaves networkId untouched, so the id is set by this
                                // entry point.
                                userData.networkId = Network.KUAISHOU.getNetworkId();
                                return userData;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors other than Exception, such as linkage errors from missing SDK classes, are
            // not caught here and reach the caller.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Toutiao ad reached through a proxy or the reward video wrapper
     */
    public static AdData2 getProxyAdInfo(Context ctx, Object adObj, TrackerInfo trackerInfo) {
        // adJson is the only hand-off from both search branches to parseAdJson. It stays null
        // unless a branch reaches its labeled break.
        JSONObject adJson = null;
        try {
            LogUtil.d("CAdInfo", "adObject: " + adObj.getClass().getName());
            // Instances of java.lang.reflect.Proxy get generated class names that contain $Proxy,
            // for example $Proxy12. This branch therefore handles ads that the SDK exposes through
            // a dynamic proxy, and it reaches the real ad through the proxy's InvocationHandler.
            if (adObj.getClass().getName().contains("$Proxy")) {
                List<Field> fields = ReflectUtils.getAllFields(adObj);
                // The label lets a match in the innermost loop leave all the nested loops at once.
                // Without it only the innermost loop would end, and later matches could overwrite
                // adJson.
                search:
                for (Field field : fields) {
                    field.setAccessible(true);
                    // Only a field declared as InvocationHandler is followed. The proxy's other
                    // fields are skipped.
                    if (field.getType().getName().equals("java.lang.reflect.InvocationHandler")) {
                        Object handler = field.get(adObj);
                        List<Field> handlerFields = ReflectUtils.getAllFields(handler);
                        for (Field handlerField : handlerFields) {
                            handlerField.setAccessible(true);
                            // Every field of the handler is followed whatever its type, and the
                            // fields of each value are inspected next.
                            Object handlerFieldValue = handlerField.get(handler);
                            List<Field> valueFields = ReflectUtils.getAllFields(handlerFieldValue);
                            for (Field valueField : valueFields) {
                                valueField.setAccessible(true);
                                // Class.toString puts "interface " before interface names and
                                // "class " before class names. This test and the else-if below
                                // therefore split fields from the same SDK package into
                                // interface-typed and class-typed fields.
                                if (valueField.getType().toString().contains("interface com.bytedance.sdk.openadsdk.core")) {
                                    Object materialMetaObj = valueField.get(handlerFieldValue);
                                    if (null != materialMetaObj) {
                                        List<Field> materialMetaFields = ReflectUtils.getAllFields(materialMetaObj);
                                        for (Field materialMetaField : materialMetaFields) {
                                            materialMetaField.setAccessible(true);
                                            Object downloadModelObj = materialMetaField.get(materialMetaObj);
                                            // Only a value whose runtime class name equals
                                            // AdDownloadModel exactly is used. Because the
                                            // comparison is on the name, subclasses do not match.
                                            if (null != downloadModelObj && downloadModelObj.getClass().getName().equals("com.ss.android.downloadad.api.download.AdDownloadModel")) {
                                                // The creative JSON is nested twice as strings. The
                                                // model's options JSON holds
                                                // open_ad_sdk_download_extra as a JSON string, and
                                                // that string holds material_meta as another JSON
                                                // string. For example
                                                // {"open_ad_sdk_download_extra":"{\"material_meta\":\"{...}\"}"}
                                                // yields the innermost object.
                                                String key = "open_ad_sdk_download_extra";
                                                String value = "";
                                                String createOptionsKey = "material_meta";
                                                List<Field> jsonFields = ReflectUtils.findFieldsByTypeNameOfObject(downloadModelObj,"org.json.JSONObject");
                                                for (Field jsonField : jsonFields) {
                                                    jsonField.setAccessible(true);
                                                    JSONObject downloadModelOptions = (JSONObject) jsonField.get(downloadModelObj);
                                                    if (null != downloadModelOptions) {
                                                        value = downloadModelOptions.optString(key);
                                                        // If an options object lacks the extra key,
                                                        // optString gives an empty string and the object is
                                                        // skipped, so the next JSONObject field of the model
                                                        // is tried.
                                                        if (!TextUtils.isEmpty(value)) {
                                                            JSONObject json = new JSONObject(value);
                                                            value = json.optString(createOptionsKey);
                                                            // If material_meta is missing, optString gives an
                                                            // empty string and new JSONObject throws
                                                            // JSONException. The final catch then leaves adJson
                                                            // null, and the method returns null.
                                                            adJson = new JSONObject(value);
                                                            break search;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (valueField.getType().toString().contains("class com.bytedance.sdk.openadsdk.core")) {
                                    // A class-typed field in the core package is read as the ad
                                    // itself. Four of its fields, picked by exact name, are copied
                                    // into a new object under the keys that parseAdJson reads.
                                    Object core = valueField.get(handlerFieldValue);
                                    List<Field> coreFields = ReflectUtils.getAllFields(core);
                                    JSONObject jsonObj = new JSONObject();
                                    for (Field coreField : coreFields) {
                                        coreField.setAccessible(true);
                                        if ("fx".equals(coreField.getName())) {
                                            // A null field value becomes an empty string, so
                                            // description, title and button_text are present
                                            // whenever their source field exists.
                                            String description = (coreField.get(core) != null) ? coreField.get(core).toString() : "";
                                            jsonObj.put("description", description);
                                        }
                                        if ("a".equals(coreField.getName())) {
                                            String title = (coreField.get(core) != null) ? coreField.get(core).toString() : "";
                                            jsonObj.put("title", title);
                                        }
                                        if ("oa".equals(coreField.getName())) {
                                            String app = (coreField.get(core) != null) ? coreField.get(core).toString() : "";
                                            // Unlike the other three values, the app value is
                                            // parsed as JSON. An empty or non-JSON value throws,
                                            // the outer catch runs, and the whole method returns
                                            // null.
                                            jsonObj.put("app", new JSONObject(app));
                                        }
                                        if ("kb".equals(coreField.getName())) {
                                            String button_text = (coreField.get(core) != null) ? coreField.get(core).toString() : "";
                                            jsonObj.put("button_text", button_text);
                                        }
                                    }
                                    // The first class-typed core field ends the search even if
                                    // none of the four names matched. In that case parseAdJson
                                    // receives an empty object and builds a record full of default
                                    // values.
                                    adJson = jsonObj;
                                    break search;
                                }
                            }
                        }
                    }
                }
            } else if ("com.bytedance.sdk.openadsdk.core.component.reward.v".equals(adObj.getClass().getName())) {
                List<Field> objFields = ReflectUtils.getAllFields(adObj);
                search:
                for (Field objField : objFields) {
                    objField.setAccessible(true);
                    Object objFieldValue = objField.get(adObj);
                    if (null != objFieldValue) {
                        // A value of the first named class leads to the same AdDownloadModel
                        // lookup and double-string extraction as in the proxy branch.
                        if (objFieldValue.getClass().getName().equals("com.bytedance.sdk.openadsdk.core.downloadnew.downlib.hj")) {
                            List<Field> hjFields = ReflectUtils.getAllFields(objFieldValue);
                            for (Field hjField : hjFields) {
                                hjField.setAccessible(true);
                                Object hjFieldValue = hjField.get(objFieldValue);
                                if (null != hjFieldValue && hjFieldValue.getClass().getName().equals("com.ss.android.downloadad.api.download.AdDownloadModel")) {
                                    String key = "open_ad_sdk_download_extra";
                                    String value = "";
                                    String createOptionsKey = "material_meta";
                                    List<Field> jsonFields = ReflectUtils.findFieldsByTypeNameOfObject(hjFieldValue,"org.json.JSONObject");
                                    for (Field jsonField : jsonFields) {
                                        jsonField.setAccessible(true);
                                        JSONObject downloadModelOptions = (JSONObject) jsonField.get(hjFieldValue);
                                        if (null != downloadModelOptions) {
                                            value = downloadModelOptions.optString(key);
                                            if (!TextUtils.isEmpty(value)) {
                                                JSONObject json = new JSONObject(value);
                                                value = json.optString(createOptionsKey);
                                                adJson = new JSONObject(value);
                                                break search;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (objFieldValue.getClass().getName().equals("com.bytedance.sdk.openadsdk.core.tb.rt")) {
                            List<Field> rtFields = ReflectUtils.getAllFields(objFieldValue);
                            JSONObject jsonObj = new JSONObject();
                            for (Field rtField : rtFields) {
                                rtField.setAccessible(true);

                                if ("v".equals(rtField.getName())) {
                                    String description = (rtField.get(objFieldValue) != null) ? rtField.get(objFieldValue).toString() : "";
                                    jsonObj.put("description", description);
                                }
                                if ("n".equals(rtField.getName())) {
                                    String title = (rtField.get(objFieldValue) != null) ? rtField.get(objFieldValue).toString() : "";
                                    jsonObj.put("title", title);
                                }
                                if ("ab".equals(rtField.getName())) {
                                    String app = (rtField.get(objFieldValue) != null) ? rtField.get(objFieldValue).toString() : "";

                                    // Same rule as in the proxy branch: the app value must parse
                                    // as JSON, or the method returns null.
                                    jsonObj.put("app", new JSONObject(app));
                                }
                                if ("lp".equals(rtField.getName())) {
                                    String button_text = (rtField.get(objFieldValue) != null) ? rtField.get(objFieldValue).toString() : "";
                                    jsonObj.put("button_text", button_text);
                                }
                            }
                            adJson = jsonObj;
                            break search;
                        }
                    }
                }
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        if (null != adJson) {
            // parseAdJson does not set networkId. getToutiaoExpressInfo sets it on the result, and
            // callers of getToutiaoAdInfo must set it themselves.
            return parseAdJson(ctx, adJson, trackerInfo);
        }
        return null;
    }


    /**
     * Reaches the ad JSON of a com.baidu.mobads.sdk ad through four links: its IAdInterListener
     * field, that listener's java.util.Observer field, the observer's field holding an
     * XAdInstanceInfoExt, and that object's public no-argument getOriginJsonObject. The record
     * comes from parseBaiduJson without a networkId, which the callers of getBaiduInternalInfo
     * set.
     */
    public static AdData2 getBaiduInstanceInfo(Context ctx, Object ad, TrackerInfo trackerInfo) {
        try {
            Field field = ReflectUtils.findFieldByTypeNameOfObject(ad,"com.baidu.mobads.sdk.api.IAdInterListener");
            if (null != field) {
                field.setAccessible(true);
                Object adListenerValue = field.get(ad);
                if (null != adListenerValue) {
                    Field observerField = ReflectUtils.findFieldByTypeHierarchy(adListenerValue,"java.util.Observer");
                    if (null != observerField) {
                        observerField.setAccessible(true);
                        Object observerValue = observerField.get(adListenerValue);
                        if (null != observerValue) {
                            // This step matches on the class name of the field's value, not on the
                            // field's declared type.
                            Field instanceInfoExtField = ReflectUtils.findFieldByValueClassName(observerValue,"com.baidu.mobads.container.XAdInstanceInfoExt");
                            if (null != instanceInfoExtField) {
                                instanceInfoExtField.setAccessible(true);
                                Object adInstanceInfoExt = instanceInfoExtField.get(observerValue);
                                // An empty Class array asks getMethod for the overload that takes
                                // no parameters.
                                Class[] getOriginJsonObjectArgs = new Class[0];
                                Method getOriginJsonObjectMethod = null;
                                // A missing method is printed and left null. The method then
                                // returns null instead of throwing.
                                try {
                                    getOriginJsonObjectMethod = adInstanceInfoExt.getClass().getMethod("getOriginJsonObject", getOriginJsonObjectArgs);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (null != getOriginJsonObjectMethod) {
                                    // invoke with no arguments calls getOriginJsonObject on the
                                    // instance. The result is cast to JSONObject, and any other
                                    // type throws ClassCastException, which the outer catch turns
                                    // into null.
                                    JSONObject adJSONObject = (JSONObject) getOriginJsonObjectMethod.invoke(adInstanceInfoExt);
                                    if (null != adJSONObject) {
                                        return parseBaiduJson(ctx, adJSONObject, trackerInfo);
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

        return null;
    }

    /**
     * Whether the Baidu SDK major version is 9 or higher.
     */
    public static boolean isBaiduSdkVersionAtLeast9() {
        // Tries AdSettings in the newer com.baidu.mobads.sdk.api package first, then the older
        // com.baidu.mobads package. If neither class loads, the answer is false.
        Class adSettingsClass = null;
        try {
            adSettingsClass = Class.forName("com.baidu.mobads.sdk.api.AdSettings");
        } catch (Exception | Error e) {
            try {
                adSettingsClass = Class.forName("com.baidu.mobads.AdSettings");
            } catch (Exception | Error e2) {
                e2.printStackTrace();
                return false;
            }
        }
        if (null == adSettingsClass) {
            return false;
        }

        Method getSDKVersionMethod = null;
        try {
            getSDKVersionMethod = adSettingsClass.getMethod("getSDKVersion");
            if (null != getSDKVersionMethod) {
                // getSDKVersion is called as a static method, so the receiver passed to invoke is
                // ignored.
                String sdkVersion = (String) getSDKVersionMethod.invoke(adSettingsClass);
                // Only the part before the first dot counts. For example, "9.21" gives 9 and true,
                // "10.0" gives 10 and true, and "5.72" gives 5 and false. A non-numeric major part
                // throws NumberFormatException, and the catch turns that into false.
                String major = sdkVersion.split("\\.")[0];
                return Integer.valueOf(major) >= 9;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // Reached when the version lookup or call fails. An unknown version is treated as below 9.
        return false;
    }

    /**
     * Baidu splash ad
     */
    public static AdData2 getBaiduSplashInfo(Context ctx, Object ad, TrackerInfo info) {
        AdData2 splashAdInfo = null;
        try {
            // The JSON route is tried first: findReferenceByMatcher searches the ad for a
            // JSONObject that JsonQkFilterOne accepts. The other Baidu JSON searches in this class
            // use the same search arguments.
            Object jsonObject = ReflectUtils.findReferenceByMatcher(ad,"org.json.JSONObject", -2, "object", new JsonQkFilterOne());
            if (null != jsonObject) {
                splashAdInfo = parseBaiduJson(ctx, (JSONObject) jsonObject, info);
                LogUtil.d("BDAdInfo", " find splash: " + (null == splashAdInfo ? null : splashAdInfo.describe()));
                if (null != splashAdInfo) {
                    splashAdInfo.networkId = Network.BAIDU.getNetworkId();
                }
                // Once a JSON object is found, its parse result is returned as it is, even when
                // parseBaiduJson gives null. The SplashAd fallback below runs only when no JSON
                // object is found.
                return splashAdInfo;
            } else if (ReflectUtils.hasClassInHierarchy(ad,"com.baidu.mobads.sdk.api.SplashAd")) {
                splashAdInfo = getBaiduInternalInfo(ctx, ad, info);
                LogUtil.d("BDAdInfo", " splash_new track info " + (null == splashAdInfo ? null : splashAdInfo.describe()));
                if (splashAdInfo != null) {
                    splashAdInfo.networkId = Network.BAIDU.getNetworkId();
                }
                return splashAdInfo;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a com.baidu ad JSON object to an AdData2. It reads ad_title, tit, desc, icon, curl,
     * w_picurl, vurl, duration, source, button_text, publisher, pk, appname, id, qk and buyer. A
     * missing key gives an empty string, or 0 for duration, from the opt getters. The result
     * carries line item, app and device info but no networkId.
     */
    public static AdData2 parseBaiduJson(Context ctx, JSONObject jsonObject, TrackerInfo info) {
        try {
            JSONArray feedTrackInfoArray = new JSONArray();
            String adTitle = "";
            String shortTitle = "";
            String description = "";
            String adIconSrc = "";
            String clickUrl = "";
            String materialImgSrc = "";
            String videoUrl = "";
            // Placeholder only: optInt below replaces it, with 0 when the key is absent.
            int videoDuration = -1;
            String source = "";
            String adButtonText = "";
            String publisherName = "";
            String extPackageName = "";
            String extAppName = "";
            // Starts as null, but optString below returns a string, which is empty when id is
            // absent.
            String creativeId = null;

            try {
                adTitle = jsonObject.optString("ad_title");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                shortTitle = jsonObject.optString("tit");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                description = jsonObject.optString("desc");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                adIconSrc = jsonObject.optString("icon");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                clickUrl = jsonObject.optString("curl");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                materialImgSrc = jsonObject.optString("w_picurl");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                videoUrl = jsonObject.optString("vurl");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                // duration and source share one try block, so a failure while reading duration
                // also skips source.
                videoDuration = jsonObject.optInt("duration");
                source = jsonObject.optString("source");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                adButtonText = jsonObject.optString("button_text");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                publisherName = jsonObject.optString("publisher");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                extPackageName = jsonObject.optString("pk");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                extAppName = jsonObject.optString("appname");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            try {
                creativeId = jsonObject.optString("id");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            // Builds feedTrackInfoArray as [{"qk":"..."},{"buyer":"..."}], in that order. An
            // absent key still adds an object whose value is an empty string.
            try {
                String qk = jsonObject.optString("qk");
                JSONObject jsonQk = new JSONObject();
                jsonQk.putOpt("qk", qk);
                feedTrackInfoArray.put(jsonQk);

                String buyer = jsonObject.optString("buyer");
                JSONObject jsonBuyer = new JSONObject();
                jsonBuyer.putOpt("buyer", buyer);
                feedTrackInfoArray.put(jsonBuyer);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            AdData2 baseAdInfo = new AdData2();
            AdData userData = new AdData();
            userData.adTitle = shortTitle;
            userData.desc = description;
            userData.adButtonText = adButtonText;
            userData.adIconSrc = adIconSrc;
            userData.clickUrl = clickUrl;
            ArrayList<String> imgUrlList = new ArrayList<>();
            // The image list always holds exactly one entry, which is an empty string when
            // w_picurl is absent.
            imgUrlList.add(materialImgSrc);
            userData.materialImgSrcArray = imgUrlList;
            userData.materialVideoSrc = videoUrl;
            userData.materialVideoTime = videoDuration;
            userData.extAppName = extAppName;
            userData.publisherName = publisherName;
            userData.extPackageName = extPackageName;
            // Same 1/2 convention as the other parsers, where 1 marks an app ad: a non-empty pk
            // such as "com.example.game" gives 1, and an absent pk gives 2.
            userData.extAdType = TextUtils.isEmpty(extPackageName) ? 2 : 1;
            // This JSON supplies no score, so the score is always an empty string.
            userData.score = "";
            userData.mediaName = source;
            userData.creativeId = creativeId;
            userData.shortTitle = adTitle;
            userData.feedTrackInfoArray = feedTrackInfoArray;
            baseAdInfo.adData = userData;

            // The context and tracker info are needed only for these three shared blocks. The
            // creative fields come from the JSON alone.
            baseAdInfo.lineItemInfo = AdTrackUtil.buildLineItemInfo(info);
            baseAdInfo.appInfo = AdTrackUtil.buildAppInfo(ctx, info);
            baseAdInfo.deviceInfo = AdTrackUtil.buildDeviceInfo(ctx);

            return baseAdInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Kuaishou splash ad
     */
    public static AdData2 getKuaishouSplashInfo(Context ctx, Object ad, TrackerInfo info) {
        try {
            // Looks up the splash ad by its KsSplashScreenAd interface. From there the data is
            // reached either through an AdResultData holding adTemplateList or through a direct
            // AdTemplate field when no AdResultData field exists.
            Field field = ReflectUtils.findFieldByInterfaceName(ad,"com.kwad.sdk.api.KsSplashScreenAd");
            if (null != field) {
                field.setAccessible(true);
                Object splashAdValue = field.get(ad);
                if (null != splashAdValue) {
                    // Whether an AdResultData-typed field exists decides the branch. If it exists
                    // but a later link is missing, the direct AdTemplate branch is not tried and
                    // the method returns null.
                    Field adResultDataField = ReflectUtils.findFieldByTypeName(splashAdValue.getClass().getName(),"com.kwad.sdk.core.response.model.AdResultData");
                    if (null != adResultDataField) {
                        adResultDataField.setAccessible(true);
                        Object adResultDataValue = adResultDataField.get(splashAdValue);
                        if (null != adResultDataValue) {
                            Field adTemplateListField = ReflectUtils.getDeclaredFieldSafe(adResultDataValue.getClass(),"adTemplateList");
                            if (null != adTemplateListField) {
                                adTemplateListField.setAccessible(true);
                                Object adTemplateListValue = adTemplateListField.get(adResultDataValue);
                                if (null != adTemplateListValue) {
                                    // Only the first template is used. An empty list makes get(0)
                                    // throw IndexOutOfBoundsException, and the outer catch turns
                                    // that into null.
                                    if (adTemplateListValue instanceof List) {
                                        List<Object> dataList = (List) adTemplateListValue;
                                        Object adTemplate = dataList.get(0);
                                        if (null != adTemplate) {
                                            // The element is checked against the AdTemplate
                                            // hierarchy because the list is raw, so its element
                                            // type is unknown at compile time.
                                            if (ReflectUtils.hasClassInHierarchy(adTemplate,"com.kwad.sdk.core.response.model.AdTemplate")) {
                                                Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(),"mOriginJString");
                                                if (null != originJsonField) {
                                                    originJsonField.setAccessible(true);
                                                    String strAdJson = (String) originJsonField.get(adTemplate);
                                                    AdData2 userData = parseKuaishouAdJson(ctx, strAdJson, info);
                                                    LogUtil.d("KAdInfo", "track info " + userData.describe().toString());
                                                    userData.networkId = Network.KUAISHOU.getNetworkId();

                                                    return userData;
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        // Used when the splash object has no AdResultData field. It follows the
                        // same template-to-mOriginJString steps as the other Kuaishou readers.
                        Field adTemplateField = ReflectUtils.findFieldByTypeName(splashAdValue.getClass().getName(),"com.kwad.sdk.core.response.model.AdTemplate");
                        if (null != adTemplateField) {
                            adTemplateField.setAccessible(true);
                            Object adTemplateValue = adTemplateField.get(splashAdValue);
                            if (null != adTemplateValue) {
                                Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplateValue.getClass(),"mOriginJString");
                                if (null != originJsonField) {
                                    originJsonField.setAccessible(true);
                                    String strAdJson = (String) originJsonField.get(adTemplateValue);
                                    AdData2 userData = parseKuaishouAdJson(ctx, strAdJson, info);
                                    LogUtil.d("KAdInfo", "track info " + userData.describe().toString());
                                    userData.networkId = Network.KUAISHOU.getNetworkId();
                                    return userData;
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Kuaishou native or feed ad
     */
    public static AdData2 getKuaishouNativeInfo(Context ctx, Object ad, TrackerInfo trackerInfo) {
        try {
            // Tries KsNativeAd first, then KsFeedAd. Each path ends in mOriginJString and
            // parseKuaishouAdJson. A path whose parse gives null falls through to the next path
            // instead of returning.
            Field field = ReflectUtils.findFieldByTypeName(ad.getClass().getName(),"com.kwad.sdk.api.KsNativeAd");
            if (null != field) {
                field.setAccessible(true);
                Object nativeAdValue = field.get(ad);
                if (null != nativeAdValue) {
                    Field adTemplateField = ReflectUtils.findFieldByTypeName(nativeAdValue.getClass().getName(),"com.kwad.sdk.core.response.model.AdTemplate");
                    if (null != adTemplateField) {
                        adTemplateField.setAccessible(true);
                        Object adTemplate = adTemplateField.get(nativeAdValue);
                        if (null != adTemplate) {
                            Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(),"mOriginJString");
                            if (null != originJsonField) {
                                originJsonField.setAccessible(true);
                                String strAdJson = (String) originJsonField.get(adTemplate);
                                AdData2 userData = parseKuaishouAdJson(ctx, strAdJson, trackerInfo);
                                if (null != userData) {
                                    LogUtil.d("KAdInfo", "track info " + userData.describe());
                                    userData.networkId = Network.KUAISHOU.getNetworkId();
                                    return userData;
                                }

                            }
                        }
                    }
                }
            }
            // Reuses the field variable for the feed-ad lookup, which runs whenever the native-ad
            // path has not returned.
            field = ReflectUtils.findFieldByTypeName(ad.getClass().getName(),"com.kwad.sdk.api.KsFeedAd");
            if (null != field) {
                field.setAccessible(true);
                Object feedAdValue = field.get(ad);
                if (null != feedAdValue) {
                    Field adTemplateField = ReflectUtils.findFieldByTypeName(feedAdValue.getClass().getName(),"com.kwad.sdk.core.response.model.AdTemplate");
                    if (null != adTemplateField) {
                        adTemplateField.setAccessible(true);
                        Object adTemplate = adTemplateField.get(feedAdValue);
                        if (null != adTemplate) {
                            Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(),"mOriginJString");
                            if (null != originJsonField) {
                                originJsonField.setAccessible(true);
                                String strAdJson = (String) originJsonField.get(adTemplate);
                                AdData2 userData = parseKuaishouAdJson(ctx, strAdJson, trackerInfo);
                                if (null != userData) {
                                    LogUtil.d("KAdInfo", "track info " + userData.describe());
                                    userData.networkId = Network.KUAISHOU.getNetworkId();
                                    return userData;
                                }

                            }
                        }
                    }
                }
            }

            field = ReflectUtils.findFieldByTypeName(ad.getClass().getName(),"com.kwad.sdk.api.KsFeedAd");
            if (null != field) {
                field.setAccessible(true);
                Object feedAdValue = field.get(ad);
                if (null != feedAdValue) {
                    Field adTemplateField = ReflectUtils.findFieldByTypeName(feedAdValue.getClass().getName(),"com.kwad.sdk.core.response.model.AdTemplate");
                    if (null != adTemplateField) {
                        adTemplateField.setAccessible(true);
                        Object adTemplate = adTemplateField.get(feedAdValue);
                        if (null != adTemplate) {
                            Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(),"mOriginJString");
                            if (null != originJsonField) {
                                originJsonField.setAccessible(true);
                                String strAdJson = (String) originJsonField.get(adTemplate);
                                AdData2 userData = parseKuaishouAdJson(ctx, strAdJson, trackerInfo);
                                LogUtil.d("KAdInfo", " feedlist track info " + (null == userData ? null : userData.describe()));
                                if (null != userData) {
                                    userData.networkId = Network.KUAISHOU.getNetworkId();
                                    return userData;
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Kuaishou full-screen video or interstitial ad
     */
    public static AdData2 getKuaishouFullScreenInfo(Context ctx, Object ad, TrackerInfo trackerInfo) {
        try {
            // Full-screen video ads and interstitial ads share this path. A wrapper that has a
            // KsFullScreenVideoAd field never reaches the KsInterstitialAd lookup.
            Field field = ReflectUtils.findFieldByTypeName(ad.getClass().getName(),"com.kwad.sdk.api.KsFullScreenVideoAd");
            if (null == field) {
                field = ReflectUtils.findFieldByTypeName(ad.getClass().getName(),"com.kwad.sdk.api.KsInterstitialAd");
            }
            if (null != field) {
                field.setAccessible(true);
                Object fullScreenAdValue = field.get(ad);
                if (null != fullScreenAdValue) {
                    Field adTemplateField = ReflectUtils.findFieldByTypeName(fullScreenAdValue.getClass().getName(),"com.kwad.sdk.core.response.model.AdTemplate");
                    if (null != adTemplateField) {
                        adTemplateField.setAccessible(true);
                        Object adTemplate = adTemplateField.get(fullScreenAdValue);
                        if (null != adTemplate) {
                            Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(),"mOriginJString");
                            if (null != originJsonField) {
                                originJsonField.setAccessible(true);
                                String strAdJson = (String) originJsonField.get(adTemplate);
                                AdData2 userData = parseKuaishouAdJson(ctx, strAdJson, trackerInfo);
                                LogUtil.d("KAdInfo", "track info " + userData.describe().toString());
                                userData.networkId = Network.KUAISHOU.getNetworkId();
                                return userData;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Kuaishou reward video ad
     */
    public static AdData2 getKuaishouRewardInfo(Context ctx, Object ad, TrackerInfo trackerInfo) {
        try {
            // Follows the same three-step template chain as the other Kuaishou readers, starting
            // from a KsRewardVideoAd field.
            Field field = ReflectUtils.findFieldByTypeName(ad.getClass().getName(),"com.kwad.sdk.api.KsRewardVideoAd");
            if (null != field) {
                field.setAccessible(true);
                Object rewardAdValue = field.get(ad);
                if (null != rewardAdValue) {
                    Field adTemplateField = ReflectUtils.findFieldByTypeName(rewardAdValue.getClass().getName(),"com.kwad.sdk.core.response.model.AdTemplate");
                    if (null != adTemplateField) {
                        adTemplateField.setAccessible(true);
                        Object adTemplate = adTemplateField.get(rewardAdValue);
                        if (null != adTemplate) {
                            Field originJsonField = ReflectUtils.getDeclaredFieldSafe(adTemplate.getClass(),"mOriginJString");
                            if (null != originJsonField) {
                                originJsonField.setAccessible(true);
                                String strAdJson = (String) originJsonField.get(adTemplate);
                                AdData2 userData = parseKuaishouAdJson(ctx, strAdJson, trackerInfo);
                                LogUtil.d("KAdInfo", "track info " + userData.describe().toString());
                                userData.networkId = Network.KUAISHOU.getNetworkId();
                                return userData;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the raw Kuaishou response string. It uses the first element of adInfo and four
     * sub-objects of it: adConversionInfo for links, adBaseInfo for text, ids and bid,
     * adMaterialInfo for the first material feature, and advertiserInfo for the account name. A
     * missing sub-object leaves its defaults in place. Returns null when strJson is not valid
     * JSON, when adInfo is absent or empty, or when adMaterialInfo lacks materialFeature.
     */
    public static AdData2 parseKuaishouAdJson(Context ctx, String strJson, TrackerInfo trackerInfo) {
        try {
            JSONArray feedTrackInfoArray = new JSONArray();
            // A null or malformed string throws here, and the method returns null.
            JSONObject jsonObject = new JSONObject(strJson);
            JSONArray adInfoListJson = jsonObject.optJSONArray("adInfo");
            if (null == adInfoListJson) {
                return null;
            }
            // get(0) throws on an empty array and the catch returns null. A first element that is
            // not an object throws ClassCastException, which also ends in null.
            JSONObject adInfoObject = (JSONObject) adInfoListJson.get(0);
            if (null == adInfoObject) {
                return null;
            }
            JSONObject convertInfoJson = adInfoObject.optJSONObject("adConversionInfo");
            JSONObject baseInfoJson = adInfoObject.optJSONObject("adBaseInfo");
            JSONObject materialInfoJson = adInfoObject.optJSONObject("adMaterialInfo");
            JSONObject advertiserInfoJson = adInfoObject.optJSONObject("advertiserInfo");
            String productName = "";
            String adDescription = "";
            String appIconUrl = "";
            String adActionDescription = "";
            String rawUserName = "";
            // -1 survives only when adBaseInfo is absent. When adBaseInfo is present, optLong
            // gives 0 for a missing creativeId.
            long creativeId = -1L;
            String appName = "";
            String appScore = "";
            String corporationName = "";
            String materialUrl = "";
            String materialSingleUrl = "";
            int videoDuration = -1;
            String appDescription = "";
            // The float literal is widened to the double 0.0, which is also the fallback passed to
            // optDouble for ecpm.
            double bid = 0.0f;
            String h5Url = "";
            String appDownloadUrl = "";
            String deeplinkUrl = "";
            String packageName = "";
            if (null != convertInfoJson) {
                h5Url = convertInfoJson.optString("h5Url");
                appDownloadUrl = convertInfoJson.optString("appDownloadUrl");
                deeplinkUrl = convertInfoJson.optString("deeplinkUrl");
            }
            if (null != baseInfoJson) {
                creativeId = baseInfoJson.optLong("creativeId");
                adDescription = baseInfoJson.optString("adDescription");
                appIconUrl = baseInfoJson.optString("appIconUrl");
                appName = baseInfoJson.optString("appName");
                packageName = baseInfoJson.optString("appPackageName");
                // optInt gives 0 for a missing appScore, so the score becomes "0" rather than
                // empty. A score of 4.5 is truncated to "4".
                appScore = String.valueOf(baseInfoJson.optInt("appScore"));
                adActionDescription = baseInfoJson.optString("adActionDescription");
                // A missing or non-numeric ecpm keeps 0.0. For example, ecpm 1250 becomes the
                // price "1250.0" after String.valueOf below.
                bid = baseInfoJson.optDouble("ecpm", bid);
                productName = baseInfoJson.optString("productName");
                appDescription = baseInfoJson.optString("appDescription");
                corporationName = baseInfoJson.optString("corporationName");

                // creativeId and accountId are appended first, so when every section is present
                // the array order is creativeId, accountId, photoId, userId.
                try {
                    JSONObject jsonCreativeId = new JSONObject();
                    jsonCreativeId.putOpt("creativeId", creativeId);
                    feedTrackInfoArray.put(jsonCreativeId);

                    String accountId = baseInfoJson.optString("accountId");
                    JSONObject jsonAccountId = new JSONObject();
                    jsonAccountId.putOpt("accountId", accountId);
                    feedTrackInfoArray.put(jsonAccountId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != materialInfoJson) {
                // getJSONArray throws when materialFeature is missing, and that ends the whole
                // parse with null even though the other sections may be present.
                JSONArray dataList = materialInfoJson.getJSONArray("materialFeature");
                if (null != dataList) {
                    JSONObject featureJson = (JSONObject) dataList.get(0);
                    if (null != featureJson) {
                        materialUrl = featureJson.optString("materialUrl");
                        // Both locals start with the same URL, and the duration test below decides
                        // which slot keeps it.
                        materialSingleUrl = featureJson.optString("materialUrl");
                        videoDuration = featureJson.optInt("videoDuration");
                        // without a duration the material is an image, not a video
                        if (videoDuration == 0) {
                            // For duration 0 the image list gets the URL and the video source is
                            // empty. For duration 15 the image list and the video source both
                            // carry the URL, and materialVideoTime is 15.
                            materialSingleUrl = materialUrl;
                            materialUrl = "";
                        }
                        try {
                            String photoIdFeed = featureJson.optString("photoId");
                            JSONObject jsonPhotoIdFeed = new JSONObject();
                            jsonPhotoIdFeed.putOpt("photoId", photoIdFeed);
                            feedTrackInfoArray.put(jsonPhotoIdFeed);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            // advertiserInfo supplies the display name used as mediaName and a userId appended
            // last to the track array.
            if (null != advertiserInfoJson) {
                rawUserName = advertiserInfoJson.optString("rawUserName");
                try {
                    String userIdFeed = advertiserInfoJson.optString("userId");
                    JSONObject jsonUserIdFeed = new JSONObject();
                    jsonUserIdFeed.putOpt("userId", userIdFeed);
                    feedTrackInfoArray.put(jsonUserIdFeed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AdData2 baseAdInfo = new AdData2();
            AdData userData = new AdData();
            userData.adTitle = productName;
            userData.desc = adDescription;
            userData.adButtonText = adActionDescription;
            userData.adIconSrc = appIconUrl;
            // Download ads link to appDownloadUrl and other ads to h5Url. For example, an empty
            // appDownloadUrl with a landing-page h5Url gives the landing page.
            userData.clickUrl = TextUtils.isEmpty(appDownloadUrl) ? h5Url : appDownloadUrl;
            userData.extDeepLink = deeplinkUrl;
            ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(materialSingleUrl);
            userData.materialImgSrcArray = imgUrlList;
            userData.materialVideoSrc = materialUrl;
            userData.materialVideoTime = videoDuration;
            userData.extAppName = appName;
            userData.extTotalMaxDesc = appDescription;
            userData.publisherName = corporationName;
            userData.extPackageName = packageName;
            // The same appDownloadUrl test sets the type: 1 when a download URL exists and 2
            // otherwise, the same app convention as in parseAdJson.
            userData.extAdType = TextUtils.isEmpty(appDownloadUrl) ? 2 : 1;
            userData.score = appScore;
            userData.price = String.valueOf(bid);
            userData.mediaName = rawUserName;
            // String.valueOf turns the default -1 into "-1" when adBaseInfo is absent.
            userData.creativeId = String.valueOf(creativeId);
            // The title and the short title both take productName.
            userData.shortTitle = productName;
            userData.feedTrackInfoArray = feedTrackInfoArray;
            baseAdInfo.adData = userData;
            baseAdInfo.lineItemInfo = AdTrackUtil.buildLineItemInfo(trackerInfo);
            baseAdInfo.appInfo = AdTrackUtil.buildAppInfo(ctx, trackerInfo);
            baseAdInfo.deviceInfo = AdTrackUtil.buildDeviceInfo(ctx);

            return baseAdInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a com.bytedance creative JSON, the shape that getProxyAdInfo and findAdJsonRecursive
     * find, to an AdData2. It reads text and media fields, resolves the click URL from up to three
     * places, derives extAdType from interaction_type and collects up to seven id objects into
     * feedTrackInfoArray. networkId is left to callers. An object with none of the keys still
     * yields a record with empty strings, duration -1 and type 2.
     */
    public static AdData2 parseAdJson(Context ctx, JSONObject jsonObject, TrackerInfo info) {
        boolean adIsApp = false;
        try {
            JSONArray feedTrackInfoArray = new JSONArray();
            String adTitle = "";
            String description = "";
            String shortTitle = "";
            String adIconSrc = "";
            String materialImgSrc = "";
            String materialVideoUrl = "";
            int materialVideoDuration = -1;
            String offerButtonText = "";
            String extClickUrl = "";
            String mediaName = "";
            String extAppName = "";
            String score = "";
            String extPackageName = "";
            String publisherName = "";
            String creativeId = null;
            String adId = null;
            // Fields are read in order; after the first failure the remaining ones keep their defaults.
            try {
                adTitle = jsonObject.optString("title");
                description = jsonObject.optString("description");
                mediaName = jsonObject.optString("source");
                offerButtonText = jsonObject.optString("button_text");

                // icon may be a plain URL string or an object that carries the URL under "url".
                // Any other type leaves the icon empty.
                Object iconObj = jsonObject.opt("icon");

                if (iconObj instanceof String) {
                    adIconSrc = jsonObject.optString("icon");
                } else if (iconObj instanceof JSONObject) {
                    adIconSrc = ((JSONObject) iconObj).optString("url");
                }

                // The click URL follows a last-write-wins order: target_url first, then
                // app.download_url whenever an app object exists, even if its value is empty, then
                // dynamic_creative.target_url. For example, target_url A with app.download_url B
                // gives B.
                extClickUrl = jsonObject.optString("target_url");

                JSONArray jsonImageArray = jsonObject.optJSONArray("image");
                if (null != jsonImageArray && jsonImageArray.length() > 0) {
                    JSONObject jsonImage = jsonImageArray.optJSONObject(0);
                    if (null != jsonImage) {
                        materialImgSrc = jsonImage.optString("url");
                    }
                }

                JSONObject jsonVideo = jsonObject.optJSONObject("video");
                if (null != jsonVideo) {
                    materialVideoUrl = jsonVideo.optString("video_url");
                    // optDouble returns NaN for a missing key, and casting NaN to int gives 0. A
                    // duration of 15.8 becomes 15.
                    materialVideoDuration = (int) jsonVideo.optDouble("video_duration");
                }
                int interaction_type = jsonObject.optInt("interaction_type");//下载类广告
                // Equivalent to interaction_type == 4. For example, 4 gives extAdType 1 below,
                // while 3 or a missing key, read as 0, gives 2.
                adIsApp = AdContentInfo.IsApp.YES.equals((interaction_type == 4) ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO);

                JSONObject jsonApp = jsonObject.optJSONObject("app");
                if (null != jsonApp) {
                    extAppName = jsonApp.optString("app_name");
                    extClickUrl = jsonApp.optString("download_url");
                    extPackageName = jsonApp.optString("package_name");
                    score = jsonApp.optString("score");
                }

                // dynamic_creative is a JSON string. When present, it overrides both the app name
                // and the click URL, even with empty values. A malformed string throws here, so
                // media_ext, app_manage and the ids are not read and creativeId stays null.
                String dynamic_creative = jsonObject.optString("dynamic_creative");
                if (!TextUtils.isEmpty(dynamic_creative)) {
                    JSONObject jsonCreative = new JSONObject(dynamic_creative);

                    extAppName = jsonCreative.optString("app_name");
                    extClickUrl = jsonCreative.optString("target_url");
                }

                // With media_ext present, creative_id, tag_id and request_id are appended in that
                // order as one-key objects, and any of them may hold an empty value.
                JSONObject jsonMediaExt = jsonObject.optJSONObject("media_ext");
                if (null != jsonMediaExt) {
                    creativeId = jsonMediaExt.optString("creative_id");
                    JSONObject jsonCreativeId = new JSONObject();
                    jsonCreativeId.putOpt("creative_id", creativeId);
                    feedTrackInfoArray.put(jsonCreativeId);

                    String tagId = jsonMediaExt.optString("tag_id");
                    JSONObject jsonTagId = new JSONObject();
                    jsonTagId.putOpt("tag_id", tagId);
                    feedTrackInfoArray.put(jsonTagId);

                    String request_id = jsonMediaExt.optString("request_id");
                    JSONObject jsonRequestId = new JSONObject();
                    jsonRequestId.putOpt("request_id", request_id);
                    feedTrackInfoArray.put(jsonRequestId);
                    jsonMediaExt.optInt("price");
                }

                // Falls back to ad_id when media_ext is absent or its creative_id is empty. Once
                // this line runs, creativeId is a string, possibly empty.
                if (TextUtils.isEmpty(creativeId)) {
                    creativeId = jsonObject.optString("ad_id");
                }

                // app_manage always supplies the publisher, but it fills the package and app names
                // only when the earlier sources left them empty.
                JSONObject jsonAppManage = jsonObject.optJSONObject("app_manage");

                if (null != jsonAppManage) {
                    publisherName = jsonAppManage.optString("developer_name");
                    if (TextUtils.isEmpty(extPackageName)) {
                        extPackageName = jsonAppManage.optString("package_name");
                    }
                    if (TextUtils.isEmpty(extAppName)) {
                        extAppName = jsonAppManage.optString("app_name");
                    }
                }

                // gecko_id and ad_id are appended for every object that gets this far, as
                // empty-valued entries when absent.
                String geckoId = jsonObject.optString("gecko_id");
                JSONObject jsonGeckoId = new JSONObject();
                jsonGeckoId.putOpt("gecko_id", geckoId);
                feedTrackInfoArray.put(jsonGeckoId);

                adId = jsonObject.optString("ad_id");
                JSONObject jsonAdId = new JSONObject();
                jsonAdId.putOpt("ad_id", adId);
                feedTrackInfoArray.put(jsonAdId);

                String extStr = jsonObject.optString("ext");
                // ext parsing has its own try block, so a malformed ext string drops only
                // ug_creative_id and convert_id and keeps every field already read.
                try {
                    if (!TextUtils.isEmpty(extStr)) {
                        JSONObject jsonExt = new JSONObject(extStr);
                        String ugCreativeId = jsonExt.optString("ug_creative_id");
                        JSONObject jsonUgCreativeId = new JSONObject();
                        jsonUgCreativeId.putOpt("ug_creative_id", ugCreativeId);
                        feedTrackInfoArray.put(jsonUgCreativeId);

                        String convertId = jsonExt.optString("convert_id");
                        JSONObject jsonConvertId = new JSONObject();
                        jsonConvertId.putOpt("convert_id", convertId);
                        feedTrackInfoArray.put(jsonConvertId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            AdData2 baseAdInfo = new AdData2();
            AdData userData = new AdData();
            userData.adTitle = adTitle;
            userData.desc = description;
            userData.adButtonText = offerButtonText;
            userData.adIconSrc = adIconSrc;
            userData.clickUrl = extClickUrl;

            ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(materialImgSrc);
            userData.materialImgSrcArray = imgUrlList;
            userData.materialVideoSrc = materialVideoUrl;
            userData.materialVideoTime = materialVideoDuration;
            userData.extAppName = extAppName;
            userData.publisherName = publisherName;
            userData.extPackageName = extPackageName;
            userData.extAdType = adIsApp ? 1 : 2;
            userData.score = score;
            userData.mediaName = mediaName;
            userData.creativeId = creativeId;
            userData.shortTitle = shortTitle;
            userData.feedTrackInfoArray = feedTrackInfoArray;
            baseAdInfo.adData = userData;
            baseAdInfo.lineItemInfo = AdTrackUtil.buildLineItemInfo(info);
            baseAdInfo.appInfo = AdTrackUtil.buildAppInfo(ctx, info);
            baseAdInfo.deviceInfo = AdTrackUtil.buildDeviceInfo(ctx);
            return baseAdInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills userData from the first material of a com.sigmob Ad held in a field of adObject. It
     * walks the Ad-typed field, that Ad's List fields, the one named materials, its element 0, and
     * then that material's fields by exact name. It writes into the objects passed in instead of
     * returning. Any exception stops the walk and keeps whatever was already written.
     */
    public static void fillSigmobMaterial(Object adObject, AdData userData, AdData2 baseAdInfo) {
        try {
            Field field = ReflectUtils.findFieldByTypeNameOfObject(adObject,"com.sigmob.sdk.base.models.rtb.Ad");
            if (null != field) {
                field.setAccessible(true);
                Object adValue = field.get(adObject);
                if (null != adValue) {
                    List<Field> listFields = ReflectUtils.findFieldsByTypeNameOfObject(adValue,List.class.getName());
                    for (Field listField : listFields) {
                        listField.setAccessible(true);
                        // Only the List field named materials is used, and every other list field
                        // of the Ad is ignored.
                        if ("materials".equals(listField.getName())) {
                            List<Object> materialList = (List<Object>) listField.get(adValue);
                            if (null != materialList) {
                                // Only the first material is read. An empty list throws here
                                // before userData is touched.
                                Object firstMaterial = materialList.get(0);
                                List<Field> materialFieldArray = ReflectUtils.getAllFields(firstMaterial);
                                for (Field materialField : materialFieldArray) {
                                    materialField.setAccessible(true);
                                    // ad_privacy holds an object with a Map field. The map keys
                                    // app_name and app_compant are read exactly as they are
                                    // spelled.
                                    if ("ad_privacy".equals(materialField.getName())) {
                                        Object mapObject = materialField.get(firstMaterial);
                                        if (null != mapObject) {
                                            Field mapField = ReflectUtils.findFieldByTypeNameOfObject(
                                                    mapObject, Map.class.getName());
                                            if (null != mapField) {
                                                mapField.setAccessible(true);
                                                Map<String, Object> map = (Map<String, Object>) mapField.get(mapObject);
                                                if (null != map) {
                                                    Object objTitle = map.get("app_name");
                                                    // The company value is copied into both
                                                    // publisherName and mediaName.
                                                    Object objCompany = map.get("app_compant");
                                                    if (null != objTitle) {
                                                        userData.extAppName = objTitle.toString();
                                                    }
                                                    if (null != objCompany) {
                                                        userData.publisherName = objCompany.toString();
                                                        userData.mediaName = objCompany.toString();
                                                    }
                                                }


                                            }
                                        }
                                    }
                                    // These values are converted with toString. A null value
                                    // throws NullPointerException, and the catch ends the method
                                    // with the earlier fields written but adData not attached.
                                    if ("button_text".equals(materialField.getName())) {
                                        String buttonText = materialField.get(firstMaterial).toString();
                                        userData.adButtonText = buttonText;
                                    }
                                    if ("desc".equals(materialField.getName())) {
                                        String desc = materialField.get(firstMaterial).toString();
                                        userData.desc = desc;
                                    }

                                    if ("icon_url".equals(materialField.getName())) {
                                        String iconUrl = materialField.get(firstMaterial).toString();
                                        userData.adIconSrc = iconUrl;
                                    }
                                    if ("image_src".equals(materialField.getName())) {
                                        String image_src = materialField.get(firstMaterial).toString();
                                        // The image list is replaced, not appended to, and holds
                                        // exactly one URL.
                                        ArrayList<String> imgUrlList = new ArrayList<>();
                                        imgUrlList.add(image_src);
                                        userData.materialImgSrcArray = imgUrlList;
                                    }
                                    if ("title".equals(materialField.getName())) {
                                        String title = materialField.get(firstMaterial).toString();
                                        userData.adTitle = title;
                                    }
                                    if ("video_url".equals(materialField.getName())) {
                                        String videoUrl = materialField.get(firstMaterial).toString();
                                        userData.materialVideoSrc = videoUrl;
                                    }
                                }
                                // userData is attached only after every field of the material has
                                // been processed, so a failure partway leaves baseAdInfo.adData as
                                // it was.
                                baseAdInfo.adData = userData;
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads materials the same way as fillSigmobMaterial, but ad is already the Ad object, so its
     * List fields are searched directly without first finding an Ad-typed field. A null ad does
     * nothing.
     */
    public static void fillSigmobMaterials(Object ad, AdData userData, AdData2 baseAdInfo) {
        if (null != ad) {
            try {
                List<Field> materialArray = ReflectUtils.findFieldsByTypeNameOfObject(ad,List.class.getName());
                for (Field field : materialArray) {
                    field.setAccessible(true);
                    if ("materials".equals(field.getName())) {
                        List<Object> materialList = (List<Object>) field.get(ad);
                        if (null != materialList) {
                            // An empty materials list throws here, and the catch leaves both
                            // userData and baseAdInfo unchanged.
                            Object firstMaterial = materialList.get(0);
                            List<Field> materialFieldArray = ReflectUtils.getAllFields(firstMaterial);
                            for (Field materialField : materialFieldArray) {
                                materialField.setAccessible(true);
                                if ("ad_privacy".equals(materialField.getName())) {
                                    Object mapObject = materialField.get(firstMaterial);
                                    if (null != mapObject) {
                                        Field mapField = ReflectUtils.findFieldByTypeNameOfObject(mapObject,Map.class.getName());
                                        if (null != mapField) {
                                            mapField.setAccessible(true);
                                            Map<String, Object> map = (Map<String, Object>) mapField.get(mapObject);
                                            if (null != map) {
                                                Object objTitle = map.get("app_name");
                                                Object objCompany = map.get("app_compant");
                                                if (null != objTitle) {
                                                    userData.extAppName = objTitle.toString();
                                                }
                                                if (null != objCompany) {
                                                    userData.publisherName = objCompany.toString();
                                                    userData.mediaName = objCompany.toString();
                                                }
                                            }


                                        }
                                    }
                                }
                                if ("button_text".equals(materialField.getName())) {
                                    String buttonText = materialField.get(firstMaterial).toString();
                                    userData.adButtonText = buttonText;
                                }
                                if ("desc".equals(materialField.getName())) {
                                    String desc = materialField.get(firstMaterial).toString();
                                    userData.desc = desc;
                                }

                                if ("icon_url".equals(materialField.getName())) {
                                    String iconUrl = materialField.get(firstMaterial).toString();
                                    userData.adIconSrc = iconUrl;
                                }
                                if ("image_src".equals(materialField.getName())) {
                                    String image_src = materialField.get(firstMaterial).toString();
                                    ArrayList<String> imgUrlList = new ArrayList<>();
                                    imgUrlList.add(image_src);
                                    userData.materialImgSrcArray = imgUrlList;
                                }
                                if ("title".equals(materialField.getName())) {
                                    String title = materialField.get(firstMaterial).toString();
                                    userData.adTitle = title;
                                }
                                if ("video_url".equals(materialField.getName())) {
                                    String videoUrl = materialField.get(firstMaterial).toString();
                                    userData.materialVideoSrc = videoUrl;
                                }
                            }
                            baseAdInfo.adData = userData;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a com.sigmob reward-video record without setting networkId. Returns null when an
     * exception occurs, or when neither the Ad reference nor any field of the named type is found.
     */
    public static AdData2 getSigmobRewardInfo(Context ctx, Object ad, TrackerInfo info) {
        try {
            AdData2 baseAdInfo = new AdData2();
            AdData userData = new AdData();
            // The three context blocks are attached before the material search, so any returned
            // record has them, even when no material was read and adData is unset.
            baseAdInfo.lineItemInfo = AdTrackUtil.buildLineItemInfo(info);
            baseAdInfo.appInfo = AdTrackUtil.buildAppInfo(ctx, info);
            baseAdInfo.deviceInfo = AdTrackUtil.buildDeviceInfo(ctx);
            // Direct route: an Ad object reachable from the ad is handed to fillSigmobMaterials.
            Object objAd = ReflectUtils.findReferenceByClassName(ad,"com.sigmob.sdk.base.models.rtb.Ad", -2, "object");

            if (null != objAd) {
                fillSigmobMaterials(objAd, userData, baseAdInfo);

                LogUtil.d("SAdInfo", " reward_sigmob: " + baseAdInfo.describe());
                return baseAdInfo;
            } else {
                // Fallback route: fields typed with the first named class, then a field typed with
                // the second named class inside each value, then either a BaseAdUnit field or the
                // first element of a List field.
                List<Field> fields = ReflectUtils.findFieldsByTypeNameOfObject(ad,"com.sigmob.sdk.rewardVideoAd.c");
                // only the first matching field is inspected
                for (Field field : fields) {
                    field.setAccessible(true);
                    Object value = field.get(ad);
                    if (null != value) {
                        Field rewardVideoAdField = ReflectUtils.findFieldByTypeNameOfObject(value,"com.sigmob.sdk.rewardVideoAd.d");
                        if (null != rewardVideoAdField) {
                            rewardVideoAdField.setAccessible(true);
                            Object rewardVideoAd = rewardVideoAdField.get(value);
                            if (null != rewardVideoAd) {
                                Field baseAdUnitField = ReflectUtils.findFieldByTypeNameOfObject(rewardVideoAd,"com.sigmob.sdk.base.models.BaseAdUnit");
                                if (null != baseAdUnitField) {
                                    baseAdUnitField.setAccessible(true);
                                    Object baseAdUnit = baseAdUnitField.get(rewardVideoAd);
                                    // A BaseAdUnit field that is present but null falls back to
                                    // the list route, the same as when the field is absent.
                                    if (null != baseAdUnit) {
                                        fillSigmobMaterial(baseAdUnit, userData, baseAdInfo);
                                    } else {
                                        Field listField = ReflectUtils.findFieldByTypeNameOfObject(rewardVideoAd,List.class.getName());
                                        if (null != listField) {
                                            listField.setAccessible(true);
                                            // The cast needs the List value to be an ArrayList.
                                            // Any other List implementation throws
                                            // ClassCastException, and the method returns null.
                                            ArrayList<Object> arrayList = (ArrayList<Object>) listField.get(rewardVideoAd);
                                            if (null != arrayList) {
                                                // Only the first unit in the list is filled.
                                                if (arrayList.size() > 0) {
                                                    Object obj = arrayList.get(0);
                                                    if (null != obj) {
                                                        fillSigmobMaterial(obj, userData, baseAdInfo);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    Field listField = ReflectUtils.findFieldByTypeNameOfObject(rewardVideoAd,List.class.getName());
                                    if (null != listField) {
                                        listField.setAccessible(true);
                                        ArrayList<Object> arrayList = (ArrayList<Object>) listField.get(rewardVideoAd);
                                        if (null != arrayList) {
                                            if (arrayList.size() > 0) {
                                                Object obj = arrayList.get(0);
                                                if (null != obj) {
                                                    fillSigmobMaterial(obj, userData, baseAdInfo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return baseAdInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks for a field holding an InterstitialAd, then an ExpressInterstitialAd, then a
     * FullScreenVideoAd. The ad it finds is searched for a JSONObject that JsonQkFilterFour
     * accepts. Unlike getBaiduRewardInfo, a found JSON object whose parse gives null still falls
     * through to getBaiduInternalInfo.
     */
    public static AdData2 getBaiduInterstitialInfo(Context ctx, Object ad, TrackerInfo info) {
        try {
            Field field = ReflectUtils.findFieldByInstanceOf(ad,"com.baidu.mobads.sdk.api.InterstitialAd");
            if (null == field) {
                field = ReflectUtils.findFieldByInstanceOf(ad,"com.baidu.mobads.sdk.api.ExpressInterstitialAd");
            }
            if (null == field) {
                field = ReflectUtils.findFieldByInstanceOf(ad,"com.baidu.mobads.sdk.api.FullScreenVideoAd");
            }

            if (null != field) {
                field.setAccessible(true);
                Object adValue = field.get(ad);
                if (null != adValue) {
                    // The search starts from the held ad value, not from the wrapper.
                    Object jsonObject = ReflectUtils.findReferenceByMatcher(adValue,"org.json.JSONObject", -2, "object", new JsonQkFilterFour());
                    if (null != jsonObject) {
                        AdData2 ins = parseBaiduJson(ctx, (JSONObject) jsonObject, info);
                        LogUtil.d("BDAdInfo", " find ins: " + (null == ins ? null : ins.describe()));
                        if (null != ins) {
                            ins.networkId = Network.BAIDU.getNetworkId();
                            return ins;
                        }
                    }
                    // getBaiduInternalInfo receives the wrapper ad and looks in its hierarchy for
                    // the named internal field.
                    AdData2 track_info_ins = getBaiduInternalInfo(ctx, ad, info);
                    if (null != track_info_ins) {
                        track_info_ins.networkId = Network.BAIDU.getNetworkId();
                        return track_info_ins;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no field matches, because get(0) on an empty list throws and the catch
     * leaves trackInfo null. Otherwise the value of the first matched field goes to
     * getBaiduInstanceInfo, whose result has no networkId until the callers set it.
     */
    public static AdData2 getBaiduInternalInfo(Context ctx, Object adObject, TrackerInfo info) {
        AdData2 trackInfo = null;
        try {
            List<Field> fields = ReflectUtils.findFieldsByHierarchyName(adObject,"com.baidu.mobads.sdk.internal.dm");
            Field field = fields.get(0);
            if (null != field) {
                field.setAccessible(true);
                Object adObj = field.get(adObject);
                trackInfo = getBaiduInstanceInfo(ctx, adObj, info);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return trackInfo;
    }

    /**
     * Searches the held RewardVideoAd for a JSONObject that JsonQkFilterSix accepts. A found JSON
     * object decides the result even if its parse gives null. The internal lookup on the outer ad
     * runs only when no JSON object is found.
     */
    public static AdData2 getBaiduRewardInfo(Context ctx, Object ad, TrackerInfo info) {
        try {
            Field field = ReflectUtils.findFieldByInstanceOf(ad,"com.baidu.mobads.sdk.api.RewardVideoAd");
            if (null != field) {
                field.setAccessible(true);
                Object adValue = field.get(ad);
                if (null != adValue) {
                    // Uses the same search arguments as the other Baidu JSON routes, with a filter
                    // of its own.
                    Object jsonObject = ReflectUtils.findReferenceByMatcher(adValue,"org.json.JSONObject", -2, "object", new JsonQkFilterSix());
                    if (null != jsonObject) {
                        AdData2 reward_new = parseBaiduJson(ctx, (JSONObject) jsonObject, info);
                        LogUtil.d("BDAdInfo", " find reward_new: " + (null == reward_new ? null : reward_new.describe()));
                        if (null != reward_new) {
                            reward_new.networkId = Network.BAIDU.getNetworkId();
                        }
                        return reward_new;
                    } else {
                        AdData2 track_info_reward = getBaiduInternalInfo(ctx, ad, info);
                        if (null != track_info_reward) {
                            track_info_reward.networkId = Network.BAIDU.getNetworkId();
                        }
                        return track_info_reward;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Probe for SDK 5.6-style objects. It finds an object of the first named class reachable from
     * the ad and asks findSignedJson for its signed JSON. If that gives nothing, it repeats the
     * lookup with the second named class. parseProbeJson builds the record without a networkId,
     * and failures are logged with their stack trace and yield null.
     */
    public static AdData2 getToutiaoProbeInfo(Context ctx, Object ad, TrackerInfo trackerInfo) {
        AdData2 probeTrackInfo = null;
        try {
            Object iw_hx = ReflectUtils.findReferenceByClassName(ad,"com.bytedance.sdk.openadsdk.core.iw.hx", 0, "object");
            JSONObject jsonObject = null;
            if (null != iw_hx) {
                jsonObject = findSignedJson(iw_hx);
            }

            if (null == jsonObject) {
                Object xs_wv = ReflectUtils.findReferenceByClassName(ad,"com.bytedance.sdk.openadsdk.core.xs.wv", 0, "object");
                // xs_wv may be null here, and findSignedJson returns null for a null argument.
                jsonObject = findSignedJson(xs_wv);
            }

            if (null != jsonObject) {
                probeTrackInfo = parseProbeJson(ctx, jsonObject, trackerInfo);
                // parseProbeJson returns null only if building the record throws. describe would
                // then throw, and the catch logs the error and returns null.
                LogUtil.d("CAdInfo", " getProbeTrackInfoFromObjectV5_6_x probeTrackInfo: " + probeTrackInfo.describe());
                return probeTrackInfo;
            }

        } catch (Exception e) {
            LogUtil.d("CAdInfo", " getProbeTrackInfoFromObjectV5_6_x error: " + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Dispatches the inner ad to one of three searches by SDK line. 3.x and 4.x search field
     * values for a JSON object holding ad_id and target_url, which parseAdJson parses. 5.x below
     * 5.6 uses getProxyAdInfo, and 5.6 uses the signed-JSON probe. Any other value also goes to
     * getProxyAdInfo. The version is detected again on every call.
     */
    public static AdData2 getToutiaoAdInfo(Context ctx, Object adObject, TrackerInfo trackerInfo) {
        SdkVersion sdkVersion = detectToutiaoSdkVersion();
        if (sdkVersion == SdkVersion.V3_X) {
            // The depth starts at 1, so the search covers adObject's field values and their field
            // values: two levels in all.
            JSONObject jsonObject = findAdJsonRecursive(adObject, 1);
            return null != jsonObject ? parseAdJson(ctx, jsonObject, trackerInfo) : null;
        }
        if (sdkVersion == SdkVersion.V4_X) {
            JSONObject jsonObject = findAdJsonRecursive(adObject, 1);
            return null != jsonObject ? parseAdJson(ctx, jsonObject, trackerInfo) : null;
        }
        if (sdkVersion == SdkVersion.V5_X) {
            return getProxyAdInfo(ctx, adObject, trackerInfo);
        }
        if (sdkVersion == SdkVersion.V5_6_X) {
            return getToutiaoProbeInfo(ctx, adObject, trackerInfo);
        }
        return getProxyAdInfo(ctx, adObject, trackerInfo);
    }

    /**
     * Reads the version string from TTAdSdk.getAdManager().getSDKVersion() by reflection and maps
     * it by prefix. Order matters: "5.6" is tested before "5.", so "5.6.1" gives V5_6_X, "5.4.0"
     * gives V5_X and "3.9" gives V3_X. Other prefixes such as "6.0" map to V5_6_X. So does any
     * failure, such as a missing class or method, a null manager or a null version.
     */
    public static SdkVersion detectToutiaoSdkVersion() {
        try {
            Class ttAdSdkCls = null;
            ttAdSdkCls = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            Method getAdManagerMethod = ttAdSdkCls.getMethod("getAdManager");
            // getAdManager is called as a static method, so the class passed as the receiver is
            // ignored.
            Object adManager = getAdManagerMethod.invoke(ttAdSdkCls);
            Method methodGetSdkVersion = adManager.getClass().getMethod("getSDKVersion");
            String version = (String) methodGetSdkVersion.invoke(adManager);
            LogUtil.d("CAdInfo", "the version is " + version);
            if (version.startsWith("3.")) {
                return SdkVersion.V3_X;
            } else if (version.startsWith("4.")) {
                return SdkVersion.V4_X;
            } else if (version.startsWith("5.6")) {
                return SdkVersion.V5_6_X;
            } else if (version.startsWith("5.")) {
                return SdkVersion.V5_X;
            } else {
                return SdkVersion.V5_6_X;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            return SdkVersion.V5_6_X;
        }
    }

    /**
     * Returns the value of the field of the given type, or the first element of a list field
     * when that element is of the given type.
     */
    public static Object findFieldValue(Object adObject, String typeName) {
        // Returns null when the typed field is missing, and also when that field is null and no
        // List field's first element matches.
        Object ad = null;
        try {
            Field field = ReflectUtils.findFieldByTypeName(adObject.getClass().getName(),typeName);
            if (null != field) {
                field.setAccessible(true);
                Object firstAdValue = field.get(adObject);
                if (null != firstAdValue) {
                    ad = firstAdValue;
                    return ad;
                } else {
                    // When the typed field exists but holds null, the value is searched for as the
                    // first element of a List field instead. List fields are tried in the order
                    // ReflectUtils returns them.
                    List<Field> listFields = ReflectUtils.findFieldsByTypeName(adObject.getClass().getName(),List.class.getName());
                    if (listFields.size() > 0) {
                        for (Field listField : listFields) {
                            listField.setAccessible(true);
                            List<Object> adList = (List<Object>) listField.get(adObject);
                            if (null != adList) {
                                if (adList.size() > 0) {
                                    Object itemAd = adList.get(0);
                                    if (null != itemAd) {
                                        // Only the first element of each list is checked against
                                        // typeName. Later elements are never examined.
                                        if (ReflectUtils.hasClassInHierarchy(itemAd,typeName)) {
                                            ad = itemAd;
                                            return ad;
                                        }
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
        return ad;
    }

    /**
     * Variant of parseAdJson for the JSON that findSignedJson returns. It reads the same keys in
     * the same order and adds two fallbacks: a top-level download_url when the click URL is still
     * empty after target_url and app, and a score from app_manage when the app object gave none.
     * The extAdType rule and the feedTrackInfoArray contents match parseAdJson.
     */
    public static AdData2 parseProbeJson(Context ctx, JSONObject jsonObject, TrackerInfo info) {
        boolean adIsApp = false;
        try {
            JSONArray feedTrackInfoArray = new JSONArray();
            String adTitle = "";
            String description = "";
            String shortTitle = "";
            String adIconSrc = "";
            String materialImgSrc = "";
            String materialVideoUrl = "";
            int materialVideoDuration = -1;
            String offerButtonText = "";
            String extClickUrl = "";
            String mediaName = "";
            String extAppName = "";
            String score = "";
            String extPackageName = "";
            String publisherName = "";
            String creativeId = null;
            String adId = null;
            // Fields are read in order; after the first failure the remaining ones keep their defaults.
            try {
                adTitle = jsonObject.optString("title");
                description = jsonObject.optString("description");
                mediaName = jsonObject.optString("source");
                offerButtonText = jsonObject.optString("button_text");

                Object iconObj = jsonObject.opt("icon");

                if (iconObj instanceof String) {
                    adIconSrc = jsonObject.optString("icon");
                } else if (iconObj instanceof JSONObject) {
                    adIconSrc = ((JSONObject) iconObj).optString("url");
                }

                extClickUrl = jsonObject.optString("target_url");

                JSONArray jsonImageArray = jsonObject.optJSONArray("image");
                if (null != jsonImageArray && jsonImageArray.length() > 0) {
                    JSONObject jsonImage = jsonImageArray.optJSONObject(0);
                    if (null != jsonImage) {
                        materialImgSrc = jsonImage.optString("url");
                    }
                }

                JSONObject jsonVideo = jsonObject.optJSONObject("video");
                if (null != jsonVideo) {
                    materialVideoUrl = jsonVideo.optString("video_url");
                    // Same NaN-to-0 cast as in parseAdJson: a missing video_duration gives 0, and
                    // 30.5 gives 30.
                    materialVideoDuration = (int) jsonVideo.optDouble("video_duration");
                }
                int interaction_type = jsonObject.optInt("interaction_type");//下载类广告
                adIsApp = AdContentInfo.IsApp.YES.equals((interaction_type == 4) ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO);

                JSONObject jsonApp = jsonObject.optJSONObject("app");
                if (null != jsonApp) {
                    extAppName = jsonApp.optString("app_name");
                    extClickUrl = jsonApp.optString("download_url");
                    extPackageName = jsonApp.optString("package_name");
                    score = jsonApp.optString("score");
                }

                // Example: with no target_url and no app object, but a top-level download_url X,
                // the click URL becomes X, while parseAdJson would leave it empty.
                if (TextUtils.isEmpty(extClickUrl)) {
                    extClickUrl = jsonObject.optString("download_url");
                }

                // dynamic_creative still overrides the click URL afterwards, so the download_url
                // fallback above matters only when that key is absent.
                String dynamic_creative = jsonObject.optString("dynamic_creative");
                if (!TextUtils.isEmpty(dynamic_creative)) {
                    JSONObject jsonCreative = new JSONObject(dynamic_creative);

                    extAppName = jsonCreative.optString("app_name");
                    extClickUrl = jsonCreative.optString("target_url");
                }

                JSONObject jsonMediaExt = jsonObject.optJSONObject("media_ext");
                if (null != jsonMediaExt) {
                    creativeId = jsonMediaExt.optString("creative_id");
                    JSONObject jsonCreativeId = new JSONObject();
                    jsonCreativeId.putOpt("creative_id", creativeId);
                    feedTrackInfoArray.put(jsonCreativeId);

                    String tagId = jsonMediaExt.optString("tag_id");
                    JSONObject jsonTagId = new JSONObject();
                    jsonTagId.putOpt("tag_id", tagId);
                    feedTrackInfoArray.put(jsonTagId);

                    String request_id = jsonMediaExt.optString("request_id");
                    JSONObject jsonRequestId = new JSONObject();
                    jsonRequestId.putOpt("request_id", request_id);
                    feedTrackInfoArray.put(jsonRequestId);
                    jsonMediaExt.optInt("price");
                }

                if (TextUtils.isEmpty(creativeId)) {
                    creativeId = jsonObject.optString("ad_id");
                }

                JSONObject jsonAppManage = jsonObject.optJSONObject("app_manage");

                if (null != jsonAppManage) {
                    publisherName = jsonAppManage.optString("developer_name");
                    if (TextUtils.isEmpty(extPackageName)) {
                        extPackageName = jsonAppManage.optString("package_name");
                    }
                    if (TextUtils.isEmpty(extAppName)) {
                        extAppName = jsonAppManage.optString("app_name");
                    }
                    // The score comes from app_manage only when the app object was absent or gave
                    // an empty score.
                    if (TextUtils.isEmpty(score)) {
                        score = jsonAppManage.optString("score");
                    }
                }

                String geckoId = jsonObject.optString("gecko_id");
                JSONObject jsonGeckoId = new JSONObject();
                jsonGeckoId.putOpt("gecko_id", geckoId);
                feedTrackInfoArray.put(jsonGeckoId);

                adId = jsonObject.optString("ad_id");
                JSONObject jsonAdId = new JSONObject();
                jsonAdId.putOpt("ad_id", adId);
                feedTrackInfoArray.put(jsonAdId);

                String extStr = jsonObject.optString("ext");
                try {
                    if (!TextUtils.isEmpty(extStr)) {
                        JSONObject jsonExt = new JSONObject(extStr);
                        String ugCreativeId = jsonExt.optString("ug_creative_id");
                        JSONObject jsonUgCreativeId = new JSONObject();
                        jsonUgCreativeId.putOpt("ug_creative_id", ugCreativeId);
                        feedTrackInfoArray.put(jsonUgCreativeId);

                        String convertId = jsonExt.optString("convert_id");
                        JSONObject jsonConvertId = new JSONObject();
                        jsonConvertId.putOpt("convert_id", convertId);
                        feedTrackInfoArray.put(jsonConvertId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            AdData2 baseAdInfo = new AdData2();
            AdData userData = new AdData();
            userData.adTitle = adTitle;
            userData.desc = description;
            userData.adButtonText = offerButtonText;
            userData.adIconSrc = adIconSrc;
            userData.clickUrl = extClickUrl;

            ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(materialImgSrc);
            userData.materialImgSrcArray = imgUrlList;
            userData.materialVideoSrc = materialVideoUrl;
            userData.materialVideoTime = materialVideoDuration;
            userData.extAppName = extAppName;
            userData.publisherName = publisherName;
            userData.extPackageName = extPackageName;
            userData.extAdType = adIsApp ? 1 : 2;
            userData.score = score;
            userData.mediaName = mediaName;
            userData.creativeId = creativeId;
            userData.shortTitle = shortTitle;
            userData.feedTrackInfoArray = feedTrackInfoArray;
            baseAdInfo.adData = userData;
            baseAdInfo.lineItemInfo = AdTrackUtil.buildLineItemInfo(info);
            baseAdInfo.appInfo = AdTrackUtil.buildAppInfo(ctx, info);
            baseAdInfo.deviceInfo = AdTrackUtil.buildDeviceInfo(ctx);
            return baseAdInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds a declared method taking the object's own type and returning the signed ad JSON.
     */
    public static JSONObject findSignedJson(Object objToutiaoCreative) {
        JSONObject targetJson = null;
        try {
            if (null != objToutiaoCreative) {
                String name = objToutiaoCreative.getClass().getCanonicalName();
                // getDeclaredMethods lists only the methods declared by this exact class, not
                // inherited ones, and includes private methods, which setAccessible below opens.
                Method[] methods = objToutiaoCreative.getClass().getDeclaredMethods();
                for (Method method : methods) {
                    // The target signature takes one parameter of the object's own class and
                    // returns JSONObject. The object is also passed as that argument, which works
                    // whether the method is static or an instance method.
                    boolean isTarget = ("org.json.JSONObject".equals(method.getReturnType().getCanonicalName()))
                            && method.getParameterTypes().length == 1
                            && TextUtils.equals(method.getParameterTypes()[0].getCanonicalName(), name);
                    if (isTarget) {
                        method.setAccessible(true);
                        targetJson = (JSONObject) method.invoke(objToutiaoCreative, objToutiaoCreative);
                        // A result counts only if it has the key s_sig_ts. Otherwise the next
                        // matching method is tried, in getDeclaredMethods order, which the
                        // reflection API does not define.
                        boolean theJsonIsValid = targetJson != null && targetJson.has("s_sig_ts");
                        if (theJsonIsValid) {
                            LogUtil.d("CAdInfo", " findTargetJson find! = " + targetJson);
                            return targetJson;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception from any invoke ends the scan, so the remaining candidates are not
            // tried.
            LogUtil.d("CAdInfo", " findTargetJson err=" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Searches field values up to depth 2 for a JSON object holding both an ad id and a target url.
     */
    public static JSONObject findAdJsonRecursive(Object adObject, int countIn) {
        // Depth guard: callers start at 1, the recursion reaches 2, and a call at 3 returns at
        // once. Methods are therefore invoked only on the field values of adObject and on the
        // field values of those values.
        if (countIn > 2) {
            return null;
        }
        JSONObject targetJson = null;
        try {
            List<Field> keyObjArray = ReflectUtils.getAllFields(adObject);
            for (Field keyObjField : keyObjArray) {
                keyObjField.setAccessible(true);
                Object keyObjValue = keyObjField.get(adObject);

                // Null field values are skipped entirely: they are neither probed nor descended
                // into.
                if (null != keyObjValue) {
                    // getMethods includes inherited public methods. Every one returning JSONObject
                    // and taking no parameters is invoked with no arguments. Methods that take
                    // parameters are skipped.
                    Method[] keyObjMethods = keyObjValue.getClass().getMethods();
                    for (Method keyObjMethod : keyObjMethods) {
                        String returnValue = keyObjMethod.getReturnType().getName();
                        // Methods are found by return type alone, so any public no-argument method
                        // returning JSONObject is called, whatever its name.
                        if (returnValue.equalsIgnoreCase("org.json.JSONObject") && keyObjMethod.getParameterTypes().length == 0) {
                            JSONObject adJson = (JSONObject) keyObjMethod.invoke(keyObjValue);
                            if (null != adJson) {
                                String ad_id = adJson.optString("ad_id");
                                String target_url = adJson.optString("target_url");
                                // Both ad_id and target_url must be non-empty. A JSON object with
                                // an ad_id but no target_url is ignored, and the search goes on.
                                boolean theJsonIsValid = !TextUtils.isEmpty(ad_id) && !TextUtils.isEmpty(target_url);
                                if (theJsonIsValid) {
                                    targetJson = adJson;
                                    return targetJson;
                                }
                            }
                        }
                    }
                    // The search is depth-first, so a match deeper inside an earlier field wins
                    // over a shallow match in a later field.
                    JSONObject nestedJson = findAdJsonRecursive(keyObjValue, countIn + 1);
                    if (null != nestedJson) {
                        return nestedJson;
                    }
                }
            }


        } catch (Exception | Error e) {
            // An exception or Error at this level abandons the rest of the level and returns null.
            // A failure inside a nested call ends only that call, and this level moves on to the
            // next field.
            e.printStackTrace();
        }
        return targetJson;
    }

    /**
     * Finds a field whose type hierarchy includes IXNonLinearAdSlot and hands its value to
     * getBaiduInstanceAdInfo, without setting networkId. A null slot value makes
     * getBaiduInstanceAdInfo fail inside its own catch and return null.
     */
    public static AdData2 getNonLinearInfo(Context ctx, Object adObj, TrackerInfo trackerInfo) {
        try {
            Field adSlotField = ReflectUtils.findFieldByTypeHierarchy(adObj,"com.baidu.mobads.interfaces.IXNonLinearAdSlot");
            if (null != adSlotField) {
                adSlotField.setAccessible(true);
                Object adSlotValue = adSlotField.get(adObj);
                return getBaiduInstanceAdInfo(ctx, adSlotValue, trackerInfo);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Route through the older package: the object's IXAdInstanceInfo field, then that object's
     * public no-argument getOriginJsonObject, then parseBaiduJson. getNonLinearInfo,
     * getBaiduNativeInfo and getBaiduFeedInfo all use it, and only the last two set networkId.
     */
    public static AdData2 getBaiduInstanceAdInfo(Context ctx, Object adObject, TrackerInfo trackerInfo) {
        try {
            Field field = ReflectUtils.findFieldByTypeName(adObject.getClass().getName(),"com.baidu.mobads.interfaces.IXAdInstanceInfo");
            if (null != field) {
                field.setAccessible(true);
                Object adInstanceInfo = field.get(adObject);
                if (null != adInstanceInfo) {
                    Class[] getOriginJsonObjectArgs = new Class[0];
                    Method getOriginJsonObjectMethod = null;
                    try {
                        // getMethod finds public methods, including inherited ones. A lookup
                        // failure is printed, and the method then returns null.
                        getOriginJsonObjectMethod = adInstanceInfo.getClass().getMethod("getOriginJsonObject", getOriginJsonObjectArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != getOriginJsonObjectMethod) {
                        JSONObject adJSONObject = (JSONObject) getOriginJsonObjectMethod.invoke(adInstanceInfo);
                        if (null != adJSONObject) {
                            return parseBaiduJson(ctx, adJSONObject, trackerInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a NativeResponse field of the wrapper, resolves it with getBaiduInstanceAdInfo and
     * tags a non-null result with the BAIDU network id.
     */
    public static AdData2 getBaiduNativeInfo(Context ctx, Object ad, TrackerInfo trackerInfo) {
        try {
            Field field = ReflectUtils.findFieldByTypeName(ad.getClass().getName(),"com.baidu.mobad.feeds.NativeResponse");

            if (null != field) {
                field.setAccessible(true);
                Object nativeResponseValue = field.get(ad);
                if (null != nativeResponseValue) {
                    AdData2 userData = getBaiduInstanceAdInfo(ctx, nativeResponseValue, trackerInfo);
                    if (null != userData) {
                        userData.networkId = Network.BAIDU.getNetworkId();
                    }
                    return userData;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the JSON route first with JsonQkFilterTwo. A found JSON object decides the result even
     * when its parse gives null.
     */
    public static AdData2 getBaiduFeedInfo(Context ctx, Object ad, TrackerInfo trackerInfo) {
        try {
            Object jsonObject = ReflectUtils.findReferenceByMatcher(ad,"org.json.JSONObject", -2, "object", new JsonQkFilterTwo());
            if (null != jsonObject) {
                AdData2 feedAdInfo = parseBaiduJson(ctx, (JSONObject) jsonObject, trackerInfo);
                LogUtil.d("BDAdInfo", " find feed_new: " + (null == feedAdInfo ? null : feedAdInfo.describe()));
                if (null != feedAdInfo) {
                    feedAdInfo.networkId = Network.BAIDU.getNetworkId();
                }
                return feedAdInfo;
            }
            // Reached only when no JSON object is found. This NativeResponse route does the same
            // as getBaiduNativeInfo.
            Field field = ReflectUtils.findFieldByTypeName(ad.getClass().getName(),"com.baidu.mobad.feeds.NativeResponse");
            if (null != field) {
                field.setAccessible(true);
                Object nativeResponseValue = field.get(ad);
                if (null != nativeResponseValue) {
                    AdData2 userData = getBaiduInstanceAdInfo(ctx, nativeResponseValue, trackerInfo);
                    if (null != userData) {
                        userData.networkId = Network.BAIDU.getNetworkId();
                    }
                    return userData;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Banner reader with three routes. The first searches from adObject for data that
     * BannerJsonMatcher accepts. If that finds nothing, a UBVI-typed field leads through an
     * ADListener, a NativeExpressADView and its ViewBindStatusListener to a NEADVI object. Without
     * a UBVI-typed field, a UnifiedBannerAD field is used instead. Every route ends in
     * AdTrackUtil.buildTrackInfoFromJson with the JSON text, and networkId is not set here.
     */
    public static AdData2 getYkyBannerInfo(Context ctx, Object adObject, TrackerInfo info) {
        try {
            // A one-element array serves as an out parameter: the matcher stores what it finds in
            // slot 0, and the return value of findReferenceByMatcher is ignored.
            Object[] outValues = new Object[]{null};
            ReflectUtils.findReferenceByMatcher(adObject,"android.os.Handler", 0, "object", new BannerJsonMatcher(outValues));
            if (outValues[0] != null) {
                // The stored value is cast to JSONObject because the builder takes the JSON as a
                // string.
                String adJSONString = ((JSONObject) outValues[0]).toString();
                AdData2 baseAdInfo = AdTrackUtil.buildTrackInfoFromJson(ctx, adJSONString, info);
                LogUtil.d("YAdInfo", " find banner: " + (null == baseAdInfo ? null : baseAdInfo.describe()));
                return baseAdInfo;
            } else {
                // Second route: used when the matcher stored nothing. It starts from a field whose
                // declared type is UBVI.
                Field field = ReflectUtils.findFieldByTypeName(adObject.getClass().getName(),"com.qq.e.comm.pi.UBVI");
                if (null != field) {
                    field.setAccessible(true);
                    Object ubvi = field.get(adObject);
                    if (null != ubvi) {
                        Field adListenerField = ReflectUtils.findFieldByTypeHierarchy(ubvi,"com.qq.e.comm.adevent.ADListener");
                        if (null != adListenerField) {
                            adListenerField.setAccessible(true);
                            Object adListener = adListenerField.get(ubvi);
                            if (null != adListener) {
                                Field expressAdViewField = ReflectUtils.findFieldByTypeNameOfObject(adListener,"com.qq.e.ads.nativ.NativeExpressADView");
                                if (null != expressAdViewField) {
                                    expressAdViewField.setAccessible(true);
                                    Object expressAdView = expressAdViewField.get(adListener);
                                    if (null != expressAdView) {
                                        Field bindStatusListenerField = ReflectUtils.findFieldByTypeName(expressAdView.getClass().getName(),"com.qq.e.ads.nativ.NativeExpressADView$ViewBindStatusListener");
                                        if (null != bindStatusListenerField) {
                                            bindStatusListenerField.setAccessible(true);
                                            Object bindStatusListener = bindStatusListenerField.get(expressAdView);
                                            if (null != bindStatusListener) {
                                                Field neadviField = ReflectUtils.findFieldByTypeHierarchy(bindStatusListener,"com.qq.e.comm.pi.NEADVI");
                                                if (null != neadviField) {
                                                    neadviField.setAccessible(true);
                                                    Object neadviObj = neadviField.get(bindStatusListener);
                                                    // A null JSON ends this route, and the method
                                                    // returns null without trying the UnifiedBannerAD
                                                    // route.
                                                    JSONObject adJson = AdTrackUtil.findBaseAdInfoJson(neadviObj);
                                                    if (null != adJson) {
                                                        AdData2 baseAdInfo = AdTrackUtil.buildTrackInfoFromJson(ctx,
                                                                adJson.toString(),
                                                                info);
                                                        LogUtil.d("YAdInfo", "track info " + baseAdInfo.describe().toString());
                                                        return baseAdInfo;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Used when adObject has no UBVI-typed field. The banner object is reached
                    // through its UnifiedBannerAD field.
                    field = ReflectUtils.findFieldByTypeNameOfObject(adObject,"com.qq.e.ads.banner2.UnifiedBannerAD");
                    if (null != field) {
                        field.setAccessible(true);
                        Object unifiedBannerAd = field.get(adObject);
                        // Here the UBVI is found by an interface of the field's value, not by its
                        // declared type.
                        Field ubviField = ReflectUtils.findFieldByValueInterface(unifiedBannerAd,"com.qq.e.comm.pi.UBVI");
                        if (null != ubviField) {
                            ubviField.setAccessible(true);
                            Object ubvi = ubviField.get(unifiedBannerAd);
                            if (null != ubvi) {
                                Field ubviInnerField = ReflectUtils.findFieldByTypeHierarchy(ubvi,"com.qq.e.comm.adevent.ADListener");
                                if (null != ubviInnerField) {
                                    ubviInnerField.setAccessible(true);
                                    Object adListener = ubviInnerField.get(ubvi);
                                    if (null != adListener) {
                                        Field expressAdViewField = ReflectUtils.findFieldByTypeNameOfObject(adListener,"com.qq.e.ads.nativ.NativeExpressADView");
                                        if (null != expressAdViewField) {
                                            expressAdViewField.setAccessible(true);
                                            Object expressAdView = expressAdViewField.get(adListener);
                                            if (null != expressAdView) {
                                                Field bindStatusListenerField = ReflectUtils.findFieldByTypeName(expressAdView.getClass().getName(),"com.qq.e.ads.nativ.NativeExpressADView$ViewBindStatusListener");
                                                if (null != bindStatusListenerField) {
                                                    bindStatusListenerField.setAccessible(true);
                                                    Object bindStatusListener = bindStatusListenerField.get(expressAdView);
                                                    if (null != bindStatusListener) {
                                                        Field neadviField = ReflectUtils.findFieldByTypeHierarchy(bindStatusListener,"com.qq.e.comm.pi.NEADVI");
                                                        if (null != neadviField) {
                                                            neadviField.setAccessible(true);
                                                            Object neadviObj = neadviField.get(bindStatusListener);
                                                            JSONObject adJson = AdTrackUtil.findBaseAdInfoJson(neadviObj);
                                                            if (null != adJson) {
                                                                AdData2 baseAdInfo = AdTrackUtil.buildTrackInfoFromJson(ctx,
                                                                        adJson.toString(),
                                                                        info);
                                                                LogUtil.d("YAdInfo", "track info " + baseAdInfo.describe().toString());
                                                                return baseAdInfo;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // When the UBVI value has no ADListener field, a nested value
                                    // that implements UBVI is tried instead. Its NEADI value goes
                                    // straight to findBaseAdInfoJson, skipping the view and
                                    // bind-listener links.
                                    ubviInnerField = ReflectUtils.findFieldByValueInterface(ubvi,"com.qq.e.comm.pi.UBVI");
                                    if (null != ubviInnerField) {
                                        ubviInnerField.setAccessible(true);
                                        Object innerUbvi = ubviInnerField.get(ubvi);
                                        if (null != innerUbvi) {
                                            Field neadiField = ReflectUtils.findFieldByValueInterface(innerUbvi,"com.qq.e.comm.pi.NEADI");
                                            if (null != neadiField) {
                                                neadiField.setAccessible(true);
                                                Object neadi = neadiField.get(innerUbvi);
                                                if (null != neadi) {
                                                    JSONObject adJson = AdTrackUtil.findBaseAdInfoJson(neadi);
                                                    if (null != adJson) {
                                                        AdData2 baseAdInfo = AdTrackUtil.buildTrackInfoFromJson(ctx,
                                                                adJson.toString(),
                                                                info);
                                                        LogUtil.d("YAdInfo", "track info " + baseAdInfo.describe().toString());
                                                        return baseAdInfo;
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
        } catch (Exception e) {
            // Any reflection failure on these routes is printed, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }
}
