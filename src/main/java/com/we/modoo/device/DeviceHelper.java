package com.we.modoo.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.WelsaLinAds;

/** The device values that the house ads put into their URLs. */
public class DeviceHelper {

    /** The SDK's id of this device, or "" before the SDK is started. */
    public static String getDeviceId() {
        String id = WelsaLinAds.getDefault().getUid();
        return id != null ? id : "";
    }

    public static class LocationHelper {

        /** The newest last known location of the enabled providers, when the app may read it; else null. */
        @Nullable
        public static Location getLocation(Context context) {
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }
    }
}
