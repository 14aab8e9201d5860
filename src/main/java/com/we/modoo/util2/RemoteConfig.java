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
            String val1 = jsonObject.optString(keyOne,"");
            String val2 = jsonObject.optString(keyTwo,"");
            String val3 = jsonObject.optString(keyThree,"");
            String val4 = jsonObject.optString(keyFour,"");
            String val5 = jsonObject.optString(keyFive,"");
            String val6 = jsonObject.optString(keySix,"");
            String val7 = jsonObject.optString(keySeven,"");
            String val8 = jsonObject.optString(keyEight,"");

            boolean cache = !TextUtils.isEmpty(val1) && !TextUtils.isEmpty(val2) &&
                    !TextUtils.isEmpty(val3) && !TextUtils.isEmpty(val4) &&
                    !TextUtils.isEmpty(val5) && !TextUtils.isEmpty(val6) &&
                    !TextUtils.isEmpty(val7) && !TextUtils.isEmpty(val8);

            if(cache) {
                try {
                    SpUtil.getDefault().init(context);
                    SpUtil.getDefault().putString(keyOne, val1);
                    SpUtil.getDefault().putString(keyTwo, val2);
                    SpUtil.getDefault().putString(keyThree, val3);
                    SpUtil.getDefault().putString(keyFour, val4);
                    SpUtil.getDefault().putString(keyFive, val5);
                    SpUtil.getDefault().putString(keySix, val6);
                    SpUtil.getDefault().putString(keySeven, val7);
                    SpUtil.getDefault().putString(keyEight, val8);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
