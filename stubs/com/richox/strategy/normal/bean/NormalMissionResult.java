/* Stand-in for the rewards SDK's mission result (see com.richox.base.RichOX): what a mission paid. */
package com.richox.strategy.normal.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class NormalMissionResult {

    private final String assetName;
    private final double deltaAmount;
    private final double totalAmount;
    private final List<NormalAssetStock> assetList;

    private NormalMissionResult(JSONObject o) {
        assetName = o.optString("asset_name");
        deltaAmount = o.optDouble("delta_amount", 0);
        totalAmount = o.optDouble("total_amount", 0);
        assetList = NormalStrategyConfig.list(o.optJSONArray("assets"), NormalAssetStock::new);
    }

    public static NormalMissionResult fromJson(String json) {
        try {
            return new NormalMissionResult(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getAssetName() {
        return assetName;
    }

    public double getDeltaAmount() {
        return deltaAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public List<NormalAssetStock> getAssetList() {
        return assetList;
    }
}
