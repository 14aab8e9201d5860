/* Stand-in for the rewards SDK's withdraw record (see com.richox.base.RichOX). Status 100 is a paid withdrawal. */
package com.richox.strategy.base.bean;

import org.json.JSONObject;

public class StrategyWithdrawRecord {

    public final String mWithdrawTaskId;
    public final String mRequestDay;
    public final int mStatus;
    private final double cashAmount;

    public StrategyWithdrawRecord(JSONObject o) {
        mWithdrawTaskId = o.optString("withdraw_task_id");
        mRequestDay = o.optString("request_day");
        mStatus = o.optInt("status");
        cashAmount = o.optDouble("cash_amount", 0);
    }

    public int getStatus() {
        return mStatus;
    }

    public double getCashAmount() {
        return cashAmount;
    }

    public String getRequestDay() {
        return mRequestDay;
    }
}
