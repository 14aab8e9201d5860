package com.we.modoo.tracker;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.utils.AppUtil;
import com.we.modoo.adinfo2.AdInfoFactory;
import com.we.modoo.model.AdData2;
import com.we.modoo.reflect.ReflectUtils;
import com.we.modoo.request.FailureHandler;
import com.we.modoo.request.HttpRequest;
import com.we.modoo.request.RequestConfig;
import com.we.modoo.request.RequestRunner;
import com.we.modoo.request.ResponseCallback;
import com.we.modoo.tracker2.AdTracker;
import com.we.modoo.util2.CryptoUtil;
import com.we.modoo.util2.GzipUtil;
import com.we.modoo.util2.RemoteConfig;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The probe tracker's helpers: what a track says about the line item, the app and the device, the
 * GDT ad JSON, and the submits to the probe URL. A submit that fails is kept in TrackCache.
 */
public final class AdTrackUtil {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AdData2.LineItemInfo buildLineItemInfo(TrackerInfo info) {
        AdData2.LineItemInfo lineItemInfo = new AdData2.LineItemInfo();
        ILineItem lineItem = info.getLineItem();
        lineItemInfo.lineItemId = info.getLineItemId();
        lineItemInfo.requestId = info.getLineItemRequestId();
        if (lineItem != null) {
            lineItemInfo.adUnitId = lineItem.getAdUnit() == null ? null : lineItem.getAdUnit().getId();
            lineItemInfo.networkAdUnitId = lineItem.getNetworkAdUnitId();
            lineItemInfo.networkId = lineItem.getNetwork().getNetworkId();
            lineItemInfo.adType = lineItem.getAdType().getType();
            lineItemInfo.ecpm = lineItem.getEcpm();
        }
        return lineItemInfo;
    }

    public static JSONObject buildAppInfo(Context context, TrackerInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("package_name", context.getPackageName());
            json.put("version_name", AppUtil.getVersionName(context));
            json.put("app_id", WelsaLinAds.getDefault().getAppId());
            json.put("probe_version", AdTracker.getInstance().getVersion());
            json.put("scene_id", info.getSceneId());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            json.put("os", "android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("screen_width", metrics.widthPixels);
            json.put("screen_height", metrics.heightPixels);
            json.put("language", Locale.getDefault().toString());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Maps an ad JSON found in a network's objects (GDT, YKY) as the other ad JSONs are mapped. */
    public static AdData2 buildTrackInfoFromJson(Context context, String json, TrackerInfo info) {
        try {
            return AdInfoFactory.parseAdJson(context, new JSONObject(json), info);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The ad JSON held somewhere in the object: one with an ad id and a target url. */
    public static JSONObject findBaseAdInfoJson(Object ad) {
        return (JSONObject) ReflectUtils.findReferenceByMatcher(ad, "org.json.JSONObject", -2, "object", new ReflectUtils.Matcher() {
            @Override
            public boolean test(Object value) {
                JSONObject json = (JSONObject) value;
                return !TextUtils.isEmpty(json.optString("ad_id")) && !TextUtils.isEmpty(json.optString("target_url"));
            }
        });
    }

    /** A GDT ad of any format, or the object of the network's adapter that holds it. */
    public static AdData2 parseGdtAd(Context context, Object ad, TrackerInfo info) {
        JSONObject json = findBaseAdInfoJson(ad);
        if (json == null) {
            return null;
        }
        AdData2 data = buildTrackInfoFromJson(context, json.toString(), info);
        if (data != null) {
            data.networkId = Network.GDT.getNetworkId();
        }
        return data;
    }

    /** Submits what the event's line item tells, for an ad whose content cannot be read. */
    public static void submitTrackInfo(Context context, TrackerInfo info, String eventName) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", eventName);
            json.put("duration", info.getDuration());
            json.put("line_item", buildLineItemInfo(info).toJson());
            json.put("app", buildAppInfo(context, info));
            json.put("device", buildDeviceInfo(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        submit(context, json.toString());
    }

    /**
     * Submits a track sealed as the SDK's reports are (gzip, then AES with the report key, in hex).
     * Nothing is sent when it cannot be sealed.
     */
    public static void submitEncryptedInfo(Context context, JSONObject track) {
        byte[] sealed = CryptoUtil.encrypt(GzipUtil.compress(track.toString(), "UTF-8"),
                RemoteConfig.getReportKey(context), RemoteConfig.getReportIv(context));
        if (sealed == null) {
            LogUtil.d("Submitter", "the track could not be sealed");
            return;
        }
        submit(context, CryptoUtil.bytesToHex(sealed));
    }

    public static void submit(Context context, String body) {
        sendHttpPost(AdTracker.getProbeUrl(), null, body, 30, new FailureHandler(context, body));
    }

    public static void sendHttpPost(String url, Map<String, String> headers, String body, int timeoutSec, ResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.config = new RequestConfig(HttpRequest.RequestConfigHolder.Method.POST, url, body, headers, timeoutSec, callback);
        executor.execute(new RequestRunner(request));
    }
}
