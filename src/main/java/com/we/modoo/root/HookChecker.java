/*
 * Reports hooking when one of the listed hook classes resolves through the system class loader,
 * without running its initializers. If none does, it falls back to DebugDetector's check of this
 * process's memory maps.
 */
package com.we.modoo.root;

import com.we.modoo.detection.DebugDetector;

/** A hooking framework acts on this process. */
public final class HookChecker {

    public static final String[] HOOK_CLASSES = {"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS$2"};

    public static boolean isHookDetected() {
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (Throwable e) {
                // not loaded here
            }
        }
        return DebugDetector.hasHookedMaps();
    }
}
