/* Stand-in for the rewards SDK's asset stock (see com.richox.base.RichOX): how much of an asset the user has. */
package com.richox.strategy.normal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalAssetStock {

    private final String assetName;
    private final double assetAmount;

    public NormalAssetStock(JSONObject o) {
        assetName = o.optString("asset_name");
        assetAmount = o.optDouble("asset_amount", 0);
    }

    public static NormalAssetStock fromJson(String json) {
        try {
            return new NormalAssetStock(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getAssetName() {
        return assetName;
    }

    public double getAssetAmount() {
        return assetAmount;
    }
}
