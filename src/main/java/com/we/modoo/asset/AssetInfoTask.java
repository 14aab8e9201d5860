/*
 * Runs as a Runnable that asks StrategyCoreImpl.queryAssetInfo for the user's asset info, parses
 * the JSON reply into a NormalAssetsInfo and hands it to the caller's callback. When
 * AssetManager.isLocalSyncEnabled is true, it then refreshes the shared AssetManager snapshot:
 * asset amounts, total asset value, and the total of withdraw records with status 100. It then
 * broadcasts these values. Today's withdraw count and amount are cached in the withdraw
 * SharedPreferences under the formatted current date and re-broadcast from there when a broadcast
 * action is configured. The callback fires before any of the local snapshot work runs.
 */
package com.we.modoo.asset;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.richox.base.CommonCallback;
import com.richox.base.RichOX;
import com.richox.strategy.base.bean.StrategyWithdrawRecord;
import com.richox.strategy.base.core.StrategyCoreImpl;
import com.richox.strategy.base.utils.LogUtil;
import com.richox.strategy.normal.bean.NormalAssetsInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.we.modoo.common.ResourceStrings;

/**
 * get user asset info
 */
public class AssetInfoTask implements Runnable {
    /**
     * Shared manager that this task reads (customDomain, broadcastAction) and whose public fields
     * (amounts, totalWithdraw, assetValue) it overwrites.
     */
    public final AssetManager assetManager;
    public final int assetType;
    /**
     * Receives the parsed NormalAssetsInfo on success, 5910 when the reply cannot be parsed, or
     * the query's own code and message on failure.
     */
    public final CommonCallback callback;

    public AssetInfoTask(AssetManager assetManager, int assetType, CommonCallback callback) {
        this.assetManager = assetManager;
        this.assetType = assetType;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtil.d(ResourceStrings.get(""),
                ResourceStrings.get("") + assetManager.customDomain + ResourceStrings.get(""));

        // The query URL is customDomain with a fixed suffix appended, so it depends on the value
        // AssetManager read at construction.
        StrategyCoreImpl.queryAssetInfo(assetManager.customDomain + ResourceStrings.get(""), assetType, new CommonCallback() {
            @Override
            public void onSuccess(Object object) {
                // A null result from fromJson leads to the 5910 failure in the else branch below
                // rather than a success.
                NormalAssetsInfo normalAssetsInfo = NormalAssetsInfo.fromJson((String) object);
                if (normalAssetsInfo != null) {
                    callback.onSuccess(normalAssetsInfo);
                    String abGroup = normalAssetsInfo.getAbGroup();
                    // The A/B group is only tracked when non-empty, so replies without a group
                    // send no tracking event.
                    if (!TextUtils.isEmpty(abGroup)) {
                        EventTracker.trackEventOnce(RichOX.getContext(), normalAssetsInfo.getAbId(), abGroup);
                    }
                    // Everything below is skipped unless the system property checked by
                    // isLocalSyncEnabled parses to a value above 0.
                    if (AssetManager.isLocalSyncEnabled(assetManager)) {
                        //更新一下本地快照
                        AssetManager.updateAssetAmounts(assetManager, normalAssetsInfo.getAssetStockList());
                        AssetManager.computeAssetValue(assetManager);
                        //更新用户提现情况
                        assetManager.totalWithdraw = 0;
                        // totalWithdraw was zeroed just above and is rebuilt from the full record
                        // list, so repeated runs do not accumulate; a null or empty list leaves it
                        // at 0.
                        List<StrategyWithdrawRecord> withdrawRecords = normalAssetsInfo.getWithdrawRecords();
                        if (withdrawRecords != null && withdrawRecords.size() > 0) {
                            // The formatted current date is both the match target for each
                            // record's requestDay and the SharedPreferences key, so a record only
                            // counts as today's if its requestDay string equals it exactly.
                            SimpleDateFormat dateFormat = new SimpleDateFormat(ResourceStrings.get(""));
                            String curDateString = dateFormat.format(new Date());
                            int withdrawCount = 0;
                            double withdrawAmount = 0;
                            for (StrategyWithdrawRecord record : withdrawRecords) {
                                // Only status 100 records count, for both the total and today's
                                // figures. Example: 1.5 (status 100, today), 2.0 (status 100,
                                // earlier day) and 3.0 (other status) give total 3.5,
                                // withdrawCount 1, withdrawAmount 1.5.
                                if (record.getStatus() == 100) {
                                    assetManager.totalWithdraw = assetManager.totalWithdraw + record.getCashAmount();
                                    if (record.getRequestDay().equals(curDateString)) {
                                        ++withdrawCount;
                                        withdrawAmount = withdrawAmount + record.getCashAmount();
                                    }
                                }
                            }

                            if (withdrawCount > 0) {
                                SharedPreferences sharedPreferences = RichOX.getContext().getSharedPreferences(AssetManager.withdrawPrefsName, Context.MODE_PRIVATE);
                                int savedCount = sharedPreferences.getInt(curDateString, 0);
                                // Only the count is compared, so a changed amount with an
                                // unchanged count is not rewritten; the amount is stored as a
                                // float under the date key plus a suffix.
                                if (savedCount != withdrawCount) {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt(curDateString, withdrawCount);
                                    editor.putFloat(curDateString + ResourceStrings.get(""), (float) withdrawAmount);
                                    editor.apply();
                                }
                            }
                        }

                        BigDecimal bigDecimal = new BigDecimal(assetManager.totalWithdraw);
                        // Rounds half up to two places, e.g. 0.1 + 0.2 = 0.30000000000000004
                        // becomes 0.3, so the broadcast value is not polluted by double error.
                        assetManager.totalWithdraw = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        // Sends totalWithdraw together with assetValue, which computeAssetValue
                        // refreshed just above; reordering these steps would broadcast stale
                        // values.
                        AssetManager.sendUpdateBroadcast(assetManager);

                        //广播当天的提现金额和次数
                        if (!TextUtils.isEmpty(assetManager.broadcastAction)) {
                            String todayString = new SimpleDateFormat(ResourceStrings.get("")).format(new Date());
                            SharedPreferences withdrawPrefs = RichOX.getContext().getSharedPreferences(AssetManager.withdrawPrefsName, Context.MODE_PRIVATE);
                            // Today's figures are read back from storage, not from the loop above,
                            // so they can come from an earlier run when this reply had no counted
                            // withdrawals for today.
                            float todayAmount = withdrawPrefs.getFloat(todayString + ResourceStrings.get(""), 0.0F);
                            int todayCount = withdrawPrefs.getInt(todayString, 0);
                            SharedPreferences.Editor editor = withdrawPrefs.edit();
                            // If either stored value is zero, the whole withdraw preferences file
                            // is cleared, including other days' entries; the broadcast still uses
                            // the values already read.
                            if (todayAmount == 0.0F || todayCount == 0) {
                                editor.clear();
                            }
                            editor.apply();
                            Intent intent = new Intent(assetManager.broadcastAction + ResourceStrings.get(""));
                            intent.putExtra(ResourceStrings.get(""), todayAmount);
                            intent.putExtra(ResourceStrings.get(""), todayCount);
                            intent.putExtra(ResourceStrings.get(""), RichOX.getContext().getPackageName());
                            RichOX.getContext().sendBroadcast(intent);
                        }
                    }
                } else {
                    // Reached only when the reply could not be turned into a NormalAssetsInfo.
                    callback.onFailed(5910, ResourceStrings.get(""));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Query failures pass through with their original code and message.
                callback.onFailed(code, message);
            }
        });
    }
}
