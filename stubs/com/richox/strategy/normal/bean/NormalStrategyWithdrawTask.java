/* Stand-in for the rewards SDK's withdraw task (see com.richox.base.RichOX): what a withdrawal costs and pays. */
package com.richox.strategy.normal.bean;

import org.json.JSONObject;

public class NormalStrategyWithdrawTask {

    private final String id;
    private final String name;
    private final int frequency;
    private final int frequencyType;
    private final String assetName;
    private final double costAssets;
    private final double rewardAmount;
    private final int withdrawType;

    public NormalStrategyWithdrawTask(JSONObject o) {
        id = o.optString("id");
        name = o.optString("name");
        frequency = o.optInt("frequency");
        frequencyType = o.optInt("frequency_type");
        assetName = o.optString("asset_name");
        costAssets = o.optDouble("cost_assets", 0);
        rewardAmount = o.optDouble("reward_amount", 0);
        withdrawType = o.optInt("withdraw_type");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public String getAssetName() {
        return assetName;
    }

    public double getCostAssets() {
        return costAssets;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public int getWithdrawType() {
        return withdrawType;
    }
}
