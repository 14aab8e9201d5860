// Stand-in for the ad network's SDK and its mediation layer (an outside ad service, not rebuilt). It
// initialises with the app's config; it holds no ads, so every load answers through the caller's listener
// with the network's no-fill error (TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {

    /** The code of an init with no app id. */
    public static final int ERROR_NO_APP_ID = 40000;

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static boolean initSuccess;
    private static int initErrorCode;
    private static String initErrorMessage;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static synchronized void init(Context context, TTAdConfig config) {
        if (TextUtils.isEmpty(config.getAppId())) {
            initSuccess = false;
            initErrorCode = ERROR_NO_APP_ID;
            initErrorMessage = "app id is empty";
        } else {
            initSuccess = true;
        }
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        init(context, config);
        if (initSuccess) {
            callback.success();
        } else {
            callback.fail(initErrorCode, initErrorMessage);
        }
    }

    /** Answers once init has run: success, or the init's error. */
    public static void start(Callback callback) {
        if (initSuccess) {
            callback.success();
        } else {
            callback.fail(initErrorCode, initErrorMessage);
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
