/*
 * Obtains a device query ID from the Shuzilm library and reports it as the "sm" third ID through
 * EmbedSDK, limited to once per day as recorded in EmbedPrefs. init starts the query, and the
 * listener stores the ID in a static field and then calls reportShuzilmId, which checks the day
 * before reporting.
 */
package com.we.modoo.embed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import we.studio.embed.EmbedSDK;

public class ShuzilmHelper {

    /**
     * Null until the query listener runs, so a report attempted before then stops at the empty
     * check.
     */
    public static String shuzilmId;

    public static String setShuzilmId(String shuzilmId) {
        ShuzilmHelper.shuzilmId = shuzilmId;
        return shuzilmId;
    }

    public static String getShuzilmId() {
        return shuzilmId;
    }

    public static void init(Context context) {
        try {
            Main.init(context.getApplicationContext(), "YOUR_SHUZILM_API_KEY");
            // The ID comes back through the listener rather than as a return value, so it exists
            // only after handler runs.
            Main.getQueryID(context.getApplicationContext(), "", "", 1, new Listener() {
                @Override
                public void handler(final String s) {
                    EmbedConfig.info("Shuzilm query id: " + s);
                    setShuzilmId(s);
                    reportShuzilmId();
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * report the shuzilm id to eventIO as third id
     */
    synchronized public static void reportShuzilmId() {
        try {
            long lastReportTime = EmbedPrefs.getLastReportTime(EmbedSDK.getInstance().getContext());

            // isToday compares against the local calendar date. The default of 0 from a fresh
            // install counts as not today, so the report goes ahead.
            if (DateUtils.isToday(lastReportTime)) {
                EmbedConfig.info("reportWThirdId sm: last report time isToday");
                return;
            }
            EmbedConfig.info("reportWThirdId sm: last report time is not today, need report");

            String smId = getShuzilmId();
            if (TextUtils.isEmpty(smId)) {
                EmbedConfig.warn("reportWThirdId sm: Shuzilm Id is Empty");
                return;
            }

            EmbedConfig.info("reportWThirdId sm: report to EventIO");
            // The time is taken before the report but saved only after reportWThirdID returns. If
            // the report throws, the time is not stored and the next call tries again.
            lastReportTime = System.currentTimeMillis();
            EmbedSDK.reportWThirdID("sm", smId);
            EmbedPrefs.setLastReportTime(EmbedSDK.getInstance().getContext(), lastReportTime);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
