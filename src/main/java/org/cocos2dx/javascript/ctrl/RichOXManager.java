/*
 * Bridges the game's script side to the RichOX user and strategy SDKs. Each public method takes a
 * callbackId, starts an SDK call, and answers through NativeUtil.callMapResult or callArrayResult
 * with 1 for success or 0 for failure. Private parse helpers turn SDK beans into plain maps and
 * lists for that bridge. The singleton keeps three things between calls: whether init succeeded,
 * the strategy config from getStrategyConfig (which getCachedTask needs), and the visitor from
 * registerVisitor (which logout clears). The public extra string is used by the next reward-video
 * redpack claim and then dropped.
 */
package org.cocos2dx.javascript.ctrl;

import android.util.Log;

import com.richox.base.CommonBuilder;
import com.richox.base.CommonCallback;
import com.richox.base.InitCallback;
import com.richox.base.ROXUser;
import com.richox.base.RichOX;
import com.richox.base.bean.user.ROXUserInfo;
import com.richox.strategy.base.bean.StrategyMissionTask;
import com.richox.strategy.base.bean.StrategyWithdrawRecord;
import com.richox.strategy.normal.bean.NormalAssetStock;
import com.richox.strategy.normal.bean.NormalAssetsInfo;
import com.richox.strategy.normal.bean.NormalMissionResult;
import com.richox.strategy.normal.bean.NormalStrategyConfig;
import com.richox.strategy.normal.bean.NormalStrategyWithdrawTask;
import com.fenvitro.unified.sdk.api.FenviTro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.NativeUtil;
import org.json.JSONException;
import org.json.JSONObject;

import com.we.modoo.strategy.StrategyClient;

import we.studio.embed.EmbedSDK;

public class RichOXManager {
    private static final String TAG = "RichOXManager";
    private static RichOXManager _instance;
    /**
     * Set only by a successful RichOX.init. After that, init answers success at once without
     * calling the SDK again.
     */
    private boolean isInit = false;
    /**
     * Filled by the first successful getStrategyConfig and reused after that. While it is null,
     * getCachedTask answers failure.
     */
    private NormalStrategyConfig strategyConfig = null;
    /**
     * Cached by registerVisitor and set back to null by logout, so the next registerVisitor
     * registers a new visitor.
     */
    private ROXUserInfo userInfo = null;
    /**
     * Set from outside this class. When it is non-null, gotRewardVedioRedpack sends it with one
     * claim and then clears it.
     */
    public String extra = null;

    private RichOXManager() {
    }

    public static RichOXManager getInstance() {
        if (_instance == null) {
            _instance = new RichOXManager();
        }
        return _instance;
    }

    /**
     * Copies a mission task's prize type, asset name and prize amount into a map with snake_case
     * keys. The other helpers use camelCase keys.
     */
    private Map<String, Object> parseCachedTask(StrategyMissionTask cacheTask) {
        Map<String, Object> obj = new HashMap<>();

        obj.put("prize_type", cacheTask.getPrizeType());
        obj.put("asset_name", cacheTask.getAssetName());
        obj.put("prize_amount", cacheTask.getPrizeAmount());

        Log.d(TAG, "parseCachedTask:" + obj.toString());

        return obj;
    }

    /**
     * Puts the changed and total amount of one asset beside the full asset list, which
     * parseAssetInfo converts and stores under assetInfos.
     */
    private Map<String,Object> parseMissionResult(NormalMissionResult result) {
        Map<String,Object> obj = new HashMap<>();
        obj.put("assetName", result.getAssetName());
        obj.put("deltaAmount", result.getDeltaAmount());
        obj.put("totalAmount", result.getTotalAmount());

        obj.put("assetInfos", parseAssetInfo(result.getAssetList()));
        return obj;
    }

    /**
     * When the user has no WeChat info, wechatOpenId is still put into the map, with a null value.
     */
    private Map<String, Object> parseUserInfo(ROXUserInfo userInfo) {
        ROXUserInfo.WechatInfo wechatInfo = userInfo.getWechatInfo();
        String wechatOpenId = null;
        if (wechatInfo != null) {
            wechatOpenId = wechatInfo.getOpenId();
        }
        Map<String, Object> obj = new HashMap<>();
        obj.put("", userInfo.getId());
        obj.put("name", userInfo.getName());
        obj.put("avatar", userInfo.getAvatar());
        obj.put("deviceId", userInfo.getDeviceId());
        obj.put("isHasWithdraw", userInfo.isHasWithdraw());
        obj.put("serverTime", userInfo.getSeverTime());
        obj.put("createAt", userInfo.getCreateAt());
        obj.put("wechatOpenId", wechatOpenId);

        return obj;
    }

