package com.we.modoo.util2;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.we.modoo.util.StringDecoder;

/**
 * Abstract Class used to allow access to either the Settings.Secure or Settings.System classes
 * depending on the version of the Android platform running the code.
 */
public abstract class SettingsReader {
    public static Context context;
    public static SettingsReader create(Context c) {
        SettingsReader.context = c;
        if(Build.VERSION.SDK_INT < 3) {
            return new SystemSettingsReader();
        }else {
            return new SecureSettingsReader();
        }
    }
    abstract public String getSettingValue();

    public static class SystemSettingsReader extends SettingsReader  {

        @Override
        public String getSettingValue() {
            return Settings.System.getString(context.getContentResolver(), StringDecoder.decode(""));
        }
    }
    public static class SecureSettingsReader extends SettingsReader {
        @Override
        public String getSettingValue() {
            return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
        }
    }

}
