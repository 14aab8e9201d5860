/*
 * Stand-in for the rewards SDK's strategy service (see com.richox.base.RichOX), answered in-process. The service's
 * data: the strategies in a JSON file keyed by strategy id (the setting richox.strategy.file, by default the
 * strategy.json beside this file; a run may point it at another), and the user's asset stock and withdraw records,
 * which it keeps in the SDK's preferences. It answers the JSON that the beans' fromJson read.
 */
package com.richox.strategy.base.core;

import android.content.Context;
import android.text.TextUtils;

import com.richox.base.CommonCallback;
import com.richox.base.RichOX;
import com.richox.strategy.base.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StrategyCoreImpl {

    private static final String STRATEGY_FILE = "stubs/com/richox/strategy/base/core/strategy.json";

    public static void getStrategyConfig(String url, int strategyId, CommonCallback<String> callback) {
        JSONObject strategy = strategy(strategyId, callback);
        if (strategy != null) {
            callback.onSuccess(strategy.toString());
        }
    }

    /** The user's stock of each of the strategy's assets (none at first) and withdraw records. */
    public static void queryAssetInfo(String url, int strategyId, CommonCallback<String> callback) {
        JSONObject strategy = strategy(strategyId, callback);
        if (strategy == null) {
            return;
        }
        Context context = RichOX.getContext();
        String id = String.valueOf(strategyId);
        try {
            String kept = SPUtil.getDefault().getString(context, "assets", id);
            if (TextUtils.isEmpty(kept)) {
                JSONArray stock = new JSONArray();
                JSONArray assets = strategy.getJSONObject("mission_task_info").getJSONArray("assets");
                for (int i = 0; i < assets.length(); i++) {
                    stock.put(new JSONObject().put("asset_name", assets.getJSONObject(i).getString("asset_name"))
                            .put("asset_amount", 0));
                }
                kept = new JSONObject().put("asset_stock", stock).put("withdraw_records", new JSONArray()).toString();
                SPUtil.getDefault().putString(context, "assets", id, kept);
            }
            JSONObject info = new JSONObject(kept).put("ab_group", strategy.optString("ab_group"))
                    .put("ab_id", strategy.optInt("ab_id"));
            callback.onSuccess(info.toString());
        } catch (JSONException e) {
            callback.onFailed(1006, "strategy data unreadable: " + e.getMessage());
        }
    }

    private static JSONObject strategy(int strategyId, CommonCallback<String> callback) {
        Context context = RichOX.getContext();
        if (context == null) {
            callback.onFailed(1002, "not initialised");
            return null;
        }
        try {
            byte[] data = Files.readAllBytes(Paths.get(System.getProperty("richox.strategy.file", STRATEGY_FILE)));
            JSONObject strategy = new JSONObject(new String(data, StandardCharsets.UTF_8))
                    .optJSONObject(String.valueOf(strategyId));
            if (strategy == null) {
                callback.onFailed(1005, "no strategy " + strategyId);
            }
            return strategy;
        } catch (IOException | JSONException e) {
            callback.onFailed(1006, "strategy data unreadable: " + e.getMessage());
            return null;
        }
    }
}
