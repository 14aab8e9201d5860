/*
 * A WebView for ad HTML that exposes itself to page JavaScript under a decoded interface name, so
 * the page can report whether the ad loaded. Those reports go to an optional PageLoadListener.
 * Link clicks are routed through ClickableWebViewClient, whose click listener is set with
 * setAdClickListener.
 */
package com.we.modoo.web;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

public class AdWebView extends SafeWebView {
    public final String TAG = StringDecoder.decode("");

    public UrlHandler.PageLoadListener listener;
    public ClickableWebViewClient webViewClient;

    public AdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Only the methods marked @JavascriptInterface are callable from the page, and only once
        // JavaScript is enabled, which the line above does.
        addJavascriptInterface(this, StringDecoder.decode(""));
        setWebViewClient(webViewClient = new ClickableWebViewClient(context));
    }

    public void loadHtml(String html) {
        // The arguments are the HTML itself, then a decoded MIME type and a decoded encoding.
        loadData(html, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * WebView calls this on a background thread, not the UI thread, and listener is read there
     * without synchronization.
     */
    @JavascriptInterface
    public void onAdFailedToLoad(int errorCode, String errorMessage) {
        LogUtil.d(TAG, StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMessage);
        if (listener != null) {
            listener.onFailLoad(errorCode, errorMessage);
        }
    }

    @JavascriptInterface
    public void onAdLoaded() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        if (listener != null) {
            listener.onFinishLoad();
        }
    }

    /**
     * webViewClient is always set in the constructor, so this never hits a null client.
     */
    public void setAdClickListener(View.OnClickListener listener) {
        webViewClient.setClickListener(listener);
    }

    public void setAdLoadListener(UrlHandler.PageLoadListener listener) {
        this.listener = listener;
    }
}
