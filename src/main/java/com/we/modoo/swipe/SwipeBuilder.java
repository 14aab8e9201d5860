/*
 * Chainable builder contract for a swipe layout: config, listener with background color, scroll
 * switches, reset, animator creation and access to its layout holder.
 */
package com.we.modoo.swipe;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.we.modoo.config.SwipeConfig;

public interface SwipeBuilder {
    ValueAnimator createAnimator(int i);

    @NonNull
    LayoutHolder getLayoutHolder();

    SwipeBuilder reset();

    SwipeBuilder setConfig(@NonNull SwipeConfig swipeConfig);

    SwipeBuilder setListener(@NonNull SwipeBase swipeBase, int backgroundColor);

    SwipeBuilder setScrollEnabled(int i, boolean enabled);
}
