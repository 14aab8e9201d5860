/*
 * Reads ad creative payloads (banner and interstitial HTML, impression tracking values, VAST,
 * native JSON and interstitial orientation) out of a string-keyed extras map, logging each value
 * it finds. It also maps small numeric error codes to AdError categories and fills placeholders in
 * a URL with device and app values. All members are static and stateless apart from the lookup
 * keys and macro tokens, which are decoded once when the class loads. The methods do not depend on
 * one another, so callers may use them in any order.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.device.DeviceHelper;
import com.we.modoo.device.Orientation;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.util2.DeviceInfo;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class CreativeHelper {

    /**
     * Every constant here comes from StringDecoder at class initialization, so a decoding failure
     * there would surface the first time any method of this class is touched.
     */
    private static final String TAG = StringDecoder.decode("");

    /**
     * Lookup keys into the extras map, one per creative field, shared by the getter methods below.
     */
    private static final String KEY_BANNER_HTML = StringDecoder.decode("");
    private static final String KEY_BANNER_IMP_TRACK = StringDecoder.decode("");

    private static final String KEY_INTERSTITIAL_HTML = StringDecoder.decode("");
    private static final String KEY_INTERSTITIAL_VAST = StringDecoder.decode("");
    private static final String KEY_INTERSTITIAL_ORIENTATION = StringDecoder.decode("");
    private static final String KEY_INTERSTITIAL_IMP_TRACK = StringDecoder.decode("");

    private static final String KEY_NATIVE = StringDecoder.decode("");

    private static final String KEY_REWARDEDVIDEO_VAST = StringDecoder.decode("");

    /**
     * Placeholder tokens that replaceMacro looks for; because they are handed to
     * String.replaceAll, each token is read as a regular expression rather than as literal text.
     */
    private static final String MACRO_APPID = StringDecoder.decode("");
    private static final String MACRO_ADUNIT_ID = StringDecoder.decode("");
    private static final String MACRO_LINEITEM_ID = StringDecoder.decode("");
    private static final String MACRO_IPADDRESS = StringDecoder.decode("");
    private static final String MACRO_BUNDLE = StringDecoder.decode("");
    private static final String MACRO_DEVICE_ID = StringDecoder.decode("");
    private static final String MACRO_LATITUDE = StringDecoder.decode("");
    private static final String MACRO_LONGITUDE = StringDecoder.decode("");
    private static final String MACRO_USER_AGENT = StringDecoder.decode("");

    /**
     * Codes 1 to 4 select internal, network, no-fill and timeout errors; any other code, such as 0
     * or 7, falls back to an internal error, and the message is appended to whichever error is
     * picked, for example code 3 with a message gives a no-fill error carrying that message.
     */
    public static AdError getAdError(int errorCode, String errorMessage) {
        AdError error;
        switch (errorCode) {
            case 1:
                error = AdError.INTERNAL_ERROR();
                break;
            case 2:
                error = AdError.NETWORK_ERROR();
                break;
            case 3:
                error = AdError.NO_FILL();
                break;
            case 4:
                error = AdError.TIMEOUT();
                break;
            default:
                error = AdError.INTERNAL_ERROR();
                break;
        }

        return error.appendError(errorMessage);
    }

    /**
     * Returns null when the key is absent; the map itself must not be null or the lookup throws a
     * NullPointerException.
     */
    public static String getBannerHtml(Map<String, String> extra) {
        String html = extra.get(KEY_BANNER_HTML);

        LogUtil.d(TAG, StringDecoder.decode("") + html);

        return html;
    }

    public static String getBannerImpTrack(Map<String, String> extra) {
        String impTrack = extra.get(KEY_BANNER_IMP_TRACK);

        LogUtil.d(TAG, StringDecoder.decode("") + impTrack);

        return impTrack;
    }

    public static String getInterstitialHtml(Map<String, String> extra) {
        String html = extra.get(KEY_INTERSTITIAL_HTML);

        LogUtil.d(TAG, StringDecoder.decode("") + html);

        return html;
    }

    public static String getInterstitialImpTrack(Map<String, String> extra) {
        String impTrack = extra.get(KEY_INTERSTITIAL_IMP_TRACK);

        LogUtil.d(TAG, StringDecoder.decode("") + impTrack);

        return impTrack;
    }

    /**
     * A null or empty value gives NONE; otherwise the text is parsed as an integer, so "1" gives
     * VERTICAL, "2" gives HORIZONTAL and any other number gives NONE, while non-numeric text makes
     * Integer.valueOf throw a NumberFormatException that is not caught here.
     */
    public static Orientation getInterstitialOrientation(Map<String, String> extra) {
        Orientation orientation;

        String orientationStr = extra.get(KEY_INTERSTITIAL_ORIENTATION);

        if (!TextUtils.isEmpty(orientationStr)) {
            int intOrientation = Integer.valueOf(orientationStr);
            switch (intOrientation) {
                case 1:
                    orientation = Orientation.VERTICAL;
                    break;
                case 2:
                    orientation = Orientation.HORIZONTAL;
                    break;
                default:
                    orientation = Orientation.NONE;
                    break;
            }
        } else {
            orientation = Orientation.NONE;
        }

        return orientation;
    }

    public static String getInterstitialVast(Map<String, String> extra) {
        String vast = extra.get(KEY_INTERSTITIAL_VAST);

        LogUtil.d(TAG, StringDecoder.decode("") + vast);

        return vast;
    }

    /**
     * Any failure while building the JSONObject, including a missing key, is caught and its stack
     * trace printed, and the method then returns null, so callers must check the result before
     * use.
     */
    public static JSONObject getNativeJson(Map<String, String> extra) {
        JSONObject object = null;
        String nativeJsonStr = extra.get(KEY_NATIVE);

        LogUtil.d(TAG, StringDecoder.decode("") + nativeJsonStr);

        try {
            object = new JSONObject(nativeJsonStr);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return object;
    }

    public static String getRewardedVideoVast(Map<String, String> extra) {
        String vast = extra.get(KEY_REWARDEDVIDEO_VAST);

        LogUtil.d(TAG, StringDecoder.decode("") + vast);

        return vast;
    }

    /**
     * A null or empty url is returned unchanged; otherwise each macro is replaced only when the
     * url contains it, so a url with no macros costs only the contains checks.
     */
    public static String replaceMacro(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(MACRO_BUNDLE)) {
                url = url.replaceAll(MACRO_BUNDLE, context.getPackageName());
            }

            if (url.contains(MACRO_DEVICE_ID)) {
                url = url.replaceAll(MACRO_DEVICE_ID, DeviceHelper.getDeviceId());
            }

            // The location is looked up at most once, and only when at least one coordinate macro
            // is present.
            if (url.contains(MACRO_LATITUDE) || url.contains(MACRO_LONGITUDE)) {
                Location location = DeviceHelper.LocationHelper.getLocation(context);

                String latitude = "";
                String longitude = "";

                // With no known location both coordinate macros are still removed, replaced by an
                // empty value rather than left in the url.
                if (location != null) {
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                }

                if (url.contains(MACRO_LATITUDE)) {
                    url = url.replaceAll(MACRO_LATITUDE, latitude);
                }

                if (url.contains(MACRO_LONGITUDE)) {
                    url = url.replaceAll(MACRO_LONGITUDE, longitude);
                }
            }

            // Only the user agent is URL-encoded; the package name, device id and coordinates are
            // inserted as they are.
            if (url.contains(MACRO_USER_AGENT)) {
                url = url.replaceAll(MACRO_USER_AGENT, URLEncoder.encode(DeviceInfo.getUserAgent(context)));
            }
        }

        return url;
    }
}
