/*
 * Static setup helpers for a WebView. configureChromeClient installs a chrome client that logs
 * each JavaScript alert, confirm, prompt or before-unload message and accepts it without showing
 * any UI. disableThirdPartyCookies blocks third-party cookies for a given view on API 21 and
 * newer.
 */
package com.we.modoo.web;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

public class WebViewHelper {
    static {
        // Runs one decode when the class loads; the result is not kept.
        StringDecoder.decode("");
    }

    public static void configureChromeClient(@NonNull WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult result) {
                LogUtil.d(StringDecoder.decode(""), message);
                // Returning true tells WebView the dialog was handled, and confirm() resolves it
                // as if OK were pressed.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult result) {
                LogUtil.d(StringDecoder.decode(""), message);
                // Confirming here lets the page leave without asking the user.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult result) {
                LogUtil.d(StringDecoder.decode(""), message);
                // The page's confirm() call always sees true.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(@NonNull WebView view,
                                      @NonNull String url,
                                      @NonNull String message,
                                      @NonNull String defaultValue,
                                      @NonNull JsPromptResult result) {
                LogUtil.d(StringDecoder.decode(""), message);
                // Confirmed without supplying text through confirm(String), so the page gets no
                // typed value.
                result.confirm();
                return true;
            }
        });
    }

    public static void disableThirdPartyCookies(@NonNull WebView webView) {
        // CookieManager is process-wide, but the third-party setting below applies only to this
        // WebView.
        CookieManager cookieManager = CookieManager.getInstance();

        // setAcceptThirdPartyCookies exists from API 21; on older versions the call is skipped and
        // the existing policy applies.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(webView, false);
        }
    }
}
