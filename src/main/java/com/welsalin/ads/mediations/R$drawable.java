/*
 * Holds two drawable resource identifiers as int constants, each assigned once in a static
 * initializer.
 */
package com.welsalin.ads.mediations;

public final class R$drawable {
    public static final int dislike_icon;
    public static final int ic_toutiao_pause_icon;

    static {
        dislike_icon = 2131165307;
        ic_toutiao_pause_icon = 2131165348;
    }

    private R$drawable(){

    }
}
