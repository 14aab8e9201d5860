package com.we.modoo.swipe;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.we.modoo.ad.callback.AdEventDispatcher;

/**
 * A part of a swipe layout (a pulled-in parent above the content, a child below it) that follows the pull.
 */
public interface SwipeBase extends AdEventDispatcher {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    void onInitialized(@NonNull SwipeBuilder builder, int height, int maxDragHeight);

    void onMoving(float percent, int offset, int height);

    void onReleased(@NonNull LayoutHolder holder, int height, int maxDragHeight);

    void onStartAnimator(@NonNull LayoutHolder holder, int height, int maxDragHeight);

    int onFinish(@NonNull LayoutHolder holder, boolean success);

    boolean isReleaseEnabled();
}
