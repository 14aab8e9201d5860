/*
 * Static helpers that gather device and app facts: Bluetooth name, SIM count and operator, VPN and
 * proxy state, debug and root checks, sensors, signature digests, CPU ABIs and the Android ID.
 * Many results are memoized in static fields on first call and are not reset anywhere in this
 * class, so they hold for the life of the process. The caches are plain static fields without
 * synchronization.
 */
package com.we.modoo.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.we.modoo.util.StringDecoder;
import com.we.modoo.detection.DebugDetector;
import com.we.modoo.detection.ProcessUtils;
import com.we.modoo.detection.RootCommands;
import com.we.modoo.root.RootDetector;
import com.we.modoo.detection.VirtualChecker;
import com.we.modoo.config.LogContext;

public final class DeviceInfo {
    public static final String TAG = StringDecoder.decode("");
    public static String androidId = null;
    public static String cachedAbiList = null;
    public static final String SIGNATURE_ALGORITHM1 = StringDecoder.decode("");
    public static final String SIGNATURE_ALGORITHM2 = StringDecoder.decode("");
    public static final String SIGNATURE_ALGORITHM3 = StringDecoder.decode("");
    /**
     * Digest lists keyed by algorithm name, filled by getSignatureDigests and never evicted.
     */
    public static HashMap<String, ArrayList<String>> signatureMap = new HashMap<>();
    /**
     * These Boolean caches stay null until the first computation, so null means not yet checked
     * rather than false.
     */
    public static Boolean cachedVirtualCheck = null;
    public static Boolean cachedHookCheck = null;
    public static Boolean cachedLightSensor = null;
    public static Boolean cachedOtherPermissionApps = null;
    public static String cachedOperatorInfo = null;
    /**
     * Zero means not cached, because getFirstInstallTime only reuses positive values.
     */
    public static long cachedInstallTime = 0;

    public DeviceInfo() {
    }

    /**
     * Returns a decoded default when the decoded permission is not granted or there is no default
     * adapter; otherwise it returns the adapter's name.
     */
    @SuppressLint("MissingPermission")
    public static String getBluetoothName(Context context) {
        // a device without Bluetooth has no default adapter
        return ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED
                || BluetoothAdapter.getDefaultAdapter() == null ? StringDecoder.decode("") : BluetoothAdapter.getDefaultAdapter().getName();
    }

