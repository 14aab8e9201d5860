/*
 * Contract for a swipe layout host. It exposes its view and content view, animation and refresh
 * state, offsets, touch handling, a loading switch and a state set from an AdViewFilter;
 * initLayout binds it to a SwipeBuilder and two views.
 */
package com.we.modoo.swipe;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.we.modoo.ad.callback.AdViewFilter;

public interface SwipeLayoutHost {
    ValueAnimator.AnimatorUpdateListener createUpdateListener(int i);

    boolean isAnimating();

    boolean isRefreshing();

    void onTouch(MotionEvent motionEvent);

    void setLoadingEnabled(boolean enabled);

    void setOffsets(int i, int i2, int i3);

    void setState(AdViewFilter adViewFilter);

    @NonNull
    View getView();

    @NonNull
    View getContentView();

    void initLayout(SwipeBuilder swipeBuilder, View view, View view2);
}
