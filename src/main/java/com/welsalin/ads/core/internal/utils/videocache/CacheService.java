package com.welsalin.ads.core.internal.utils.videocache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.we.modoo.util2.DigestUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** Where the house ads' videos are kept: one file per video URL, named by the URL's hash, in the app's cache. */
public class CacheService {
    private static final String DIRECTORY = "welsalin_videos";

    private static File directory;

    public static synchronized void initialize(Context context) {
        if (directory == null) {
            directory = new File(context.getCacheDir(), DIRECTORY);
            directory.mkdirs();
        }
    }

    /** The file of the URL's video (there once downloaded), or null before {@link #initialize}. */
    @Nullable
    public static synchronized String getFilePathDiskCache(String url) {
        if (directory == null || TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(directory, DigestUtils.hashBytes(url.getBytes(StandardCharsets.UTF_8), "SHA-1")).getPath();
    }
}
