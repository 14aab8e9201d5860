package com.we.modoo.root;

import android.os.Build;

import com.we.modoo.detection.RootCommands;

import java.io.File;

/** Root without a context: a test-keys build, an su command, or a superuser app's files. */
public final class RootChecker {

    public static final String[] SUPERUSER_FILES = {"/system/app/Superuser.apk", "/system/xbin/daemonsu", "/sbin/magisk"};

    public static boolean detect() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        if (RootCommands.isAvailable()) {
            return true;
        }
        for (String path : SUPERUSER_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
