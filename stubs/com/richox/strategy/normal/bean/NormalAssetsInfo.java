/* Stand-in for the rewards SDK's asset info (see com.richox.base.RichOX): the user's stock and withdrawals. */
package com.richox.strategy.normal.bean;

import com.richox.strategy.base.bean.StrategyWithdrawRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class NormalAssetsInfo {

    private final String abGroup;
    private final int abId;
    private final List<NormalAssetStock> assetStockList;
    private final List<StrategyWithdrawRecord> withdrawRecords;

    private NormalAssetsInfo(JSONObject o) {
        abGroup = o.optString("ab_group");
        abId = o.optInt("ab_id");
        assetStockList = NormalStrategyConfig.list(o.optJSONArray("asset_stock"), NormalAssetStock::new);
        withdrawRecords = NormalStrategyConfig.list(o.optJSONArray("withdraw_records"), StrategyWithdrawRecord::new);
    }

    public static NormalAssetsInfo fromJson(String json) {
        try {
            return new NormalAssetsInfo(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getAbGroup() {
        return abGroup;
    }

    public int getAbId() {
        return abId;
    }

    public List<NormalAssetStock> getAssetStockList() {
        return assetStockList;
    }

    public List<StrategyWithdrawRecord> getWithdrawRecords() {
        return withdrawRecords;
    }
}
