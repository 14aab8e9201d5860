package com.we.modoo.detection;

import android.content.Context;

import java.io.File;
import java.util.regex.Pattern;

public final class VirtualChecker {

    /**
     * The app runs inside another app (a cloner or virtual space): its files then lie under that app's data
     * directory instead of /data/data/<package> or /data/user/<n>/<package>.
     */
    public static boolean isVirtual(Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir == null) {
            return false;
        }
        String pkg = Pattern.quote(context.getPackageName());
        return !dataDir.getAbsolutePath().matches("/data/(data|user(_de)?/\\d+)/" + pkg);
    }
}
