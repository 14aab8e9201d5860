/* Stand-in for the rewards SDK's preferences helper (see com.richox.base.RichOX): one value per name and key. */
package com.richox.strategy.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    private static final SPUtil DEFAULT = new SPUtil();

    public static SPUtil getDefault() {
        return DEFAULT;
    }

    /** The kept value, or "" when there is none. */
    public String getString(Context context, String name, String key) {
        return prefs(context).getString(name + "/" + key, "");
    }

    public void putString(Context context, String name, String key, String value) {
        prefs(context).edit().putString(name + "/" + key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("richox_strategy", Context.MODE_PRIVATE);
    }
}
