package com.we.modoo.embed;

import android.content.Context;

/**
 * The application context, attached by EmbedSDK.init for the parts that are given none.
 */
public final class AppContextHolder {

    public static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    public void attach(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
