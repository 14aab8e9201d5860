package com.we.modoo.util2;

import android.content.Context;
import android.text.TextUtils;

import com.welsalin.ads.core.internal.utils.SpUtil;
import com.we.modoo.util.StringDecoder;

import org.json.JSONObject;

public class RemoteConfig {

    static {
        StringDecoder.decode("");
    }

    public final static String assetName = StringDecoder.decode("");

    public final static String keyOne = StringDecoder.decode(""),keyTwo = StringDecoder.decode(""),
            keyThree = StringDecoder.decode(""),keyFour = StringDecoder.decode(""),
            keyFive = StringDecoder.decode(""),keySix = StringDecoder.decode(""),
            keySeven = StringDecoder.decode(""),keyEight = StringDecoder.decode("");

    public static String getRequestKey(Context context){
        return getStoredValue(context,keyOne);
    }

    public static String getRequestIv(Context context){
        return getStoredValue(context,keyTwo);
    }

    public static String getThree(Context context){
        return getStoredValue(context,keyThree);
    }

    public static String getFour(Context context){
        return getStoredValue(context,keyFour);
    }

    public static String getReportKey(Context context){
        return getStoredValue(context,keyFive);
    }

    public static String getReportIv(Context context){
        return getStoredValue(context,keySix);
    }

    public static String getSeven(Context context){
        return getStoredValue(context,keySeven);
    }

    public static String getEight(Context context){
        return getStoredValue(context,keyEight);
    }

    public static String getStoredValue(Context context, String key){
        String value = SpUtil.getDefault().getString(key,"");
        if (TextUtils.isEmpty(value)) {
            fetchAndStoreConfig(context);
            return SpUtil.getDefault().getString(key);
        }
        return value;
    }

    /** Reads the Base64 JSON asset and stores its values only when all of them are present. */
    public static void fetchAndStoreConfig(Context context) {
        String assetData = AssetReader.readAssetAsString(context,assetName);
        String actualData = Base64Util.decodeBase64(assetData);
        try {
            JSONObject jsonObject = new JSONObject(actualData);
            String requestKey = jsonObject.optString(keyOne,"");
            String requestIv = jsonObject.optString(keyTwo,"");
            String valueThree = jsonObject.optString(keyThree,"");
            String valueFour = jsonObject.optString(keyFour,"");
            String reportKey = jsonObject.optString(keyFive,"");
            String reportIv = jsonObject.optString(keySix,"");
            String valueSeven = jsonObject.optString(keySeven,"");
            String valueEight = jsonObject.optString(keyEight,"");

            boolean cache = !TextUtils.isEmpty(requestKey) && !TextUtils.isEmpty(requestIv) &&
                    !TextUtils.isEmpty(valueThree) && !TextUtils.isEmpty(valueFour) &&
                    !TextUtils.isEmpty(reportKey) && !TextUtils.isEmpty(reportIv) &&
                    !TextUtils.isEmpty(valueSeven) && !TextUtils.isEmpty(valueEight);

            if(cache) {
                try {
                    SpUtil.getDefault().init(context);
                    SpUtil.getDefault().putString(keyOne, requestKey);
                    SpUtil.getDefault().putString(keyTwo, requestIv);
                    SpUtil.getDefault().putString(keyThree, valueThree);
                    SpUtil.getDefault().putString(keyFour, valueFour);
                    SpUtil.getDefault().putString(keyFive, reportKey);
                    SpUtil.getDefault().putString(keySix, reportIv);
                    SpUtil.getDefault().putString(keySeven, valueSeven);
                    SpUtil.getDefault().putString(keyEight, valueEight);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