    /**
     * Turns each asset stock into a two-entry map and keeps list order. An empty list gives an
     * empty result.
     */
    private ArrayList<Object> parseAssetInfo(List<NormalAssetStock> normalAssetInfos) {
        int len = normalAssetInfos.size();
        ArrayList<Object> arr = new ArrayList<>();

        for (int i = 0 ; i < len; ++i) {
            Map<String, Object> obj = new HashMap<>();
            NormalAssetStock info = normalAssetInfos.get(i);

            obj.put("assetName", info.getAssetName());
            obj.put("assetAmount", info.getAssetAmount());

            arr.add(obj);
        }

        return arr;
    }

    /**
     * Copies eight fields of each withdraw task into its own map and keeps list order. The result
     * goes back to the caller of getStrategyConfig.
     */
    private ArrayList<Object> parseWithdrawTaskInfo(List<NormalStrategyWithdrawTask> normalWithdrawTaskInfos) {
        int len = normalWithdrawTaskInfos.size();
        ArrayList<Object> arr = new ArrayList<>();

        for (int i = 0; i < len ; ++i) {
            NormalStrategyWithdrawTask task = normalWithdrawTaskInfos.get(i);
            Map<String, Object> obj = new HashMap<>();

            obj.put("", task.getId());
            obj.put("name", task.getName());
            obj.put("frequency", task.getFrequency());
            obj.put("frequencyType", task.getFrequencyType());
            obj.put("mAssetName", task.getAssetName());
            obj.put("mCostAssetsAmount", task.getCostAssets());
            obj.put("mRewardAmount", task.getRewardAmount());
            obj.put("mWithdrawType", task.getWithdrawType());

            arr.add(obj);
        }
        return arr;
    }

    /**
     * Reads the public fields of each withdraw record directly instead of going through getters.
     */
    private ArrayList<Object> parseWithdrawRecordInfo(List<StrategyWithdrawRecord> records) {
        int len = records.size();
        ArrayList<Object> arr = new ArrayList<>();

        for (int i = 0; i < len; ++i) {
            StrategyWithdrawRecord record = records.get(i);
            Map<String, Object> obj = new HashMap<>();

            obj.put("", record.mWithdrawTaskId);
            obj.put("mRequestDay", record.mRequestDay);
            obj.put("mStatus", record.mStatus);

            arr.add(obj);
        }
        return arr;
    }

    /**
     * Binds the current RichOX user to WeChat using the given token. On success the bound user
     * goes back as a map, but the cached userInfo field is not changed.
     */
    public void bindWechat(String token, final int callbackId) {
        Log.d(TAG, "bindWechat");

        ROXUser.startBindAccount("wechat", "", token, new CommonCallback<ROXUserInfo>() {
            @Override
            public void onSuccess(ROXUserInfo roxUserInfo) {
                NativeUtil.callMapResult(1, callbackId, parseUserInfo(roxUserInfo));
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                Log.d(TAG, "wechatBindAccount fail, code is " + errorCode + " msg: " + msg);
                NativeUtil.callMapResult(0, callbackId, null);
            }
        });
    }

    public void doCustomRulesMission(String taskId, final int callbackId) {
        // Every strategy call in this class goes to strategy 797. On success the caller receives a
        // parseMissionResult map.
        StrategyClient.getStrategy(797).executeCustomRules(taskId, new CommonCallback<NormalMissionResult>() {
            @Override
            public void onSuccess(NormalMissionResult result) {
                NativeUtil.callMapResult(1, callbackId, parseMissionResult(result));
                Log.d(TAG, "doCustomRulesMission success");
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                NativeUtil.callMapResult(0, callbackId, null);
                Log.d(TAG, "doCustomRulesMission is error, the code: " + errorCode + " and msg: " + msg);

            }
        });
    }

    /**
     * Same flow as doCustomRulesMission, except that value is also passed to executeMaxValue.
     */
    public void doMaxValueMission(String taskId, double value, final int callbackId) {
        Log.d(TAG, "doMaxValueMission taskId:" +taskId + ",count:" + value);

        StrategyClient.getStrategy(797).executeMaxValue(taskId, value, new CommonCallback<NormalMissionResult>() {
            @Override
            public void onSuccess(NormalMissionResult result) {
                NativeUtil.callMapResult(1, callbackId, parseMissionResult(result));
                Log.d(TAG, "doMaxValueMission success");
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                NativeUtil.callMapResult(0, callbackId, null);
                Log.d(TAG, "doMaxValueMission is error, the code: " + errorCode + " and msg: " + msg);

            }
        });
    }

