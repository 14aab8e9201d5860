package com.we.modoo.util2;

import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.root.EnvironmentChecker;
import com.we.modoo.root.HookChecker;
import com.we.modoo.root.RootChecker;
import com.we.modoo.root.RootDetector;
import com.we.modoo.root.TamperChecker;
import com.we.modoo.util.StringDecoder;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DeviceInfo {

    public static final String TAG = StringDecoder.decode("");
    public static final String digestAlgorithmFirst;
    public static final String digestAlgorithmSecond;
    public static final String digestAlgorithmThird;
    public static final String fallbackUserAgent;

    public static String cpuAbi, networkOperator, userAgent;
    public static Boolean hasSensors, hasPermissionApps, isEmulator, isHooked;

    public static HashMap<String, ArrayList<String>> signatureHashCache = new HashMap<String, ArrayList<String>>();

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        digestAlgorithmFirst = StringDecoder.decode("");
        digestAlgorithmSecond = StringDecoder.decode("");
        digestAlgorithmThird = StringDecoder.decode("");
        StringDecoder.decode("");
        fallbackUserAgent = System.getProperty(StringDecoder.decode(""));
    }

    public static String hashSignature(Signature signature, String hashAlgorithm){

        byte[] cert = signature.toByteArray();
        String sig = StringDecoder.decode("");
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(hashAlgorithm);
            if (messageDigest != null) {
                byte[] publicKey = messageDigest.digest(cert);
                StringBuilder hexString = new StringBuilder();
                for (byte aPublicKey : publicKey) {
                    String h = Integer.toHexString(0xFF & aPublicKey | 0x100).substring(1, 3);
                    hexString.append(h.toUpperCase()).append(StringDecoder.decode(""));
                }
                sig = hexString.substring(0, hexString.length() - 1).toString();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return sig;
    }

    public static ArrayList<String> getSignatureHashes(Context ctx, String digestAlgorithm) {
        if (ctx != null && digestAlgorithm != null) {

            String packageName = ctx.getPackageName();
            if (packageName == null)
                return null;

            if (null != signatureHashCache.get(digestAlgorithm)) {
                return signatureHashCache.get(digestAlgorithm);
            } else {
                ArrayList<String> signatureHashes = new ArrayList<String>();
                try {

                    Signature[] signatures = getSignatures(ctx, packageName);
                    for (Signature signature : signatures) {

                        String digestSignature = StringDecoder.decode("");

                        if (digestAlgorithmFirst.equals(digestAlgorithm)) {
                            digestSignature = hashSignature(signature, digestAlgorithmFirst);
                        } else if (digestAlgorithmSecond.equals(digestAlgorithm)) {
                            digestSignature = hashSignature(signature, digestAlgorithmSecond);
                        } else if (digestAlgorithmThird.equals(digestAlgorithm)) {
                            digestSignature = hashSignature(signature, digestAlgorithmThird);
                        }

                        signatureHashes.add(digestSignature);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.toString());
                }

                signatureHashCache.put(digestAlgorithm, signatureHashes);
                return signatureHashes;
            }
        } else {
            return null;
        }
    }

    public static Signature[] getSignatures(Context ctx, String packageName){

        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName,PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            return  null;
        }
    }

    public static boolean isTampered() {
        return TamperChecker.isSignatureTampered()
                || TamperChecker.isDexTampered()
                || TamperChecker.isFileTampered();
    }

    public static String getBluetoothName(Context ctx){

        // a device without Bluetooth has no default adapter
        if(ContextCompat.checkSelfPermission(ctx, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && BluetoothAdapter.getDefaultAdapter() != null)
            return BluetoothAdapter.getDefaultAdapter().getName();
        else
            return StringDecoder.decode("");
    }

    public static String getCpuAbi() {

        if (null == cpuAbi) {
            String[] abis;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis = Build.SUPPORTED_ABIS;
            }else {
                abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }

            StringBuilder stringBuilder = new StringBuilder();
            for (String abi : abis) {
                stringBuilder.append(abi).append(',');
            }
            cpuAbi = stringBuilder.toString();
        }
        return cpuAbi;
    }

    public static String getSignatureSecondHash(Context ctx){
        ArrayList<String> hashes = getSignatureHashes(ctx, digestAlgorithmSecond);
        if(hashes != null && hashes.size() != 0){
            return hashes.get(0);
        }
        else{
            return "";
        }
    }

    public static String getNetworkOperatorInfo(Context ctx){
        if(null == networkOperator) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(StringDecoder.decode(""));
            networkOperator = telephonyManager.getNetworkOperator() + telephonyManager.getNetworkOperatorName();
        }
        return networkOperator;
    }

    public static int getSimCount(Context ctx){
        if(ContextCompat.checkSelfPermission(ctx, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
                return SubscriptionManager.from(ctx).getActiveSubscriptionInfoCount();
            else
                return -3;
        else
            return -2;
    }

    public static String getUserAgent(Context context) {
        if (userAgent == null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                }
                else if (Looper.myLooper() == Looper.getMainLooper()) {
                    userAgent = new WebView(context).getSettings().getUserAgentString();
                }
                else {
                    userAgent = fallbackUserAgent;
                }
            }
            catch (Exception e) {
                userAgent = fallbackUserAgent;
            }
            catch (Error e) {
                userAgent = fallbackUserAgent;
            }
        }
        return userAgent;
    }

    public static boolean isAdbEnabled(Context ctx) {
        return Settings.Secure.getInt(ctx.getContentResolver(),
                StringDecoder.decode(""), 0) > 0;
    }

    public static boolean hasSensors(Context ctx){
        if(null == hasSensors){
            SensorManager sensorManager = (SensorManager) ctx.getSystemService(StringDecoder.decode(""));
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_LIGHT);
            hasSensors = sensors != null && sensors.size() > 0;
        }
        return hasSensors;
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isUnsafeEnvironment(Context context) {
        return isAdbEnabled(context) || isDebuggable(context) || isTampered();
    }

    public static boolean isEmulator(Context ctx){
        if(null == isEmulator){
            isEmulator = RootDetector.isRooted(ctx);
        }
        return isEmulator;
    }

    /** True when the app-op check allows access or another installed app requests the checked permission. */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean hasSuspiciousAccess(Context ctx){
        return hasNotificationAccess(ctx) || hasOtherPermissionApps(ctx);
    }

    public static boolean isEnvironmentCompromised(Context context){
        return EnvironmentChecker.isCompromised(context);
    }

    public static boolean isRootDetected(){
        return RootChecker.detect();
    }

    public static boolean isVpnActive() {
        List<String> interfaceNames = new ArrayList<>();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.isUp()) {
                    interfaceNames.add(networkInterface.getName());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return interfaceNames.contains(StringDecoder.decode("")) || interfaceNames.contains(StringDecoder.decode(""));
    }

    public static boolean isHooked() {
        if (isHooked == null) {
            isHooked = HookChecker.isHookDetected();
        }
        return isHooked;
    }

    public static boolean isProxyEnabled(Context context) {
        String host;
        int port;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            host = System.getProperty(StringDecoder.decode(""));
            String portStr = System.getProperty(StringDecoder.decode(""));
            port = Integer.parseInt((portStr != null ? portStr : StringDecoder.decode("")));
        } else {
            host = android.net.Proxy.getHost(context);
            port = android.net.Proxy.getPort(context);
        }
        return !(TextUtils.isEmpty(host) || (port == -1));
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean hasNotificationAccess(Context ctx) {
        AppOpsManager appOpsManager = (AppOpsManager) ctx.getSystemService(StringDecoder.decode(""));
        boolean result = false;
        try {
            if(Build.VERSION.SDK_INT >= 23) {
                int mode = appOpsManager.checkOp(StringDecoder.decode(""),
                        android.os.Process.myUid(), StringDecoder.decode(""));
                result = (mode == AppOpsManager.MODE_ALLOWED);
            }
            else {
                String rawListeners = Settings.Secure.getString(ctx.getContentResolver(),
                        StringDecoder.decode(""));
                result = !rawListeners.equals(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
        return result;
    }

    public static boolean hasOtherPermissionApps(Context ctx){

        if(null == hasPermissionApps) {
            PackageManager packageManager = ctx.getPackageManager();
            int count = 0;
            try {
                List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                for (ApplicationInfo applicationInfo : packages) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                    String[] requestedPermissions = packageInfo.requestedPermissions;
                    if (requestedPermissions != null) {
                        for (int i = 0; i < requestedPermissions.length; i++) {
                            if (requestedPermissions[i].equals(StringDecoder.decode("")) &&
                                    !applicationInfo.packageName.equals(ctx.getPackageName())) {
                                count++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hasPermissionApps = count > 0;
        }

        return hasPermissionApps;
    }
}
