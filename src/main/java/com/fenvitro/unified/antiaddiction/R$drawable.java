package com.fenvitro.unified.antiaddiction;

/**
 * The anti-addiction screens' drawable resource ids, pinned in res/values/public.xml.
 */
public final class R$drawable {
    public static final int age_tips_12 = 0x7f07005c;
    public static final int age_tips_16 = 0x7f07005d;
    public static final int age_tips_8 = 0x7f07005e;

    private R$drawable() {
    }
}
