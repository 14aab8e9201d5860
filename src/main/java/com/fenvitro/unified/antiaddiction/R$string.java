/*
 * Holds the string resource ids the anti-addiction code passes to getString and setText.
 */
package com.fenvitro.unified.antiaddiction;

/**
 * The anti-addiction screens' string resource ids, pinned in res/values/public.xml.
 */
public final class R$string {
    public static final int anti_addiction_confirm = 0x7f0f0100;
    /**
     * RealNameActivity reports a back press on an optional form with this text.
     */
    public static final int real_name_cancelled = 0x7f0f0101;
    public static final int real_name_id_number_invalid = 0x7f0f0102;
    public static final int real_name_name_empty = 0x7f0f0103;
    public static final int real_name_network_error = 0x7f0f0104;
    /**
     * TimeLimit picks each reached text together with its warning; the warning form is formatted
     * with the minutes left, so it needs one placeholder.
     */
    public static final int time_limit_daily = 0x7f0f0105;
    public static final int time_limit_daily_warning = 0x7f0f0106;
    public static final int time_limit_exit = 0x7f0f0107;
    public static final int time_limit_play_hours = 0x7f0f0108;
    public static final int time_limit_play_hours_warning = 0x7f0f0109;
    public static final int time_limit_tourist = 0x7f0f010a;
    public static final int time_limit_tourist_warning = 0x7f0f010b;

    private R$string() {
    }
}
