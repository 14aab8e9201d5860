/*
 * Reads the active network from ConnectivityManager and reduces it to a connected flag or a
 * numeric class code: 2 for Wi-Fi, 4 to 7 for mobile generations, and 0 otherwise. Mobile networks
 * are classified first by their telephony subtype constant, then by comparing the subtype name
 * with three decoded names. Failures in the manager lookups are caught, so a missing service or
 * failing call gives null or 0 instead of a throw.
 */
package com.we.modoo.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.we.modoo.util.StringDecoder;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // A network that exists but is still connecting, or is disconnected, counts as not
        // connected.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * 获取网络类型
     * @return 0 未知网络 2 WiFi 4 2g 5 3g 6 4g 7 5g
     */
    public static int getNetworkType(Context context) {
        int iNetType = 0;
        try {
                ConnectivityManager connMan = (ConnectivityManager)context.getSystemService(StringDecoder.decode(""));
                NetworkInfo networkInfo = connMan.getActiveNetworkInfo();
                // Only a connected network is classified; no active network, or one that is not
                // connected, leaves the code at 0.
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        iNetType = 2;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        String strSubType = networkInfo.getSubtypeName();
                        int iNetworkType = networkInfo.getSubtype();
                        switch (iNetworkType) {
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                iNetType = 4;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                iNetType = 5;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                            // Subtype 19 is matched by its raw value alongside LTE and IWLAN, so
                            // it also maps to 6.
                            case 19: // LTE_CA (hidden constant)
                                iNetType = 6;
                                break;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                iNetType = 7;
                                break;
                            default:
                                // An unlisted subtype counts as 5 only when its name matches one
                                // of the three decoded names, ignoring case. Any other name leaves
                                // 0; for example, an unknown subtype reporting an unrelated name
                                // stays 0.
                                if (strSubType.equalsIgnoreCase(StringDecoder.decode("")) ||
                                        strSubType.equalsIgnoreCase(StringDecoder.decode("")) ||
                                        strSubType.equalsIgnoreCase(StringDecoder.decode(""))) {
                                    iNetType = 5;
                                }
                                break ;
                        }
                    }
                }
        } catch (Exception | Error e) {
            // A null manager, or a null subtype name in the fallback, throws NullPointerException;
            // it is caught here and the method returns the code set so far, usually 0.
            e.printStackTrace();
        }

        return iNetType;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo activeNetworkInfo = null;
        try {
            ConnectivityManager connMan = (ConnectivityManager)context.getSystemService(StringDecoder.decode(""));
            activeNetworkInfo = connMan.getActiveNetworkInfo();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return activeNetworkInfo;
    }
}
