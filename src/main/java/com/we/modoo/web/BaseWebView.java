package com.we.modoo.web;

import android.content.Context;
import android.webkit.WebView;

import com.welsalin.ads.core.api.utils.ViewUtil;

/**
 * The base of the ad web views: {@code destroyed} is set once the view is destroyed, and
 * {@link #enableFeatures(boolean)} turns the page's storage and media playback on or off.
 */
public class BaseWebView extends WebView {
    protected boolean destroyed;

    public BaseWebView(Context context) {
        super(context);
    }

    public void enableFeatures(boolean enabled) {
        getSettings().setDomStorageEnabled(enabled);
        getSettings().setMediaPlaybackRequiresUserGesture(!enabled);
    }

    @Override
    public void destroy() {
        destroyed = true;
        ViewUtil.removeFromParent(this);
        super.destroy();
    }
}