    /**
     * Searches the cached strategy config for the mission task whose id equals token. For example,
     * with tasks a and b cached and token b, the second pass matches and returns b's prize map. If
     * no config has been cached yet, or nothing matches, the callback gets 0 and null.
     */
    public void getCachedTask(String token, int callbackId) {
        Log.d(TAG, "getCachedTask!");
        if (strategyConfig == null) {
            NativeUtil.callMapResult(0, callbackId, null);
            return;
        }
        List<StrategyMissionTask> list = strategyConfig.getMissionTaskInfo().getMissionTaskList();
        int len = list.size();
        for (int i = 0; i < len; ++i) {
            StrategyMissionTask task = list.get(i);
            // The comparison runs on the task's id, so a null token simply never matches.
            if (task.mId.equals(token)) {
                NativeUtil.callMapResult(1, callbackId, parseCachedTask(task));
                return;
            }
        }

        NativeUtil.callMapResult(0, callbackId, null);
    }

    /**
     * The first call fetches the config and caches it, and later calls answer from the cache. Both
     * paths return just the withdraw task list, converted by parseWithdrawTaskInfo, through
     * callArrayResult.
     */
    public void getStrategyConfig(final int callbackId) {
        if (strategyConfig == null) {
            StrategyClient.getStrategy(797).fetchStrategyConfig(new CommonCallback<NormalStrategyConfig>() {
                @Override
                public void onSuccess(NormalStrategyConfig result) {
                    // Assigned before parsing, so the cache is filled even if the callback work
                    // after this line fails.
                    strategyConfig = result;
                    ArrayList<Object> arr = parseWithdrawTaskInfo(strategyConfig.getWithdrawTaskList());
                    NativeUtil.callArrayResult(1, callbackId, arr);
                    Log.d(TAG, "getStrategyConfig success:" + strategyConfig.getMissionTaskInfo().getMissionTaskList().toString());
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    // Nothing is cached on failure, so the next call fetches again.
                    NativeUtil.callMapResult(0, callbackId, null);
                    Log.d(TAG, "getStrategyConfig fail, code is:" + errorCode + " msg: " + msg);
                }
            });
        } else {
            ArrayList<Object> arr = parseWithdrawTaskInfo(strategyConfig.getWithdrawTaskList());
            NativeUtil.callArrayResult(1, callbackId, arr);
            Log.d(TAG, "getStrategyConfig success");

        }
    }

    /**
     * Claims a reward-video redpack for the withdraw task. When extra is set, the WithExtra
     * variant sends it along.
     */
    public void gotRewardVedioRedpack(String withdrawTaskId, String taskType, final int callbackId) {
        if (extra != null) {
            StrategyClient.getStrategy(797).gotRewardVideoRedpackWithExtra(withdrawTaskId, taskType, extra, new CommonCallback<NormalMissionResult>() {
                @Override
                public void onSuccess(NormalMissionResult result) {
                    NativeUtil.callMapResult(1, callbackId, parseMissionResult(result));
                    Log.d(TAG, "gotRewardVedioRedpack success");
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    Log.d(TAG, "gotRewardVedioRedpack fail, code is " + errorCode + " and msg " + msg);
                    NativeUtil.callMapResult(0, callbackId, null);
                }
            });
            // extra is cleared as soon as the request starts, not when it finishes, so it applies
            // to exactly one claim whatever the outcome.
            extra = null;
        } else {
            StrategyClient.getStrategy(797).gotRewardVideoRedpack(withdrawTaskId, taskType, new CommonCallback<NormalMissionResult>() {
                @Override
                public void onSuccess(NormalMissionResult result) {
                    NativeUtil.callMapResult(1, callbackId, parseMissionResult(result));
                    Log.d(TAG, "gotRewardVedioRedpack success");
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    Log.d(TAG, "gotRewardVedioRedpack fail, code is " + errorCode + " and msg " + msg);
                    NativeUtil.callMapResult(0, callbackId, null);
                }
            });
        }

    }

