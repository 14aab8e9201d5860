/*
 * Holds process-wide asset state, obtained through getInstance: the user's asset amounts,
 * per-asset prices, total withdrawn and total asset value. The task classes call its static
 * helpers in a fixed order: updateAssetAmounts, then computeAssetValue, then sendUpdateBroadcast.
 * Amounts are mirrored into one SharedPreferences file, and prices are loaded lazily from another
 * when the in-memory map is empty. The helpers take the manager as a parameter and write its
 * public fields directly, without locking. Whether tasks run this sync at all depends on a JVM
 * system property read by isLocalSyncEnabled.
 */
package com.we.modoo.asset;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.richox.base.RichOX;
import com.richox.base.core.CommonHelper;
import com.richox.strategy.base.utils.LogUtil;
import com.richox.strategy.normal.bean.NormalAssetStock;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.we.modoo.common.C2Client;
import com.we.modoo.common.ResourceStrings;

/**
 * 保存用户资产数量、资产兑换比例和提现总额的单例
 */
public class AssetManager {
    public static final String logTag = ResourceStrings.get("");
    public static final String assetPrefsName = ResourceStrings.get("");  //本地资产记录
    public static final String pricePrefsName = ResourceStrings.get("");  //本地资产兑换比例记录
    public static final String withdrawPrefsName = ResourceStrings.get(""); //用户提现情况

    public String strategyUrl;
    public String customDomain;
    /**
     * Loaded once from prefsName in the constructor; when null or empty, sendUpdateBroadcast and
     * AssetInfoTask send no broadcasts.
     */
    public String broadcastAction;
    public String prefsName;  //本地配置偏好
    public HashMap<String, Double> assetAmounts;  //用户资产清单
    public HashMap<String, Double> assetPrices;  //资产兑换比例
    public HashMap<Integer, C2Client> missionMap;

    //更新资产数据，并保存到本地
    public static void updateAssetAmounts(AssetManager assetManager, List assetInfoList) {
        if(assetManager.assetAmounts != null) {
            assetManager.assetAmounts.clear();
            if (assetInfoList != null && assetInfoList.size() > 0) {
                assetManager.assetAmounts.clear();
                SharedPreferences sharedPreferences = RichOX.getContext().getSharedPreferences(assetPrefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                for (Object assetProperty : assetInfoList) {
                    NormalAssetStock assetStock = (NormalAssetStock) assetProperty;
                    assetManager.assetAmounts.put(assetStock.getAssetName(), assetStock.getAssetAmount());
                    editor.putString(assetStock.getAssetName(), String.valueOf(assetStock.getAssetAmount()));
                    LogUtil.d(logTag, ResourceStrings.get("")+ assetStock.getAssetName());
                    LogUtil.d(logTag, ResourceStrings.get("")+ assetStock.getAssetAmount());
                }

                // apply() writes asynchronously; the in-memory map is already updated when this
                // returns.
                editor.apply();
            }
        }
    }

    /**
     * 读取一个整数系统属性，大于 0 时才在本地更新资产数据并发送广播
     */
    public static boolean isLocalSyncEnabled(AssetManager assetManager) {
        // Throws NullPointerException for a null manager, even though the result does not depend
        // on the manager's fields.
        Objects.requireNonNull(assetManager);
        String propertyValue = System.getProperty(ResourceStrings.get(""));
        // An absent property gives -1 and so false; "1" gives true, "0" gives false, and a
        // non-numeric value throws NumberFormatException out to the calling task.
        int flag = propertyValue != null ? Integer.parseInt(propertyValue):-1;
        return flag > 0;
    }

    public static boolean isDebugMode(AssetManager assetManager) {
        // Returns exactly the same result as isLocalSyncEnabled.
        return isLocalSyncEnabled(assetManager);
    }

    /**
     * 计算资产总价值
     */
    public static void computeAssetValue(AssetManager assetManager) {
        // Reset first so each call recomputes the total from scratch.
        assetManager.assetValue = 0;
        // Prices are read from storage only while the map is empty; once any price is loaded, the
        // stored prices are never re-read. getString throws ClassCastException if that file holds
        // a non-string entry, and parseDouble throws on non-numeric text.
        if(assetManager.assetPrices.size() == 0) {
            //get assetPrices from local
            SharedPreferences sharedPreferences = RichOX.getContext().getSharedPreferences(pricePrefsName, Context.MODE_PRIVATE);
            Map<String, ?> everyAsset = sharedPreferences.getAll();
            for (String asset : everyAsset.keySet()) {
                String assetPrice = sharedPreferences.getString(asset, "");
                if (!TextUtils.isEmpty(assetPrice)) {
                    assetManager.assetPrices.put(asset, Double.parseDouble(assetPrice));
                }
            }
        }

        if (assetManager.assetAmounts.size() > 0) {
            for (String asset : assetManager.assetAmounts.keySet()) {
                if (assetManager.assetPrices.containsKey(asset)) {
                    // Each asset contributes amount divided by its price, and assets without a
                    // price contribute nothing. Example: amount 10000 at price 3000 adds 3.333…,
                    // which rounds below to 3.33. A price of 0 makes the sum infinite, and the
                    // BigDecimal constructor then throws NumberFormatException.
                    assetManager.assetValue = assetManager.assetValue + assetManager.assetAmounts.get(asset) / assetManager.assetPrices.get(asset);
                }
            }
        }

        BigDecimal bigDecimal = new BigDecimal(assetManager.assetValue);
        assetManager.assetValue = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 广播当前的提现总额和资产总价值
     */
    public static void sendUpdateBroadcast(AssetManager assetManager) {
        // TextUtils.isEmpty covers both null and empty, so no intent is sent in either case.
        if (!TextUtils.isEmpty(assetManager.broadcastAction)) {
            Intent intent = new Intent(assetManager.broadcastAction + ResourceStrings.get(""));
            intent.putExtra(ResourceStrings.get(""), RichOX.getContext().getPackageName());
            intent.putExtra(ResourceStrings.get(""), assetManager.totalWithdraw);
            intent.putExtra(ResourceStrings.get(""), assetManager.assetValue);
            RichOX.getContext().sendBroadcast(intent);
        }
    }

    /**
     * 仅做空值检查
     */
    public static void requireManager(AssetManager assetManager) {
        Objects.requireNonNull(assetManager);
    }

    /**
     * Null until the first getInstance call creates it.
     */
    public static AssetManager instance = null;
    /**
     * Reads RichOX.getContext() several times, so the RichOX context must already be set before
     * the first getInstance call.
     */
    public AssetManager() {
        assetAmounts = new HashMap<>();
        assetPrices = new HashMap<>();
        prefsName = ResourceStrings.get("");  //本地配置偏好
        missionMap = new HashMap<>();
        strategyUrl = CommonHelper.getROXStrategyUrl(RichOX.getContext());
        customDomain = CommonHelper.getCustomDomain(RichOX.getContext(), ResourceStrings.get(""));
        SharedPreferences sharedPreferences = RichOX.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        broadcastAction = sharedPreferences.getString(ResourceStrings.get(""), "");
    }
    public double totalWithdraw; //提现总额
    public double assetValue;  //资产总价值
    /**
     * Uses a check, then the class lock, then a second check, so the constructor runs at most once
     * even when several threads make the first call together.
     */
    public static AssetManager getInstance(){
        if (instance == null) {
                synchronized(AssetManager.class) {
                    if (instance == null) {
                        instance = new AssetManager();
                    }
                }
            }
        return instance;
    }
}
