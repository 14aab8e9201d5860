/*
 * Exposes a swipe layout's ViewGroup plus a chainable switch for its content.
 */
package com.we.modoo.swipe;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface LayoutHolder {
    @NonNull
    ViewGroup getLayout();

    LayoutHolder setContentEnabled(boolean enabled);
}
