/*
 * Callback given the layout holder once its ad has loaded.
 */
package com.we.modoo.ad.callback;

import androidx.annotation.NonNull;

import com.we.modoo.swipe.LayoutHolder;

public interface AdLoadListener {
    void onAdLoaded(@NonNull LayoutHolder holder);
}