    /**
     * @return count of active SIMs, -2 without permission, -3 below API 22
     */
    public static int getSimCount(final Context context) {
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(""))
                != PackageManager.PERMISSION_GRANTED) {
            return -2;
        }
        if (Build.VERSION.SDK_INT >= 22)/*Build.VERSION_CODES.LOLLIPOP_MR1*/ {
            return SubscriptionManager.from(context).getActiveSubscriptionInfoCount();
        } else {
            return -3;
        }
    }

    /**
     * Computed once per process as the operator code followed by the operator name, so later SIM
     * or network changes are not seen.
     */
    public static String getSimOperator(final Context context) {
        if (cachedOperatorInfo == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            cachedOperatorInfo = telephonyManager.getNetworkOperator() + telephonyManager.getNetworkOperatorName();
        }
        return cachedOperatorInfo;
    }


    /**
     * Collects the names of every interface that is up and returns true if either of two decoded
     * names is among them. If enumeration throws, the names gathered so far are still checked.
     */
    public static boolean isVpnActive() {
        ArrayList<String> interfaceNameList = new ArrayList<>();
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.isUp()) interfaceNameList.add(intf.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interfaceNameList.contains(StringDecoder.decode("")) ||
                interfaceNameList.contains(StringDecoder.decode(""));
    }

    /**
     * On API 14 and above, host and port come from system properties, with a decoded default port
     * string when none is set; earlier versions use the older Proxy API. A proxy counts as set
     * only with a non-empty host and a port other than -1.
     */
    public static boolean isProxySet(Context context) {
        String host;
        int port;
        if (Build.VERSION.SDK_INT >= 14/*Build.VERSION_CODES.ICE_CREAM_SANDWICH*/) {
            host = System.getProperty(StringDecoder.decode(""));
            String portStr = System.getProperty(StringDecoder.decode(""));
            if(portStr == null) portStr = StringDecoder.decode("");
            port = Integer.parseInt(portStr);
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }
        return !TextUtils.isEmpty(host) && port != -1;
    }

    /**
     * Checks a secure setting, the debuggable flag of the app and the debug detectors.
     */
    public static boolean isDeveloperModeOn(Context context) {
        // The checks short-circuit left to right, so the detector probes run only when both the
        // setting and the debuggable flag are off.
        return Settings.Secure.getInt(context.getContentResolver(),
                StringDecoder.decode(""), 0) > 0 ||
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ||
                DebugDetector.hasTracerPid() || DebugDetector.isDebuggerAttached() ||
                DebugDetector.hasHookedMaps();
    }

    public static boolean isRiskyBuild() {
        return RootCommands.isAvailable();
    }

    /**
     * The result is exactly RootDetector.isRooted for the given context.
     */
    public static boolean isAdbEnabled(Context context) {
        return RootDetector.isRooted(context);
    }

    /**
     * Checks an app-op for this process on API 23+, otherwise compares a secure setting.
     * Returns false on any exception.
     */
    @RequiresApi(api = 19)
    public static boolean isAppOpsAllowed(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
        boolean allow;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // checkOp is given a decoded op name, this process's uid and a decoded package
                // name; only MODE_ALLOWED counts as allowed.
                allow = appOpsManager.checkOp(StringDecoder.decode(""),
                        android.os.Process.myUid(), StringDecoder.decode("")) == AppOpsManager.MODE_ALLOWED;
            } else {
                // If the setting is missing, the equals call throws; the catch below turns that
                // into false.
                allow = !Settings.Secure.getString(context.getContentResolver(),
                        StringDecoder.decode("")).equals(StringDecoder.decode(""));
            }
        } catch (Exception | Error e) {
            allow = false;
        }
        return allow;
    }

    /**
     * Scans every installed app and counts those other than this package that request the decoded
     * permission, caching the result as a Boolean. Because the try wraps the whole loop, one
     * failing lookup ends the scan and only the apps counted before it decide the result.
     */
    public static boolean hasAppsWithPermission(Context context) {
        if (cachedOtherPermissionApps == null) {
            int cnt = 0;
            PackageManager pm = context.getPackageManager();
            try {
                List<ApplicationInfo> apps;
                apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                for (ApplicationInfo info : apps) {
                    String[] requestedPermissions = pm.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                    if (requestedPermissions == null) continue;
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i].equals(StringDecoder.decode("")) && !info.packageName.equals(context.getPackageName())) {
                            cnt++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cachedOtherPermissionApps = cnt > 0;
        }
        return cachedOtherPermissionApps;
    }

    /**
     * @return true if the app-op check passes or another installed app requests the checked permission.
     */
    @RequiresApi(api = 19)
    public static boolean hasShadyLocation(Context context) {
        return isAppOpsAllowed(context) || hasAppsWithPermission(context);
    }

    /**
     * Computed once through VirtualChecker; later calls return the cached value without
     * re-checking.
     */
    public static boolean isVirtualDevice(Context context) {
        if (cachedVirtualCheck == null) {
            cachedVirtualCheck = VirtualChecker.isVirtual(context);
        }
        return cachedVirtualCheck;
    }

    public static boolean isHooked() {
        if (cachedHookCheck == null) {
            cachedHookCheck = ProcessUtils.hasSuspiciousMounts();
        }
        return cachedHookCheck;
    }

    /**
     * True when at least one light sensor is listed; cached for the process.
     */
    public static boolean hasLightSensor(Context context) {
        if (cachedLightSensor == null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(StringDecoder.decode(""));
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_LIGHT);
            if (sensorList != null && sensorList.size() > 0) {
                cachedLightSensor = true;
            } else {
                cachedLightSensor = false;
            }
        }

        return cachedLightSensor;
    }


    /**
     * Digests the signature bytes, writes each byte as two upper-case hex digits plus a separator,
     * then drops the final character of the built string. On any failure the decoded default is
     * returned.
     */
    public static String getSignature(Signature sig, String signatureAlgorithm) {
        byte[] sigBytes = sig.toByteArray();
        String digitalResult = StringDecoder.decode("");

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(signatureAlgorithm);
            if (messageDigest != null) {
                byte[] digestByte = messageDigest.digest(sigBytes);
                StringBuilder hexString = new StringBuilder();
                // Adding 0x100 forces three hex digits, so substring(1, 3) keeps a leading zero:
                // byte 0x0A gives 0x10A, "10a", "0a", then "0A"; byte -1 gives 0x1FF and "FF".
                for (byte aDigestByte : digestByte) {
                    // two upper-case hex digits per byte, followed by a separator
                    hexString.append(Integer.toHexString(0x0100 + (aDigestByte & 0x00FF)).substring(1, 3).toUpperCase()).append(StringDecoder.decode(""));

                }

                digitalResult = hexString.substring(0, hexString.length() - 1).toString();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return digitalResult;
    }

    /**
     * Returns null when the package lookup throws, for example for an unknown package name.
     */
    public static Signature[] getSig(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Querying the first install time of the app, caches the result.
     */
    public static long getFirstInstallTime(Context context) {
        // Zero is returned for a null context, a missing manager or package info, or any
        // exception. Because only positive values are cached, a zero result is looked up again on
        // the next call.
        if (context == null) {
            return 0;
        }
        try {
            if (cachedInstallTime > 0) {
                return cachedInstallTime;
            }
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return 0;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_GIDS);
            if (packageInfo == null) {
                return 0;
            }
            cachedInstallTime = packageInfo.firstInstallTime;
            return cachedInstallTime;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns the digests of the app's signatures for the given algorithm, cached per algorithm.
     */
    public static ArrayList<String> getSignatureDigests(Context context, String algorithm) {
        // Null inputs return null without caching. An algorithm other than the three constants
        // yields one decoded default entry per signature. Any exception, including one from a null
        // signature array, stops the loop, and the partial, possibly empty, list is still cached
        // for that algorithm.
        String packageName;

        if (context == null) {
            return null;
        }

        packageName = context.getPackageName();

        if (algorithm == null) {
            return null;
        }

        if (packageName == null) {
            return null;
        }

        if (signatureMap.get(algorithm) != null) {
            return signatureMap.get(algorithm);
        }

        ArrayList<String> signatureResult = new ArrayList<String>();
        try {
            Signature[] signs = getSig(context, packageName);

            for (Signature sign : signs) {
                String newSign = StringDecoder.decode("");
                if (SIGNATURE_ALGORITHM1.equals(algorithm)) {
                    newSign = getSignature(sign, SIGNATURE_ALGORITHM1);
                } else if (SIGNATURE_ALGORITHM2.equals(algorithm)) {
                    newSign = getSignature(sign, SIGNATURE_ALGORITHM2);
                } else if (SIGNATURE_ALGORITHM3.equals(algorithm)) {
                    newSign = getSignature(sign, SIGNATURE_ALGORITHM3);
                }
                signatureResult.add(newSign);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        signatureMap.put(algorithm, signatureResult);

        return signatureResult;
    }

    /**
     * Uses SIGNATURE_ALGORITHM2 and takes the first signature's digest, or an empty string when
     * there is none.
     */
    public static String getSignatureDigest(Context context) {
        ArrayList<String> signatures = getSignatureDigests(context, SIGNATURE_ALGORITHM2);
        return signatures == null || signatures.size() == 0 ? "" : signatures.get(0);
    }

    public static String getCpuAbis() {
        // Joins the supported ABIs, each followed by a comma, so arm64-v8a and armeabi-v7a give
        // "arm64-v8a,armeabi-v7a,". Before API 21 the two legacy fields are used.
        if (cachedAbiList == null) {
            String[] supportedAbis;
            if (Build.VERSION.SDK_INT >= 21/*Build.VERSION_CODES.LOLLIPOP*/) {
                supportedAbis = Build.SUPPORTED_ABIS;
            } else {
                supportedAbis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }
            StringBuilder builder = new StringBuilder();
            for (String abi : supportedAbis) {
                builder.append(abi).append(',');
            }
            cachedAbiList = builder.toString();
        }
        return cachedAbiList;
    }

    public static String getAndroidId(LogContext logContext, Context context) {
        // Reads a decoded key from Settings.System and logs each read. A null or empty value is
        // not treated as cached, so it is fetched again on the next call.
        if(TextUtils.isEmpty(androidId)) {
            androidId = Settings.System.getString(context.getContentResolver(), StringDecoder.decode(""));
            ErrorLogger.of(logContext).log(TAG, StringDecoder.decode("") + androidId);
        }
        return androidId;
    }
}
