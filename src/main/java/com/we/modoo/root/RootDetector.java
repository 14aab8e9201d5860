/*
 * Decides whether the device should be treated as rooted by layering several independent signals,
 * returning true at the first one that fires. RootDetector.isRooted first runs hasSuspiciousBuild,
 * which also consults a value fetched by reflection. It then computes a cached score from Build
 * properties and a file on external storage. Only if both stay below their thresholds does it hand
 * off to the shared RootChecker. RootChecker runs its own staged checks: build strings, file paths
 * and contents, command output and reflected values, then installed packages.
 */
package com.we.modoo.root;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 디바이스가 루팅되어있는 상태인지 확인함
 */
public class RootDetector {

    public static final String TAG = "";
    /**
     * Cached result of the scoring pass in isRooted, where -1 means it has not run yet. It is
     * static, so once set it is reused for the life of the process and later Build or file changes
     * are not re-scored.
     */
    public static int sRootCheckScore = -1;

    /**
     * Loads a class by name through the context's class loader and calls its one-argument String
     * method with key. The class object is passed as the invoke receiver, which Java ignores for a
     * static method. Any failure returns null, so callers cannot tell an absent value from a
     * failed lookup: a missing class or method, an invocation error, or a non-String result.
     */
    public static String lookupValue(Context context, String key) {
        try {
            ClassLoader procClassLoader = context.getClassLoader();
            Class<?> loadedClass = procClassLoader.loadClass(StringDecoder.decode(""));

            Method getter = loadedClass.getMethod(StringDecoder.decode(""), String.class);
            String returnValue = (String) getter.invoke(loadedClass, key);

            return returnValue;
        } catch (Exception ex) {
            LogUtil.e(TAG, StringDecoder.decode(""));
            return null;
        }
    }

    /**
     * Writes the getDeviceInfo summary at debug level; isRooted calls this on every run that gets
     * past hasSuspiciousBuild.
     */
    public static void logDeviceInfo() {
        LogUtil.d(TAG, getDeviceInfo());
    }

