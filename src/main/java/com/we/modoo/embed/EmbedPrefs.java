/*
 * Stores the last time a third-party ID was reported, as epoch milliseconds in one private
 * preferences file, with separate keys for the default and the volc report so each keeps its own
 * state.
 */
package com.we.modoo.embed;

import android.content.Context;
import android.content.SharedPreferences;

public class EmbedPrefs {

    public static SharedPreferences getPrefs(Context context) {
        // Going through the application context means every caller reads and writes the same file
        // whatever context it passes.
        return context.getApplicationContext().getSharedPreferences("embedsdk_shared_pref", Context.MODE_PRIVATE);
    }

    /**
     * get thirdId last report time
     */
    static public long getLastReportTime(Context context) {
        // Returns 0 when nothing has been saved yet, which callers checking against today treat as
        // not reported.
        return EmbedPrefs.getPrefs(context).getLong("key_w_third_id_report_time", 0);
    }

    /**
     * get thirdId last report time (volc)
     */
    static public long getLastReportTimeVolc(Context context) {
        return EmbedPrefs.getPrefs(context).getLong("key_w_third_id_report_time_volc", 0);
    }

    /**
     * set thirdId last report time
     */
    static public void setLastReportTime(Context context, long reportTime) {
        EmbedPrefs.getPrefs(context).edit().putLong("key_w_third_id_report_time", reportTime).apply();
    }

    /**
     * set thirdId last report time (volc)
     */
    static public void setLastReportTimeVolc(Context context, long reportTime) {
        EmbedPrefs.getPrefs(context).edit().putLong("key_w_third_id_report_time_volc", reportTime).apply();
    }
}
