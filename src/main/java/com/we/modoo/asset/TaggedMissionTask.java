/*
 * Posts a mission request that also carries an extra string. It adds the mission key, mission id
 * and extra to the base parameters, plus a saved strategy version when present. It then posts them
 * as JSON to the manager's suffixed custom domain. The response listener hands a parsed
 * NormalMissionResult or an error code to the callback. When AssetManager.isDebugMode is true, it
 * also updates the manager's asset amounts, recomputes their value and sends the update broadcast,
 * in that order.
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
import com.richox.strategy.normal.bean.NormalMissionResult;
import com.we.modoo.common.ResourceStrings;

import java.util.HashMap;

import org.json.JSONObject;

public class TaggedMissionTask implements Runnable {

    public final AssetManager manager;
    public final String missionKey;
    public final int missionId;
    /**
     * May be null; JSONObject.putOpt then leaves the field out of the request body.
     */
    public final String extra;
    public final CommonCallback callback;

    public TaggedMissionTask(AssetManager manager, String missionKey, int missionId,
                       String extra, CommonCallback callback) {
        this.manager = manager;
        this.missionKey = missionKey;
        this.missionId = missionId;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = EventTracker.suffixKey(manager.customDomain);
        LogUtil.d(ResourceStrings.get(""), ResourceStrings.get("") + EventTracker.suffixKey(manager.customDomain));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(RichOX.getContext());
        params.put(ResourceStrings.get(""), missionKey);
        params.put(ResourceStrings.get(""), missionId);
        // Added under its own resource key alongside the mission key and id.
        params.put(ResourceStrings.get(""), extra);
        // Looked up with a key built from a resource prefix and the mission id; an empty result
        // means no version is sent.
        String strategyVersion = SPUtil.getDefault().getString(RichOX.getContext(),
                ResourceStrings.get("") + missionId,
                ResourceStrings.get(""));
        if (!TextUtils.isEmpty(strategyVersion)) {
            params.put(ResourceStrings.get(""), strategyVersion);
        }
        try {
            JSONObject paramsObj = new JSONObject();
            // Entries with null values are skipped by putOpt, so the body holds only non-null
            // parameters.
            for (String key : params.keySet()) {
                paramsObj.putOpt(key, params.get(key));
            }
            JsonRequestHelper.post(url, HttpUtils.generateRichOXPostHeader(), paramsObj.toString(), new JsonRequestHelper.OnRequestListener() {
                @Override
                public void onFail(int i) {
                    // Network-level failures are reported as 5900, with the listener's integer
                    // converted to text; for example, i = 403 gives onFailed(5900, "403").
                    callback.onFailed(5900,String.valueOf(i));
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            LogUtil.d(ResourceStrings.get(""), ResourceStrings.get("") + s);
                            JSONObject resultJObj = new JSONObject(s);
                            // Because optInt returns 0 when the field is missing, a response
                            // lacking a code is treated as success.
                            int code = resultJObj.optInt(ResourceStrings.get(""));
                            if (code == 0) {
                                JSONObject dataJObj = resultJObj.optJSONObject(ResourceStrings.get(""));
                                // A null data object makes toString throw; the exception is caught
                                // below and reported as 5911.
                                NormalMissionResult missionResult = NormalMissionResult.fromJson(dataJObj.toString());
                                if (missionResult != null) {
                                    // The caller receives the result before the debug-mode
                                    // refresh, which runs only after onSuccess returns.
                                    callback.onSuccess(missionResult);
                                    if (AssetManager.isDebugMode(manager)) {
                                        AssetManager.updateAssetAmounts(manager, missionResult.getAssetList());
                                        AssetManager.computeAssetValue(manager);
                                        AssetManager.sendUpdateBroadcast(manager);
                                    }
                                } else {
                                    callback.onFailed(5910, ResourceStrings.get(""));
                                }
                            } else {
                                String message = resultJObj.optString(ResourceStrings.get(""));
                                callback.onFailed(code, message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailed(5911, ResourceStrings.get(""));
                    }
                }
            });
        } catch (Exception e) {
            // 5901 marks failures while building the body or dispatching the post; the exception
            // is logged and printed after the callback runs.
            callback.onFailed(5901, ResourceStrings.get(""));
            LogUtil.d(ResourceStrings.get(""), ResourceStrings.get(""));
            e.printStackTrace();
        }
    }
}
