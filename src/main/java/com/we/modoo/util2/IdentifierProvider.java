package com.we.modoo.util2;

import android.content.Context;
import android.provider.Settings;

/** The device's advertising id as the system settings hold it; null where the device keeps none there. */
public class IdentifierProvider {

    public final Context context;

    public IdentifierProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static IdentifierProvider create(Context context) {
        return new IdentifierProvider(context);
    }

    public String getId() {
        return Settings.Secure.getString(context.getContentResolver(), "advertising_id");
    }
}
