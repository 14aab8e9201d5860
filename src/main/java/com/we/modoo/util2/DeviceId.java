package com.we.modoo.util2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import com.we.modoo.util.StringDecoder;

public class DeviceId {

    public static String cachedId;

    public static String getMacFromInterfaces() {
        String mac = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iface = interfaces.nextElement();
                if (StringDecoder.decode("").equals(iface.getName())
                        || StringDecoder.decode("").equals(iface.getName())) {
                    byte[] addr = iface.getHardwareAddress();
                    if (addr == null || addr.length == 0) {
                        return mac;
                    } else {
                        StringBuilder buf = new StringBuilder();
                        for (int i = 0; i < addr.length; i++) {
                            buf.append(String.format(StringDecoder.decode(""), addr[i]));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString().toLowerCase(Locale.getDefault());
                    }
                }
            }
        } catch (Exception e) {
        }
        return mac;
    }

    public synchronized static String getDeviceId(Context context) {
        if (cachedId != null) {
            return cachedId;
        }
        String macAddress = "";
        if (context == null) {
            cachedId = macAddress;
            return macAddress;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0以前
            macAddress = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) { // 6.0
            macAddress = getMacFromInterfaces();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacFromShell();
            }
        } else { // 7.0及以上
            macAddress = getMacFromInterfaces();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getWifiMacAddress(context);
            }
        }
        if (macAddress == null) {
            macAddress = "";
        }
        cachedId = macAddress;
        return macAddress;
    }

    public static String readFirstLine(String filePath) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String firstLine = null;
        try {
            fileReader = new FileReader(filePath);
            bufferedReader = new BufferedReader(new FileReader(filePath), 1024);
            firstLine = bufferedReader.readLine();
        } catch (Exception e) {
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e) {
            }
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
            }
        }
        return firstLine;
    }

    public static String getMacFromShell() {
        String result;
        try {
            String firstPath = StringDecoder.decode("");
            String secondPath = StringDecoder.decode("");
            String thirdPath = StringDecoder.decode("");
            String[] filePaths = {firstPath, secondPath, thirdPath};
            for (int i = 0; i < filePaths.length; i++) {
                result = readFirstLine(filePaths[i]);
                if (result != null) {
                    return result;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
}
