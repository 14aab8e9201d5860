package com.welsalin.ads.core.internal.rewardverify;

import android.content.Context;

import com.welsalin.ads.core.api.WelsaLinAds;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The digest of the app's installed package file, sent with reward reports so that the server can tell
 * the app's own build; empty when the file cannot be read.
 */
public final class FileProvider {

    private static String sDigest;

    private FileProvider() {
    }

    public static synchronized String a() {
        if (sDigest == null) {
            Context context = WelsaLinAds.getDefault().getContext();
            if (context == null) {
                return "";
            }
            sDigest = digest(context.getApplicationInfo().sourceDir);
        }
        return sDigest;
    }

    private static String digest(String path) {
        if (path == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
