/*
 * A WebViewClient that takes over every link navigation in the page. Instead of loading the URL in
 * the view, it hands it to a UrlHandler built with the default actions. When that handler reports
 * success, the optional click listener fires, and that listener can be replaced at any time.
 */
package com.we.modoo.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

public class ClickableWebViewClient extends WebViewClient {
    public final Context context;
    public final String TAG = StringDecoder.decode("");
    public View.OnClickListener clickListener;

    public ClickableWebViewClient(Context context) {
        this.context = context;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.d(TAG, StringDecoder.decode(""));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + url);
        // A new handler is built for each URL, so its handled flag starts false every time and
        // success is reported at most once per navigation.
        new UrlHandler.Builder()
                .setSchemes(UrlHandler.DEFAULT_SCHEMES)
                .setUrlListener(new UrlHandler.UrlHandlingListener() {
                    @Override
                    public void urlHandlingSucceeded(@NonNull String url, @NonNull UrlAction urlAction) {
                        if (clickListener != null) {
                            // There is no originating View, so listeners get null and must not
                            // dereference it.
                            clickListener.onClick(null);
                        }
                    }

                    @Override
                    public void urlHandlingFailed(@NonNull String url, @NonNull UrlAction urlAction) {
                    }
                })
                .build()
                .handleUrl(context, url);
        // Returning true always stops WebView from loading the URL itself, even when handling
        // failed, so such a URL is dropped.
        return true;
    }
}
