package com.we.modoo.request;

import android.content.Context;
import android.os.Build;

import com.welsalin.ads.core.internal.utils.AppUtil;
import com.we.modoo.crypto.StreamDecryptor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

/**
 * The anti-addiction server's address and the sealing of its bodies: a request body and an encrypted reply
 * are AES/CBC over gzip, with KEY and IV. The server's address is not in this tree; it is a setting,
 * {@link #setTestServer(String)} (AntiAddiction.setTestServer). Until it is set, requests fail.
 */
public final class DecryptParams {

    public static final byte[] KEY = "e9JA8200sdlYx1RY".getBytes(StandardCharsets.US_ASCII);

    public static final byte[] IV = "BXUN1MzvpY36p2Qm".getBytes(StandardCharsets.US_ASCII);

    private static volatile String server = "";

    public static void setTestServer(String url) {
        server = url == null ? "" : url;
    }

    public static String getHeartBeatUrl() {
        return server + "/heartbeat";
    }

    public static String getGameComplianceUrl() {
        return server + "/game_compliance";
    }

    public static String getUserEventUrl() {
        return server + "/user_event";
    }

    public static String getRealNameUrl() {
        return server + "/real_name";
    }

    /** Adds what identifies the app and the moment to a request. */
    public static void addCommonParams(Context context, JSONObject json) {
        try {
            json.put("package", context.getPackageName());
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("ts", System.currentTimeMillis());
            json.put("app_version", AppUtil.getVersionName(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The body sent for a JSON text, or null when it cannot be sealed. */
    public static byte[] buildBody(String body) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(body.getBytes(StandardCharsets.UTF_8));
            gzip.close();
            return StreamDecryptor.cipher(Cipher.ENCRYPT_MODE, KEY, IV).doFinal(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
