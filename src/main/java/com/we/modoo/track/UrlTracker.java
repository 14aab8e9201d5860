/*
 * Sends each tracking URL as a GET through HttpClient with a 10-second timeout and only logs the
 * outcome; nothing is retried or stored.
 */
package com.we.modoo.track;

import android.content.Context;
import android.text.TextUtils;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.net2.HttpClient;

import java.util.List;

/** Fires the house ads' tracking URLs: one GET each, in the background; the answer is only logged. */
public class UrlTracker {
    private static final String TAG = "UrlTracker";
    private static final int TIMEOUT_SECONDS = 10;

    public static void track(Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpClient.get(url, null, TIMEOUT_SECONDS, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.d(TAG, "tracked " + url);
            }

            @Override
            public void onError(int code) {
                // Failures are logged with their code and URL only; nothing is reported back to
                // the caller.
                LogUtil.d(TAG, "tracking answered " + code + ": " + url);
            }
        });
    }

    /**
     * A null list sends nothing. Each URL is sent on its own, so an empty entry or a failed
     * request does not stop the rest.
     */
    public static void track(Context context, List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                track(context, url);
            }
        }
    }
}
