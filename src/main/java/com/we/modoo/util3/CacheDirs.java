/*
 * Picks a directory for cached files. The first choice is an app-specific folder on external
 * storage, used only when the caller asks for it, the storage state matches an expected value and
 * the storage permission is granted. Otherwise it uses the app's internal cache directory, and as
 * a last resort a path built from the package name. getSubDir and getImageDir add a named child
 * folder and fall back to the parent when that folder cannot be made.
 */
package com.we.modoo.util3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.we.modoo.util.StringDecoder;

import java.io.File;
import java.io.IOException;

/**
 * Helpers to resolve local cache directories.
 */
public final class CacheDirs {

    /**
     * Both names are decoded once, at class load.
     */
    public static final String storagePermission = StringDecoder.decode("");
    public static final String subDirName = StringDecoder.decode("");

    public static File getCacheDir(Context context) {
        return getDir(context, true);
    }

    public static File getSubDir(Context context, String subDirName){
        File dir = getCacheDir(context);
        File subDir = new File(dir, subDirName);

        boolean success = false;
        if (subDir.exists()) {
            success = true;
        } else if (subDir.mkdir()) {
            success = true;
        } else {
            success = false;
        }
        return success ? subDir : dir;
    }

    public static File getImageDir(Context context) {
        return getSubDir(context, CacheDirs.subDirName);
    }

    public static File getDir(Context context, boolean tryExtDir) {
        // The two catches let getDir continue when the Environment call fails; state then keeps
        // its initial value.
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {

        } catch (IncompatibleClassChangeError e) {

        }
        File file = null;
        // With tryExtDir false, && short-circuits, so neither the storage state nor the permission
        // is checked.
        if (tryExtDir && StringDecoder.decode("").equals(state) &&
                CacheDirs.hasStoragePermission(context)) {
            file = getExternalDir(context);
        }
        // Also reached when getExternalDir returns null because it could not create its folder.
        if (file == null) {
            file = context.getCacheDir();
        }
        if (file == null) {
            // Last resort: a File built around the package name, with a warning logged; the
            // directory is not created on disk here.
            String cacheDirPath = StringDecoder.decode("")
                    + context.getPackageName() + StringDecoder.decode("");
            Logger.warn(StringDecoder.decode(""),
                    cacheDirPath);
            file = new File(cacheDirPath);
        }
        return file;
    }

    public static File getExternalDir(Context context) {
        File dataDir;
        // Nested path under the external storage root: two fixed folders, then the package name,
        // then a final folder.
        dataDir = new File(new File(Environment.getExternalStorageDirectory(),
                StringDecoder.decode("")), StringDecoder.decode(""));

        File appCacheDir = new File(
                dataDir, context.getPackageName());
        File cacheDir = new File(appCacheDir, StringDecoder.decode(""));

        if (!cacheDir.exists()) {
            // mkdirs creates every missing parent; on failure null is returned, so getDir falls
            // back to the internal cache.
            if (!cacheDir.mkdirs()) {
                Logger.warn(StringDecoder.decode(""));
                return null;
            }
            try {
                // The marker file is created only when the folder itself was just made; a failure
                // to create it is logged, but the folder is still returned.
                new File(cacheDir, StringDecoder.decode("")).createNewFile();
            } catch (IOException e) {
                Logger.error(StringDecoder.decode(""));
            }
        }
        return cacheDir;
    }


    public static boolean hasStoragePermission(Context context) {
        // Checks the permission named in storagePermission for this process, or for the caller of
        // an IPC in progress.
        int perm = context.checkCallingOrSelfPermission(storagePermission);
        return perm == PackageManager.PERMISSION_GRANTED;
    }


}
