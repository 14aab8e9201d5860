/*
 * A WebView subclass that holds an AdShownCallback, set and read through a public field or its
 * accessors.
 */
package com.we.modoo.adview;

import android.content.Context;

import com.we.modoo.web.AdWebView;

public class AdShownView extends AdWebView {
    public AdShownCallback adShownListener;

    public AdShownView(Context context) {
        super(context);
    }


    public AdShownCallback getAdShownListener() {
        return adShownListener;
    }

    public void setAdShownListener(AdShownCallback adShownListener) {
        this.adShownListener = adShownListener;
    }

/**
 * Callback for the ad view's shown and close events; what invokes it is outside this class.
 */
public interface AdShownCallback {
    void onShown();

    void onClose();
}

}