    /**
     * Three stages run in order and stop at the first true: hasSuspiciousBuild, then the cached
     * score, then RootChecker.isRooted. When the first stage fires, the score is never computed
     * and nothing is logged.
     */
    public static boolean isRooted(Context context) {
        if (hasSuspiciousBuild(context)) return true;
        // The score is computed once and cached for later calls
        if (sRootCheckScore < 0) {
            // The score is reset to zero before matching, so the negative sentinel stops this
            // block from running again even if a later step throws.
            sRootCheckScore = 0;
            String product = Build.PRODUCT;
            // Each Build property group below adds at most 1 however many of its patterns match,
            // so the seven groups add up to at most 7.
            if (product.contains(StringDecoder.decode("")) || product.contains(StringDecoder.decode(""))
                    || product.contains(StringDecoder.decode("")) || product.contains(StringDecoder.decode(""))
                    || product.contains(StringDecoder.decode("")) || product.contains(StringDecoder.decode(""))
                    || product.contains(StringDecoder.decode("")) || product.contains(StringDecoder.decode(""))
                    || product.contains(StringDecoder.decode("")) || product.contains(StringDecoder.decode(""))) sRootCheckScore += 1;
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.equals(StringDecoder.decode("")) || manufacturer.equals(StringDecoder.decode("")) || manufacturer.contains(StringDecoder.decode("")) || manufacturer.contains(StringDecoder.decode("")) || manufacturer.contains(StringDecoder.decode("")) || manufacturer.contains(StringDecoder.decode("")))
                sRootCheckScore += 1;
            String brand = Build.BRAND;
            if (brand.equals(StringDecoder.decode("")) || brand.equals(StringDecoder.decode("")) || brand.equals(StringDecoder.decode("")) || brand.contains(StringDecoder.decode(""))) sRootCheckScore += 1;
            String device = Build.DEVICE;
            if (device.contains(StringDecoder.decode("")) || device.contains(StringDecoder.decode(""))
                    || device.contains(StringDecoder.decode("")) || device.contains(StringDecoder.decode(""))
                    || device.contains(StringDecoder.decode("")) || device.contains(StringDecoder.decode(""))
                    || device.contains(StringDecoder.decode("")) || device.contains(StringDecoder.decode(""))
                    || device.contains(StringDecoder.decode("")))
                sRootCheckScore += 1;
            String model = Build.MODEL;
            if (model.equals(StringDecoder.decode("")) || model.contains(StringDecoder.decode("")) || model.equals(StringDecoder.decode("")) || model.contains(StringDecoder.decode("")) || model.contains(StringDecoder.decode("")) || model.contains(StringDecoder.decode("")) || model.equals(StringDecoder.decode("")) || model.equals(StringDecoder.decode("")))
                sRootCheckScore += 1;
            String hardware = Build.HARDWARE;
            if (hardware.equals(StringDecoder.decode("")) || hardware.equals(StringDecoder.decode("")) || hardware.contains(StringDecoder.decode("")) || hardware.contains(StringDecoder.decode("")))
                sRootCheckScore += 1;
            String fingerprint = Build.FINGERPRINT;
            if (fingerprint.contains(StringDecoder.decode("")) || fingerprint.contains(StringDecoder.decode("")) || fingerprint.contains(StringDecoder.decode("")) || fingerprint.contains(StringDecoder.decode("")) || fingerprint.contains(StringDecoder.decode("")) || fingerprint.contains(StringDecoder.decode("")) || fingerprint.contains(StringDecoder.decode("")) || fingerprint.contains(StringDecoder.decode("")))
                sRootCheckScore += 1;
            // The file lookup is wrapped because reading external storage can throw; any failure
            // is logged and leaves the score as it was.
            try {
                // A file found here outweighs all the build checks above
                if ((new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + StringDecoder.decode("") + File.separatorChar + StringDecoder.decode(""))).exists())
                    sRootCheckScore += 10;
            } catch (Exception e) {
                LogUtil.e(TAG, StringDecoder.decode(""));
            }
        }
        logDeviceInfo();
        // The threshold needs four build groups, or the file. For example, matching product,
        // brand, model and fingerprint gives 4 and returns true, while three groups give 3 and
        // fall through to RootChecker.
        if (sRootCheckScore > 3) return true;

        // The same singleton is reconfigured on every call, so debug logging is turned off and app
        // checking turned on here whatever a caller set before.
        RootChecker checker = RootChecker.getInstance(context);
        checker.setDebug(false);
        checker.setCheckApps(true);

        return checker.isRooted();
    }

    public static String getTag(){
        return TAG;
    }

    /**
     * Returns true if the reflected value matches, or if any pattern in any Build group matches.
     * The nested negated conditions reach the single return false only when every group misses.
     * The brand check returns true on its own line instead of nesting.
     */
    public static boolean hasSuspiciousBuild(Context context){
        if(hasFlaggedValue(context)) return true;
        String product = Build.PRODUCT;
        if (!(product.contains(StringDecoder.decode("")) || product.contains(StringDecoder.decode(""))
                || product.contains(StringDecoder.decode("")) || product.contains(StringDecoder.decode(""))
                || product.contains(StringDecoder.decode("")) || product.contains(StringDecoder.decode(""))
                || product.contains(StringDecoder.decode("")) || product.contains(StringDecoder.decode("")))) {
            String manufacturer = Build.MANUFACTURER;
            if (!(manufacturer.equals(StringDecoder.decode("")) ||
                    manufacturer.contains(StringDecoder.decode("")) ||
                    manufacturer.contains(StringDecoder.decode("")) ||
                    manufacturer.contains(StringDecoder.decode("")))) {
                // Unlike the other groups, brand is tested with a direct early return, so it takes
                // effect only after product and manufacturer have both missed.
                if ((Build.BRAND.contains(StringDecoder.decode("")))) return true;
                String device = Build.DEVICE;
                if (!(device.contains(StringDecoder.decode("")) || device.contains(StringDecoder.decode("")) ||
                        device.contains(StringDecoder.decode("")) || device.contains(StringDecoder.decode("")) ||
                        device.contains(StringDecoder.decode("")))) {
                    String model = Build.MODEL;
                    if (!(model.contains(StringDecoder.decode("")) || model.equals(StringDecoder.decode("")) ||
                            model.contains(StringDecoder.decode("")) || model.contains(StringDecoder.decode("")) ||
                            model.contains(StringDecoder.decode("")) ||
                            model.equals(StringDecoder.decode("")) ||
                            model.equals(StringDecoder.decode("")))) {
                        String hardware = Build.HARDWARE;
                        if (!(hardware.equals(StringDecoder.decode("")) ||
                                hardware.contains(StringDecoder.decode("")) || hardware.contains(StringDecoder.decode("")))) {
                            String fingerprint = Build.FINGERPRINT;
                            if (!(fingerprint.contains(StringDecoder.decode("")) ||
                                    fingerprint.contains(StringDecoder.decode("")) ||
                                    fingerprint.contains(StringDecoder.decode("")) || fingerprint.contains(StringDecoder.decode("")) ||
                                    fingerprint.contains(StringDecoder.decode("")) || fingerprint.contains(StringDecoder.decode("")) ||
                                    fingerprint.contains(StringDecoder.decode("")))) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds one line of prefixed Build values, with TAGS last followed by a newline. It is only
     * read, never parsed.
     */
    public static String getDeviceInfo() {
        String device_info = StringDecoder.decode("") + Build.PRODUCT;
        device_info += StringDecoder.decode("") + Build.MANUFACTURER;
        device_info += StringDecoder.decode("") + Build.BRAND;
        device_info += StringDecoder.decode("") + Build.DEVICE;
        device_info += StringDecoder.decode("") + Build.MODEL;
        device_info += StringDecoder.decode("") + Build.HARDWARE;
        device_info += StringDecoder.decode("") + Build.FINGERPRINT;
        device_info += StringDecoder.decode("") + Build.TAGS + "\n";

        return device_info;
    }

    /**
     * The value is logged before comparison, including null when the reflective lookup failed.
     * Calling equals on the decoded constant means a null value simply yields false.
     */
    public static boolean hasFlaggedValue(Context context) {
        String value = lookupValue(context, StringDecoder.decode(""));
        LogUtil.d(TAG, StringDecoder.decode("") + value);
        return StringDecoder.decode("").equals(value);
    }

    /**
     * Holds the path, marker, command and value tables as static constants, with per-instance
     * flags and a package list. isRooted drives the checks in a fixed order.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static class RootChecker {

        /**
         * Set once by getInstance and holding only the application context. That is why keeping it
         * in a static field does not retain an activity.
         */
        @SuppressLint("StaticFieldLeak") public static RootChecker instance;

        /**
         * A substring that a command-output line must contain, together with one of three other
         * substrings, for checkCommandOutput to report a hit.
         */
        public static final String outputToken = StringDecoder.decode("");
        public static final String[] primaryPaths = {StringDecoder.decode(""),
                StringDecoder.decode("")};
        /**
         * Substrings searched for in the first bytes read by checkFileContent.
         */
        public static final String[] fileMarkers = {StringDecoder.decode("")};
        public static final String[] fallbackPaths = {
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        /**
         * Checked for existence only after checkValues has returned true, so a file here alone
         * never triggers detection.
         */
        public static final String[] gatedPaths = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        public static final String[] secondaryPaths = {
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        public static final String[] extraPaths = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        /**
         * An entry with a null expected value counts as a hit whenever its key resolves to any
         * value. An entry with a non-null value needs the resolved value to contain it.
         * checkValues needs 5 hits across these 15 entries.
         */
        public static final ValueCheck[] valueChecks = {
                new ValueCheck(StringDecoder.decode(""), null),
                new ValueCheck(StringDecoder.decode(""), null),
                new ValueCheck(StringDecoder.decode(""), null),
                new ValueCheck(StringDecoder.decode(""), null),
                new ValueCheck(StringDecoder.decode(""), null),
                new ValueCheck(StringDecoder.decode(""), StringDecoder.decode("")),
                new ValueCheck(StringDecoder.decode(""), StringDecoder.decode("")),
                new ValueCheck(StringDecoder.decode(""), StringDecoder.decode("")),
                new ValueCheck(StringDecoder.decode(""), null),
                new ValueCheck(StringDecoder.decode(""), null),
                new ValueCheck(StringDecoder.decode(""), StringDecoder.decode("")),
                new ValueCheck(StringDecoder.decode(""), StringDecoder.decode("")),
                new ValueCheck(StringDecoder.decode(""), StringDecoder.decode("")),
                new ValueCheck(StringDecoder.decode(""), StringDecoder.decode("")),
                new ValueCheck(StringDecoder.decode(""), null),
        };

        /**
         * Package names tested by checkInstalledPackages; the constructor fills it with three
         * entries.
         */
        public List<String> packageNames = new ArrayList<String>();
        public Context context;
        public boolean debug = false;
        public boolean checkApps = true;

        /**
         * Keeps whatever context it is given; getInstance passes the application context.
         */
        public RootChecker(Context context) {
            this.context = context;
            packageNames.add(StringDecoder.decode(""));
            packageNames.add(StringDecoder.decode(""));
            packageNames.add(StringDecoder.decode(""));
        }

        /**
         * A null context is rejected even when an instance already exists. Only the first
         * successful call's context is stored, and later contexts are ignored. Creation is not
         * synchronized.
         */
        public static RootChecker getInstance(Context context) {
            if(null == context) throw new IllegalArgumentException(StringDecoder.decode(""));
            if(null == instance) instance = new RootChecker(context.getApplicationContext());
            return instance;
        }

        /**
         * Returns this so configuration calls can be chained.
         */
        public RootChecker setCheckApps(boolean checkApps) {
            this.checkApps = checkApps;
            return this;
        }

        public RootChecker setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Same reflective lookup as RootDetector.lookupValue, returning null on any failure;
         * checkValues calls it once per ValueCheck entry.
         */
        public final String readValue(Context context, String key) {
            try {
                ClassLoader procClassLoader = context.getClassLoader();
                Class<?> loadedClass = procClassLoader.loadClass(StringDecoder.decode(""));

                Method getter = loadedClass.getMethod(StringDecoder.decode(""), String.class);
                String returnValue = (String)getter.invoke(loadedClass, key);

                return returnValue;
            } catch (Exception ex) {
                LogUtil.e(getTag(), StringDecoder.decode(""));
                return null;
            }
        }

        /**
         * Messages are dropped unless debug is set, so all log calls in this class are silent
         * after RootDetector.isRooted sets debug to false.
         */
        public final void log(String message) {
            if(debug) {
                LogUtil.d(RootChecker.class.getName(), message);
            }
        }

        /**
         * Stages run from cheapest to most expensive: Build strings, then file and command probes,
         * then package manager queries. Each stage runs only if the previous one returned false.
         */
        public boolean isRooted() {
            // 1. Checking build
            boolean rooted = checkBuildFingerprint() || checkBuildBoard();
            log(StringDecoder.decode("") + rooted);

            // 2. Checking file
            if(!rooted) {
                rooted = checkFiles();
                log(StringDecoder.decode("") + rooted);
            }

            // 3. Checking an app
            if(!rooted) {
                rooted = checkInstalledPackages();
                log(StringDecoder.decode("") + rooted);
            }

            return rooted;
        }

        /**
         * Every condition in the first block is evaluated with |=, so none are skipped even after
         * a match. The early returns only stop the later brand and device pair and the final
         * product comparison. toLowerCase uses the default locale.
         */
        public final boolean checkBuildFingerprint() {
            boolean rooted = false;

            rooted |= Build.FINGERPRINT.startsWith(StringDecoder.decode(""));
            rooted |= Build.MODEL.contains(StringDecoder.decode(""));
            rooted |= Build.MODEL.toLowerCase().contains(StringDecoder.decode(""));
            rooted |= Build.MODEL.contains(StringDecoder.decode(""));
            rooted |= Build.MODEL.contains(StringDecoder.decode(""));
            rooted |= Build.MANUFACTURER.contains(StringDecoder.decode(""));
            rooted |= Build.HARDWARE.equals(StringDecoder.decode(""));
            rooted |= Build.HARDWARE.equals(StringDecoder.decode(""));
            rooted |= Build.PRODUCT.equals(StringDecoder.decode(""));
            rooted |= Build.PRODUCT.equals(StringDecoder.decode(""));
            rooted |= Build.PRODUCT.equals(StringDecoder.decode(""));
            rooted |= Build.PRODUCT.equals(StringDecoder.decode(""));
            rooted |= Build.BOARD.toLowerCase().contains(StringDecoder.decode(""));
            rooted |= Build.BOOTLOADER.toLowerCase().contains(StringDecoder.decode(""));
            rooted |= Build.HARDWARE.toLowerCase().contains(StringDecoder.decode(""));
            rooted |= Build.PRODUCT.toLowerCase().contains(StringDecoder.decode(""));
            rooted |= Build.SERIAL.toLowerCase().contains(StringDecoder.decode(""));
            if (rooted) return true;

            // Both prefixes must match together; either one alone adds nothing.
            rooted |= Build.BRAND.startsWith(StringDecoder.decode("")) && Build.DEVICE.startsWith(StringDecoder.decode(""));
            if (rooted) return true;

            rooted |= StringDecoder.decode("").equals(Build.PRODUCT);
            return rooted;
        }

        /**
         * The probes short-circuit left to right, so a hit on an early path list skips the file
         * reads and the external command. The last term evaluates checkValues first, which gates
         * the gatedPaths existence check.
         */
        public final boolean checkFiles() {
            return anyPathExists(primaryPaths, StringDecoder.decode(""))
                    || anyPathExists(secondaryPaths, StringDecoder.decode(""))
                    || anyPathExists(extraPaths, StringDecoder.decode(""))
                    || checkFileContent()
                    || anyPathExists(fallbackPaths, StringDecoder.decode(""))
                    || checkCommandOutput()
                    || (checkValues() && anyPathExists(gatedPaths, StringDecoder.decode("")));
        }

        /**
         * Returns true at the first path that exists. name is used only in the log message.
         */
        public final boolean anyPathExists(String[] paths, String name) {
            for (String path : paths) {
                if (new File(path).exists()) {
                    log(StringDecoder.decode("") + name + StringDecoder.decode(""));
                    return true;
                }
            }
            return false;
        }

        /**
         * Each readable file gets a single read of at most 1024 bytes, so markers beyond that, or
         * beyond what one read returns, are not seen. If the read throws, the buffer keeps its
         * zeros and is still decoded and searched.
         */
        public final boolean checkFileContent() {
            File[] files = new File[]{new File(StringDecoder.decode("")), new File(StringDecoder.decode(""))};
            for(File file : files) {
                if(file.exists() && file.canRead()) {
                    byte[] data = new byte[1024];
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        fis.read(data);
                        fis.close();
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    // Decoded with the platform default charset over the whole 1024-byte buffer,
                    // including any unfilled trailing zeros.
                    String content = new String(data);
                    for (String marker : fileMarkers) {
                        if(content.contains(marker)) {
                            log(StringDecoder.decode(""));
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        public final boolean checkCommandOutput() {
            // Without the runtime permission named here, the command is never run and this probe
            // reports false.
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) { //동적 권한 체크
                return false;
            }

            String[] command = new String[]{StringDecoder.decode("")};
            StringBuilder sb = new StringBuilder();
            try {
                ProcessBuilder processBuilder = new ProcessBuilder(command);
                // Standard error is merged into standard output, so error text is also matched
                // against the patterns below.
                processBuilder.directory(new File(StringDecoder.decode("")));
                processBuilder.redirectErrorStream(true);
                Process process = processBuilder.start();
                InputStream in = process.getInputStream();
                byte[] buffer = new byte[1024];
                // Output is read until end of stream. If start or read throws, the error is logged
                // and whatever was collected so far is still checked.
                while (in.read(buffer) != -1) {
                    sb.append(new String(buffer));
                }
               in.close();
            } catch (Exception ex) {
                LogUtil.e(getTag(), StringDecoder.decode(""));
            }
            String output = sb.toString();
            log(StringDecoder.decode("") + output);
            if (!TextUtils.isEmpty(output)) {
                // Output is split on newlines and judged line by line. For example, a line
                // containing the second substring and outputToken matches, while the same
                // substring with outputToken on a different line does not.
                String[] outputs = output.split("\n");
                for(String out : outputs) {
                    if ((out.contains(StringDecoder.decode(""))
                            || out.contains(StringDecoder.decode(""))
                            || out.contains(StringDecoder.decode("")))
                            && out.contains(outputToken)) {
                        log(StringDecoder.decode(""));
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Counts entries whose reflected value is present, or contains the expected text. A null
         * value from a failed lookup never counts. For example, three present presence-only keys
         * plus two matching expected values give 5 and return true.
         */
        public final boolean checkValues() {
            int hit = 0;
            for (final ValueCheck check : valueChecks) {
                String val = readValue(context, check.key);
                if (check.expectedValue == null) {
                    if (val != null) {
                        hit++;
                    }
                } else if (val != null) {
                    if (val.contains(check.expectedValue)) {
                        hit++;
                    }
                }
            }
            if (hit >= 5) {
                log(StringDecoder.decode(""));
                return true;
            }
            return false;
        }

        /**
         * Returns false immediately when app checking is off or the list is empty. A package
         * counts only when it has a launch intent and that intent resolves to at least one
         * activity under MATCH_DEFAULT_ONLY, so a package without a launcher activity is not
         * reported.
         */
        public final boolean checkInstalledPackages() {
            if(!checkApps || packageNames.isEmpty()) return false;
            PackageManager pm = context.getPackageManager();
            for (String packageName : packageNames) {
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                if (intent != null
                        && !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        public final boolean checkBuildBoard() {
            final String value_board = Build.BOARD;
            final String value_brand = Build.BRAND;
            final String value_device = Build.DEVICE;
            final String value_hardware = Build.HARDWARE;
            final String value_model = Build.MODEL;
            final String value_product = Build.PRODUCT;
            // compareTo equal to zero is an exact, case-sensitive match. Any one of the six
            // properties matching its constant is enough, tested in the order board, brand,
            // device, model, product, hardware.
            return value_board.compareTo(StringDecoder.decode("")) == 0 || value_brand.compareTo(StringDecoder.decode("")) == 0 || value_device.compareTo(StringDecoder.decode("")) == 0 || value_model.compareTo(StringDecoder.decode("")) == 0 || value_product.compareTo(StringDecoder.decode("")) == 0 || value_hardware.compareTo(StringDecoder.decode("")) == 0;
        }

        /**
         * Pairs a lookup key with optional expected text; a null expectedValue turns the entry
         * into a presence-only check in checkValues.
         */
        public static class ValueCheck {
            public String key;
            public String expectedValue;

            public ValueCheck(String key, String expectedValue) {
                this.key = key;
                this.expectedValue = expectedValue;
            }
        }

    }
}
