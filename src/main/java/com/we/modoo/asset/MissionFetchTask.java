/*
 * Runs as a Runnable that posts a mission request to a URL derived from customDomain through
 * EventTracker.suffixKey. The body carries the scene, mission id, user id, token and a value saved
 * per mission id. The reply's data object is parsed into a NormalMissionResult for the callback.
 * When local sync is enabled, the result's asset list then replaces the AssetManager amounts, and
 * value recomputation and the broadcast follow. Error codes match AssetStockTask: 5901 while
 * building, 5900 for transport, 5911 for parsing, 5910 for a null result, or the server's code.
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

import java.util.HashMap;

import org.json.JSONObject;

import com.we.modoo.common.ResourceStrings;

/**
 * 提交任务请求，并把结果回调给调用方
 */
public class MissionFetchTask implements Runnable {
    public final AssetManager assetManager;
    public final String scene;
    public final int missionId;
    public final String userId;
    public final String token;
    public final CommonCallback callback;

    public MissionFetchTask(AssetManager assetManager, String sceneId, int missionId, String userId, String token, CommonCallback callback) {
        this.assetManager = assetManager;
        scene = sceneId;
        this.missionId = missionId;
        this.userId = userId;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        //post mission request to server
        final String fetchUrl = EventTracker.suffixKey(assetManager.customDomain);
        LogUtil.d(ResourceStrings.get(""),
                ResourceStrings.get("")+EventTracker.suffixKey(assetManager.customDomain));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(RichOX.getContext());
        params.put(ResourceStrings.get(""), scene);
        params.put(ResourceStrings.get(""), missionId);
        params.put(ResourceStrings.get(""), userId);
        params.put(ResourceStrings.get(""), token);
        SPUtil spUtil = SPUtil.getDefault();
        // The saved value is keyed by a prefix plus missionId and is only added when non-empty.
        String savedValue = spUtil.getString(RichOX.getContext(), ResourceStrings.get("")+ missionId , ResourceStrings.get(""));
        if(!TextUtils.isEmpty(savedValue)){
            params.put(ResourceStrings.get(""), savedValue);
        }

        try {
            // putOpt drops null values, so a null token or userId is omitted from the body.
            JSONObject jsonObject = new JSONObject();
            for (String p : params.keySet()) {
                jsonObject.putOpt(p, params.get(p));
            }

            JsonRequestHelper.post(fetchUrl, HttpUtils.generateRichOXPostHeader(), jsonObject.toString(), new JsonRequestHelper.OnRequestListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            LogUtil.d(ResourceStrings.get(""),
                                    ResourceStrings.get("")+ response);
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt(ResourceStrings.get(""));
                            // optInt yields 0 when the code field is missing, which counts as
                            // success.
                            if (code == 0) {
                                // A missing data object makes optJSONObject return null, and the
                                // toString call then throws, which ends in the 5911 failure.
                                final String jsonValues = object.optJSONObject(ResourceStrings.get("")).toString();
                                NormalMissionResult missionResult = NormalMissionResult.fromJson(jsonValues);
                                if (missionResult != null) {
                                    callback.onSuccess(missionResult);

                                    // There is no empty-list check here: a null or empty asset
                                    // list clears the amounts, so the recomputed value becomes 0
                                    // before it is broadcast.
                                    if (AssetManager.isLocalSyncEnabled(assetManager)) {
                                        //更新一下本地快照
                                        AssetManager.updateAssetAmounts(assetManager, missionResult.getAssetList());
                                        AssetManager.computeAssetValue(assetManager);
                                        AssetManager.sendUpdateBroadcast(assetManager);
                                    }
                                } else {
                                    callback.onFailed(5910, ResourceStrings.get(""));
                                }
                            } else {
                                String msgStr = object.optString(ResourceStrings.get(""));
                                callback.onFailed(code, msgStr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Also reached if the caller's onSuccess throws, after that success
                        // callback has already run.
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
            // Reports errors thrown while serialising the params or starting the POST.
            callback.onFailed(5901, ResourceStrings.get(""));
            LogUtil.d(ResourceStrings.get(""), ResourceStrings.get(""));
            e.printStackTrace();
        }
    }
}
