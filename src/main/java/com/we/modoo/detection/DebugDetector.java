package com.we.modoo.detection;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

/** Signs that this process is being debugged or traced. */
public final class DebugDetector {

    /** Libraries that hooking tools load into the processes they attach to. */
    public static final String[] HOOK_LIBRARIES = {"frida", "xposed", "substrate", "libriru"};

    /** A tracer (debugger, strace, an injector) is attached: /proc/self/status names its pid. */
    public static boolean hasTracerPid() {
        String line = findLine("/proc/self/status", "TracerPid:");
        return line != null && !line.substring("TracerPid:".length()).trim().equals("0");
    }

    public static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    /** A hooking tool's library is mapped into this process. */
    public static boolean hasHookedMaps() {
        for (String library : HOOK_LIBRARIES) {
            if (findLine("/proc/self/maps", library) != null) {
                return true;
            }
        }
        return false;
    }

    /** The first line of a file that contains the text, or null (also when the file cannot be read). */
    public static String findLine(String path, String text) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.toLowerCase().contains(text.toLowerCase())) {
                    return line;
                }
            }
        } catch (Exception e) {
            // no such file on this system
        }
        return null;
    }
}
