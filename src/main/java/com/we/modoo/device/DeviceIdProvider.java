package com.we.modoo.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.we.modoo.metasec.AdvertisingInfo;

/**
 * The device identifiers that requests and reports carry: the advertising id that {@link AdvertisingInfo}
 * has loaded as OAID; IMEI and MEID from the phone service when the app may read the phone state. The
 * vendor id (VAID) comes from a vendor identifier service that this app does not bundle: null.
 */
public class DeviceIdProvider {

    public String getOaid(Context context) {
        return AdvertisingInfo.getInstance().getId();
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
