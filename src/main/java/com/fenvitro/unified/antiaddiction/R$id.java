/*
 * Holds the compile-time id constants the anti-addiction activities pass to findViewById; the
 * real_name ids serve the real-name form and the time_limit ids the time-limit page.
 */
package com.fenvitro.unified.antiaddiction;

/**
 * The anti-addiction screens' id resource ids, pinned in res/values/public.xml.
 */
public final class R$id {
    /**
     * Each value is inlined into the code that uses it, so a change takes effect only once that
     * code is compiled again.
     */
    public static final int age_tips_icon = 0x7f080100;
    public static final int app_record_number = 0x7f080101;
    public static final int btn_confirm = 0x7f080102;
    public static final int copyright_number = 0x7f080103;
    public static final int description = 0x7f080104;
    public static final int health_game_advice = 0x7f080105;
    public static final int health_game_info = 0x7f080106;
    public static final int real_name_error = 0x7f080107;
    public static final int real_name_id_number = 0x7f080108;
    public static final int real_name_name = 0x7f080109;
    public static final int real_name_submit = 0x7f08010a;
    public static final int time_limit_confirm = 0x7f08010b;
    public static final int time_limit_tip = 0x7f08010c;

    private R$id() {
    }
}
