/*
 * A WebView base that hides its scrollbars, disables zoom, turns on BaseWebView's features and
 * uses a transparent background. It loads only URLs that start with one decoded prefix and logs
 * the rest. It also turns JavaScript off whenever loading is stopped.
 */
package com.we.modoo.web;

import android.content.Context;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

public class SafeWebView extends BaseWebView {
    public final String tag = getClass().getSimpleName();

    public SafeWebView(Context context) {
        super(context);
        this.configureView();
        enableFeatures(true);
        // Colour 0 is fully transparent ARGB, so whatever sits behind the view shows through.
        this.setBackgroundColor(0);
    }

    private void configureView() {
        // 去除滚动条
        this.setHorizontalScrollBarEnabled(false);
        this.setHorizontalScrollbarOverlay(false);
        this.setVerticalScrollBarEnabled(false);
        this.setVerticalScrollbarOverlay(false);

        this.getSettings().setSupportZoom(false);
    }

    /**
     * 加载一个网页
     *
     * @param url 地址
     */
    @Override
    public void loadUrl(@Nullable String url) {
        if (url == null) {
            return;
        }

        // The prefix check is case-sensitive. Other URLs are logged and not loaded, while loadData
        // calls, such as AdWebView's, bypass this check.
        if (url.startsWith(StringDecoder.decode(""))) {
            super.loadUrl(url);
        } else {
            LogUtil.d(tag, StringDecoder.decode("") + url);
        }
    }

    @Override
    public void stopLoading() {
        // destroyed comes from BaseWebView; a destroyed view is left untouched.
        if (destroyed) {
            LogUtil.d(tag, StringDecoder.decode(""));
            return;
        }

        WebSettings webSettings = getSettings();
        if (webSettings == null) {
            LogUtil.d(tag, StringDecoder.decode(""));
            return;
        }

        // JavaScript stays off after this, so a later load in the same view runs without it unless
        // the caller enables it again.
        webSettings.setJavaScriptEnabled(false);

        super.stopLoading();
    }
}
