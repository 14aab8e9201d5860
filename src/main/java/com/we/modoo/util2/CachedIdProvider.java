package com.we.modoo.util2;

import android.content.Context;
import android.text.TextUtils;

/** Keeps the setting value read by the first instance and returns it from then on. */
public class CachedIdProvider extends SettingsReader {

    public CachedIdProvider(Context context) {
        super();
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = SettingsReader.create(context).getSettingValue();
        }
    }

    @Override public String getSettingValue() {
        return cachedId;
    }

    public static String cachedId;
}