    /**
     * Both the device id and the init call read AppActivity.instance, so the activity must exist
     * before this runs. Once init has succeeded, repeat calls answer 1 at once.
     */
    public void init(final int callbackId) {
        if (isInit) {
            NativeUtil.callMapResult(1, callbackId, null);
        } else {
            // The channel and the default device id match what DataRangerMgr.init gives the
            // Rangers config.
            CommonBuilder builder = new CommonBuilder.Builder()
                    .setAppId("")
                    .setDeviceId(RichOX.genDefaultDeviceId(AppActivity.instance))
                    .setChannel("bytedance")
                    .build();
            RichOX.init(AppActivity.instance, builder, new InitCallback() {
                @Override
                public void onFailed(int errorCode, String msg) {
                    NativeUtil.callMapResult(0, callbackId, null);
                    Log.d(TAG, "Init result code is : " + errorCode + " msg is : " + msg);
                }

                @Override
                public void onSuccess() {
                    // Only success marks the manager as initialised, so after a failure calling
                    // init again retries the SDK.
                    isInit = true;
                    NativeUtil.callMapResult(1, callbackId, null);
                    Log.d(TAG, "Init success");
                }
            });
        }
    }

    public void logout(final int callbackId) {
        ROXUser.logout(new CommonCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Dropping the cached visitor makes the next registerVisitor create a new one. The
                // FenviTro cache is cleared after the callback has been sent.
                userInfo = null;
                NativeUtil.callMapResult(1, callbackId, null);
                FenviTro.clearCache(AppActivity.instance);
                Log.d(TAG, "logout success");

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                NativeUtil.callMapResult(0, callbackId, null);
                Log.d(TAG, "logout is error, the code: " + errorCode + " and msg: " + msg);
            }
        });
    }

    public void queryNormalStrategyAssetInfo(final int callbackId) {
        Log.d(TAG, "queryAssetInfo");
        // Returns the user's asset stocks as a list of assetName and assetAmount maps.
        StrategyClient.getStrategy(797).queryAssetInfo(new CommonCallback<NormalAssetsInfo>() {
            @Override
            public void onSuccess(NormalAssetsInfo result) {
                if (result != null) {
                    ArrayList<Object> arr = parseAssetInfo(result.getAssetStockList());
                    NativeUtil.callArrayResult(1, callbackId, arr);
                    Log.d(TAG, "queryAssetInfo success");
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                NativeUtil.callMapResult(0, callbackId, null);
                Log.d(TAG, "queryAssetInfo fail, code is:" + errorCode + " msg: " + msg);

            }
        });
    }

    /**
     * Returns the cached visitor if there is one and otherwise registers a new visitor and caches
     * it. For example, right after logout the cache is null, so this call registers again.
     */
    public void registerVisitor(final int callbackId) {
        if (userInfo != null) {
            NativeUtil.callMapResult(1, callbackId, parseUserInfo(userInfo));
            Log.d(TAG, "registerVisitor success:" + userInfo.toString());
        } else {
            ROXUser.registerVisitor(null, new CommonCallback<ROXUserInfo>() {
                @Override
                public void onFailed(int code, String message) {
                    NativeUtil.callMapResult(0, callbackId, null);
                    Log.d(TAG, "registerVisitor fail, code is:" + code + " msg: " + message);
                }

                @Override
                public void onSuccess(ROXUserInfo roxUserInfo) {
                    userInfo = roxUserInfo;

                    NativeUtil.callMapResult(1, callbackId, parseUserInfo(userInfo));
                    Log.d(TAG, "registerVisitor success:" + userInfo.toString());

                }
            });
        }
    }

    public void wechatWithdrawByAll(final String assetType, final float amount, final int callbackId) {
        // The withdraw way code and the amount travel in a map that is passed to the SDK alongside
        // the asset type.
        HashMap<String, Object> remain = new HashMap<>();
        remain.put("withdraw_way", "11101");
        remain.put("withdraw_amount", amount);
        StrategyClient.getStrategy(797).withdraw(assetType, remain, new CommonCallback<List<NormalAssetStock>>() {
            @Override
            public void onSuccess(List<NormalAssetStock> strategyAssetStocks) {
                // The withdrawal is reported to EmbedSDK only on success. The stock list the SDK
                // returns is converted and sent back to the caller.
                EmbedSDK.reportWithDraw(AppActivity.instance, assetType, amount);
                ArrayList<Object> arr = parseAssetInfo(strategyAssetStocks);
                NativeUtil.callArrayResult(1, callbackId, arr);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // A failure becomes a w_withdraw_fail analytics event carrying the asset, amount,
                // message and error code. The empty catch only guards the put calls, so a failed
                // put just leaves that key out.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("item_id", assetType);
                    obj.put("value", amount);
                    obj.put("description", msg);
                    obj.put("code", errorCode);
                } catch (JSONException ignored) {}
                DataRangerMgr.getInstance().reportEvent("w_withdraw_fail", obj);
                NativeUtil.callArrayResult(0, callbackId, null);
                Log.d(TAG, "the code is " + errorCode + " the msg is : " + msg);
            }
        });
    }
}
