/* Stand-in for the rewards SDK's mission task (see com.richox.base.RichOX): what a mission pays. */
package com.richox.strategy.base.bean;

import org.json.JSONObject;

public class StrategyMissionTask {

    public final String mId;
    private final int prizeType;
    private final String assetName;
    private final double prizeAmount;

    public StrategyMissionTask(JSONObject o) {
        mId = o.optString("id");
        prizeType = o.optInt("prize_type");
        assetName = o.optString("asset_name");
        prizeAmount = o.optDouble("prize_amount", 0);
    }

    public int getPrizeType() {
        return prizeType;
    }

    public String getAssetName() {
        return assetName;
    }

    public double getPrizeAmount() {
        return prizeAmount;
    }
}
