package com.fenvitro.unified.antiaddiction;

/**
 * The anti-addiction screens' layout resource ids, pinned in res/values/public.xml.
 */
public final class R$layout {
    public static final int activity_age_tips = 0x7f0b0100;
    public static final int activity_health_game = 0x7f0b0101;
    public static final int activity_real_name = 0x7f0b0102;
    public static final int activity_time_limit = 0x7f0b0103;

    private R$layout() {
    }
}
