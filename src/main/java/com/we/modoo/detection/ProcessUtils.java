package com.we.modoo.detection;

public final class ProcessUtils {

    /** Mount points that root-hiding and hooking modules lay over the system. */
    public static final String[] SUSPICIOUS_MOUNTS = {"magisk", "core/mirror", "/sbin/.core", "xposed"};

    /** This process sees a module's mounts (/proc/self/mounts). */
    public static boolean hasSuspiciousMounts() {
        for (String mount : SUSPICIOUS_MOUNTS) {
            if (DebugDetector.findLine("/proc/self/mounts", mount) != null) {
                return true;
            }
        }
        return false;
    }
}
