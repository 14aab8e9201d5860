package com.we.modoo.root;

import com.we.modoo.detection.DebugDetector;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** Signs that the running app was altered after it was built; none needs a context. */
public final class TamperChecker {

    /** The package manager service was swapped for a proxy, the usual way to fake the app's signature. */
    public static boolean isSignatureTampered() {
        try {
            Field field = Class.forName("android.app.ActivityThread").getDeclaredField("sPackageManager");
            field.setAccessible(true);
            Object service = field.get(null);
            return service != null && Proxy.isProxyClass(service.getClass());
        } catch (Throwable e) {
            return false;
        }
    }

    /** The app's code was loaded by a class loader that unpacks or injects dex files at run time. */
    public static boolean isDexTampered() {
        for (ClassLoader loader = TamperChecker.class.getClassLoader(); loader != null; loader = loader.getParent()) {
            String name = loader.getClass().getName();
            if (name.equals("dalvik.system.DexClassLoader") || name.equals("dalvik.system.InMemoryDexClassLoader")) {
                return true;
            }
        }
        return false;
    }

    /** An app package is mapped into this process from outside the places where installed packages live. */
    public static boolean isFileTampered() {
        String line = DebugDetector.findLine("/proc/self/maps", ".apk");
        if (line == null || line.indexOf('/') < 0) {
            return false;
        }
        String path = line.substring(line.indexOf('/'));
        return !(path.startsWith("/data/app/") || path.startsWith("/system/") || path.startsWith("/product/")
                || path.startsWith("/vendor/") || path.startsWith("/apex/"));
    }
}
