/*
 * Keeps a frame animation on the image drawable in step with the view: it runs while the view is
 * attached and VISIBLE, and stops when the view is detached or hidden. Each trigger goes through
 * animator, which stops before it starts, so every start begins from a stopped animation.
 */
package com.welsalin.ads.core.api.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 支持做帧动画的ImageView
 * 在Visibility或窗口状态发生变化时会自动start/stop帧动画
 */
public class AnimatorImageView extends ImageView {
    public AnimatorImageView(Context context) {
        super(context);
    }

    public AnimatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void animator(boolean start) {
        try {
            // A drawable that is not an AnimationDrawable throws here, and the catch below
            // swallows it, so the call does nothing for plain images.
            AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
            if (animationDrawable == null) {
                // 没有drawable，无需处理
                return;
            }
            animationDrawable.stop();
            if (start) {
                animationDrawable.start();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            animator(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator(false);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            animator(true);
        } else {
            animator(false);
        }
    }
}
