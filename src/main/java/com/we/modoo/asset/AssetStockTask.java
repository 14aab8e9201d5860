/*
 * Runs as a Runnable that fetches the user's asset stock list. It builds a JSON POST body from
 * base params, the asset type, the user id, a value saved per type and the caller's extra params,
 * and posts it to a URL derived from customDomain through EventTracker.suffixValue. The reply's
 * list entries become NormalAssetStock objects passed to the callback. When local sync is enabled,
 * a non-empty list also replaces the AssetManager snapshot and broadcasts it. Failures are
 * reported as 5901 while building the request, 5900 for a transport failure with the status as
 * message, 5911 for a parse error, or the server's own code and message.
 */
package com.we.modoo.asset;

import android.text.TextUtils;

import com.richox.base.CommonCallback;
import com.richox.base.RichOX;
import com.richox.base.core.CommonHelper;
import com.richox.base.roxhttp.HttpUtils;
import com.richox.base.roxhttp.JsonRequestHelper;
import com.richox.strategy.base.utils.LogUtil;
import com.richox.strategy.base.utils.SPUtil;
import com.richox.strategy.normal.bean.NormalAssetStock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.we.modoo.common.ResourceStrings;

/**
 * get user assets stock quantities
 */
public class AssetStockTask implements Runnable {
    public final AssetManager assetManager;
    public final int type;
    public final String userId;
    /**
     * Modified by run(): recognised keys are removed from this map, so the caller's map is smaller
     * afterwards.
     */
    public final HashMap extraParams;
    public final CommonCallback callback;

    public AssetStockTask(AssetManager assetManager, int assetsType, String userId, HashMap extraParams, CommonCallback callback) {
        this.assetManager = assetManager;
        type = assetsType;
        this.userId = userId;
        this.extraParams = extraParams;
        this.callback = callback;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = CommonHelper.generateBaseParams(RichOX.getContext());
        LogUtil.d(ResourceStrings.get(""),
                ResourceStrings.get("")+EventTracker.suffixValue(assetManager.customDomain));
        params.put(ResourceStrings.get(""), type);
        params.put(ResourceStrings.get(""), userId);

        SPUtil spUtil = SPUtil.getDefault();
        // The saved value is looked up under a key made of a prefix plus the type, and is only
        // sent when non-empty.
        String savedValue = spUtil.getString(RichOX.getContext(), ResourceStrings.get("")+type, ResourceStrings.get(""));
        if(!TextUtils.isEmpty(savedValue)){
            params.put(ResourceStrings.get(""), savedValue);
        }

        try {
            // Each recognised key is moved with remove(), which both returns its value for the
            // top-level params and keeps it out of the extend object built below.
            if (extraParams != null && extraParams.size() > 0) {
                if (extraParams.containsKey(ResourceStrings.get(""))) {
                    params.put(ResourceStrings.get(""), extraParams.remove(ResourceStrings.get("")));
                }

                if (extraParams.containsKey(ResourceStrings.get(""))) {
                    params.put(ResourceStrings.get(""), extraParams.remove(ResourceStrings.get("")));
                }

                if (extraParams.containsKey(ResourceStrings.get(""))) {
                    params.put(ResourceStrings.get(""), extraParams.remove(ResourceStrings.get("")));
                }

                if (extraParams.containsKey(ResourceStrings.get(""))) {
                    params.put(ResourceStrings.get(""), extraParams.remove(ResourceStrings.get("")));
                }

                if (extraParams.containsKey(ResourceStrings.get(""))) {
                    params.put(ResourceStrings.get(""), extraParams.remove(ResourceStrings.get("")));
                }

                //对于其他的额外参数, 统一处理
                if (extraParams.size() > 0) {
                    JSONObject extend = new JSONObject();
                    for (Object key : extraParams.keySet()) {
                        extend.putOpt((String) key, extraParams.get(key));
                    }
                    params.put(ResourceStrings.get(""), extend.toString());
                }
            }

            JSONObject obj = new JSONObject();
            for (String p : params.keySet()) {
                // putOpt skips null values, so a null userId or null extra value is left out of
                // the body rather than sent as null.
                obj.putOpt(p, params.get(p));
            }
            JsonRequestHelper.post(EventTracker.suffixValue(assetManager.customDomain), HttpUtils.generateRichOXPostHeader(), obj.toString(), new JsonRequestHelper.OnRequestListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            LogUtil.d(ResourceStrings.get(""),
                                    ResourceStrings.get("")+ response);
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt(ResourceStrings.get(""));
                            // optInt returns 0 when the code field is missing, so a reply without
                            // a code is treated as success.
                            if (code == 0) {
                                List<NormalAssetStock> assetStockList = new ArrayList<>();
                                JSONObject stockObj = object.optJSONObject(ResourceStrings.get(""));
                                if (stockObj != null) {
                                    JSONArray jsonArray = stockObj.optJSONArray(ResourceStrings.get(""));
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            NormalAssetStock assetStock = NormalAssetStock.fromJson(jsonArray.getJSONObject(i).toString());
                                            assetStockList.add(assetStock);
                                        }

                                        // The callback fires before the snapshot update, so the
                                        // caller gets the list even when local sync is disabled.
                                        callback.onSuccess(assetStockList);
                                        if (AssetManager.isLocalSyncEnabled(assetManager)) {
                                            AssetManager.requireManager(assetManager);
                                            //更新一下本地快照
                                            if (assetStockList.size() > 0) {
                                                AssetManager.updateAssetAmounts(assetManager, assetStockList);
                                                AssetManager.computeAssetValue(assetManager);
                                                AssetManager.sendUpdateBroadcast(assetManager);
                                            }
                                        }
                                        // Returning here stops the empty-list onSuccess below from
                                        // firing a second time.
                                        return;
                                    }
                                }

                                //后台可能回调数据值为空，这里也给予回调，空的数组
                                callback.onSuccess(assetStockList);

                            } else {
                                // A non-zero code is forwarded with the server's message, or an
                                // empty string when the field is missing.
                                String msgStr = object.optString(ResourceStrings.get(""));
                                callback.onFailed(code, msgStr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Also reached if the caller's onSuccess throws, so the callback can then
                        // see both onSuccess and onFailed for one request.
                        callback.onFailed(5911, ResourceStrings.get(""));
                    }
                }

                @Override
                public void onFail(int status) {
                    //request failed
                    callback.onFailed(5900, String.valueOf(status));
                }
            });
        } catch (Exception e) {
            // Reports errors thrown while building or posting the body, such as a non-String key
            // in extraParams.
            callback.onFailed(5901, ResourceStrings.get(""));
            LogUtil.d(ResourceStrings.get(""), ResourceStrings.get(""));
            e.printStackTrace();
        }
    }
}
