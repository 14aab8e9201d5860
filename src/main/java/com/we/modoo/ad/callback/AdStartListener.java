/*
 * Callback given the layout holder when its ad starts.
 */
package com.we.modoo.ad.callback;

import androidx.annotation.NonNull;

import com.we.modoo.swipe.LayoutHolder;

public interface AdStartListener {
    void onAdStart(@NonNull LayoutHolder holder);
}
