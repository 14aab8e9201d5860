package com.we.modoo.detection;

import android.text.TextUtils;

import java.io.File;

public final class RootCommands {

    /** An su command lies on the search path, so a shell could become root. */
    public static boolean isAvailable() {
        String path = System.getenv("PATH");
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (String dir : path.split(":")) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
