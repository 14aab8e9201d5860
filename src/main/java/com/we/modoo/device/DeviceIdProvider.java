package com.we.modoo.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * The device identifiers that requests and reports carry. IMEI and MEID come from the phone service
 * when the app may read the phone state; OAID and VAID come from a vendor identifier service, which
 * this app does not bundle, so they are null.
 */
public class DeviceIdProvider {

    public String getOaid(Context context) {
        return null;
    }

    public String getVaid(Context context) {
        return null;
    }

    public String getImei(Context context) {
        TelephonyManager telephony = telephony(context);
        try {
            return telephony != null ? telephony.getImei() : null;
        } catch (Exception | Error e) {
            return null;
        }
    }

    public String getMeid(Context context) {
        TelephonyManager telephony = telephony(context);
        try {
            return telephony != null ? telephony.getMeid() : null;
        } catch (Exception | Error e) {
            return null;
        }
    }

    private TelephonyManager telephony(Context context) {
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
