/* Stand-in for the rewards SDK's strategy asset (see com.richox.base.RichOX): an asset and its exchange rate. */
package com.richox.strategy.base.bean;

import org.json.JSONObject;

public class StrategyAsset {

    private final String assetName;
    private final double exchangeRate;

    public StrategyAsset(JSONObject o) {
        assetName = o.optString("asset_name");
        exchangeRate = o.optDouble("exchange_rate", 0);
    }

    public String getAssetName() {
        return assetName;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }
}
