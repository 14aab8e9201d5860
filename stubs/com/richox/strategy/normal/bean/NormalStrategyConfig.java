/*
 * Stand-in for the rewards SDK's strategy (see com.richox.base.RichOX): its version, A/B group, mission tasks,
 * assets and withdraw tasks.
 */
package com.richox.strategy.normal.bean;

import com.richox.strategy.base.bean.StrategyAsset;
import com.richox.strategy.base.bean.StrategyMissionTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class NormalStrategyConfig {

    private final String version;
    private final String abGroup;
    private final int abId;
    private final MissionTaskInfo missionTaskInfo;
    private final List<NormalStrategyWithdrawTask> withdrawTaskList;

    private NormalStrategyConfig(JSONObject o) {
        version = o.optString("version");
        abGroup = o.optString("ab_group");
        abId = o.optInt("ab_id");
        missionTaskInfo = new MissionTaskInfo(o.optJSONObject("mission_task_info"));
        withdrawTaskList = list(o.optJSONArray("withdraw_tasks"), NormalStrategyWithdrawTask::new);
    }

    public static NormalStrategyConfig fromJson(String json) {
        try {
            return new NormalStrategyConfig(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The beans that a JSON array holds, one per object. */
    static <T> List<T> list(JSONArray array, Function<JSONObject, T> bean) {
        List<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(bean.apply(array.optJSONObject(i)));
        }
        return list;
    }

    public String getVersion() {
        return version;
    }

    public String getAbGroup() {
        return abGroup;
    }

    public int getAbId() {
        return abId;
    }

    public MissionTaskInfo getMissionTaskInfo() {
        return missionTaskInfo;
    }

    public List<NormalStrategyWithdrawTask> getWithdrawTaskList() {
        return withdrawTaskList;
    }

    public static class MissionTaskInfo {
        private final List<StrategyMissionTask> missionTaskList;
        private final List<StrategyAsset> strategyAssetList;

        MissionTaskInfo(JSONObject o) {
            JSONObject info = o == null ? new JSONObject() : o;
            missionTaskList = list(info.optJSONArray("mission_tasks"), StrategyMissionTask::new);
            strategyAssetList = list(info.optJSONArray("assets"), StrategyAsset::new);
        }

        public List<StrategyMissionTask> getMissionTaskList() {
            return missionTaskList;
        }

        public List<StrategyAsset> getStrategyAssetList() {
            return strategyAssetList;
        }
    }
}
