/*
 * Fetches a strategy config by id from the manager's strategy URL and parses it into a
 * NormalStrategyConfig. It saves the config version in preferences under a key built from the
 * strategy id, then passes the config to the callback. When AssetManager.isDebugMode is true, it
 * also replaces the manager's in-memory asset prices and the price preferences with the exchange
 * rates from the config's mission task info. A non-empty A/B group is reported through
 * EventTracker, which sends it at most once per stored marker.
 */
package com.we.modoo.asset;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.richox.base.CommonCallback;
import com.richox.base.RichOX;
import com.richox.strategy.base.bean.StrategyAsset;
import com.richox.strategy.base.core.StrategyCoreImpl;
import com.richox.strategy.base.utils.LogUtil;
import com.richox.strategy.base.utils.SPUtil;
import com.richox.strategy.normal.bean.NormalStrategyConfig;
import com.we.modoo.common.ResourceStrings;

import java.util.List;

public class StrategyFetchTask implements Runnable {

    public final AssetManager manager;
    public final int strategyId;
    public final CommonCallback callback;

    public StrategyFetchTask(AssetManager manager, int strategyId, CommonCallback callback) {
        this.manager = manager;
        this.strategyId = strategyId;
        this.callback = callback;
    }

    @Override
    public void run() {
        StrategyCoreImpl.getStrategyConfig(manager.strategyUrl, strategyId, new CommonCallback() {
            @Override
            public void onSuccess(Object object) {
                // The success payload is cast to String before parsing; a null parse result leads
                // to the 5911 failure below.
                NormalStrategyConfig normalStrategyConfig = NormalStrategyConfig.fromJson((String) object);
                if (normalStrategyConfig != null) {
                    SPUtil.getDefault().putString(RichOX.getContext(), ResourceStrings.get("") + strategyId,
                            ResourceStrings.get(""), normalStrategyConfig.getVersion());
                    callback.onSuccess(normalStrategyConfig);
                    if (AssetManager.isDebugMode(manager)) {
                        List<StrategyAsset> assets = normalStrategyConfig.getMissionTaskInfo().getStrategyAssetList();
                        // Prices are cleared only when the new list is non-empty, so an empty or
                        // missing asset list keeps the previous prices both in memory and on disk.
                        if (manager.assetPrices != null && assets != null && assets.size() > 0) {
                            manager.assetPrices.clear();
                            // One editor collects every rate, and apply() commits them together
                            // after the loop without blocking this thread.
                            SharedPreferences.Editor editor = RichOX.getContext().getSharedPreferences(AssetManager.pricePrefsName, Context.MODE_PRIVATE).edit();
                            for (StrategyAsset asset : assets) {
                                manager.assetPrices.put(asset.getAssetName(), asset.getExchangeRate());
                                // Stored as a string because SharedPreferences has no double type;
                                // readers must parse it back.
                                editor.putString(asset.getAssetName(), String.valueOf(asset.getExchangeRate()));
                                LogUtil.d(AssetManager.logTag, ResourceStrings.get("") + asset.getAssetName());
                                LogUtil.d(AssetManager.logTag, ResourceStrings.get("") + asset.getExchangeRate());
                            }
                            editor.apply();
                        }
                    }
                    if (!TextUtils.isEmpty(normalStrategyConfig.getAbGroup())) {
                        // Called after the callback, so a failure here cannot keep the caller from
                        // receiving the config.
                        EventTracker.trackEventOnce(RichOX.getContext(), normalStrategyConfig.getAbId(), normalStrategyConfig.getAbGroup());
                    }
                } else {
                    callback.onFailed(5911, ResourceStrings.get(""));
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // Fetch failures are passed to the caller unchanged, keeping the fetcher's own
                // code and message.
                callback.onFailed(i, s);
            }
        });
    }
}
