/*
 * Adapts any View into a SwipeBase so a refresh layout can drive it. When the wrapped view, or a
 * component passed in explicitly, is itself a SwipeBase, the lifecycle callbacks are forwarded to
 * it, with a guard so the wrapper never forwards to itself; without such a component most
 * callbacks do nothing. The spinner style is resolved lazily and cached: from the inner component,
 * then the wrapped view's SmartRefreshLayout params, then its height, and finally Translate. When
 * the wrapper and the inner component sit on opposite sides of the nested parent/child pairing,
 * the inner view is mirrored and swipe states are converted between the two kinds.
 */
package com.we.modoo.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.we.modoo.constant.SwipeState;
import com.we.modoo.swipe.LayoutHolder;
import com.we.modoo.swipe.NestedSwipeChild;
import com.we.modoo.swipe.NestedSwipeParent;
import com.we.modoo.swipe.SwipeBase;
import com.we.modoo.swipe.SwipeBuilder;

public abstract class RefreshComponentWrapper extends RelativeLayout implements SwipeBase {

    /**
     * Cached result of getSpinnerStyle; once it is non-null it is returned with no further lookup.
     */
    public SpinnerStyle spinnerStyle;

    /**
     * The adapted view. It is null only after the inflation constructor, in which case getView
     * returns this.
     */
    public View wrappedView;

    /**
     * Receiver of forwarded callbacks. A null value or this disables forwarding in most methods.
     */
    public SwipeBase innerComponent;


    /**
     * Uses the wrapped view as its own inner component when it already implements SwipeBase.
     */
    public RefreshComponentWrapper(@NonNull View wrapped) {
        this(wrapped, wrapped instanceof SwipeBase ? (SwipeBase) wrapped : null);
    }

    public RefreshComponentWrapper(@NonNull View wrapped, @Nullable SwipeBase smartComponent) {
        super(wrapped.getContext(), null, 0);
        wrappedView = wrapped;
        innerComponent = smartComponent;
        // A child wrapper around a MatchLayout parent, or the reverse, mirrors the inner view
        // vertically with scaleY -1. A null component fails the instanceof test, so
        // getSpinnerStyle is never called on null.
        if (this instanceof NestedSwipeChild && smartComponent instanceof NestedSwipeParent && smartComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            smartComponent.getView().setScaleY(-1);
        } else if (this instanceof NestedSwipeParent && innerComponent instanceof NestedSwipeChild && innerComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            smartComponent.getView().setScaleY(-1);
        }
    }

    /**
     * Inflation constructor: wrappedView and innerComponent stay null, so getView returns this and
     * callbacks are not forwarded.
     */
    public RefreshComponentWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @NonNull
    public View getView() {
        return wrappedView == null ? this : wrappedView;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Example: a view with plain layout params, height MATCH_PARENT and no inner component
        // gets the first SpinnerStyle whose scale flag is set. With WRAP_CONTENT it falls through
        // to Translate.
        if (spinnerStyle != null) {
            return spinnerStyle;
        } else {
            // The inner component's style is not cached here, so it is asked again on every call.
            if (innerComponent != null && innerComponent != this) {
                return innerComponent.getSpinnerStyle();
            }
            if (wrappedView != null) {
                ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
                if (lp instanceof SmartRefreshLayout.LayoutParams) {
                    // The style from the params is stored even when it is null; a null value moves
                    // on to the height check.
                    spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                    if (spinnerStyle != null) {
                        return spinnerStyle;
                    }
                }
                if (lp != null) {
                    // A height of MATCH_PARENT or 0 is treated as stretchable, so the first
                    // scaling style in SpinnerStyle.values is chosen.
                    if (lp.height == LayoutParams.MATCH_PARENT || lp.height == 0) {
                        for (SpinnerStyle style : SpinnerStyle.values) {
                            if (style.scale) {
                                spinnerStyle = style;
                                return spinnerStyle;
                            }
                        }
                    }
                }
            }
        }
        // The default is cached too, so later calls skip the lookup.
        return spinnerStyle = SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull SwipeBuilder builder, int height, int maxDragHeight) {
        // Forwarding replaces local handling. Without an inner component, the wrapper registers
        // itself with the builder, using the background colour only when SmartRefreshLayout params
        // are present.
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onInitialized(builder, height, maxDragHeight);
        } else {
            View thisView = wrappedView;
            if (thisView != null) {
                ViewGroup.LayoutParams lp = thisView.getLayoutParams();
                if (lp instanceof SmartRefreshLayout.LayoutParams) {
                    builder.setListener(this, ((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
                }
            }
        }
    }

    @Override
    public void onMoving(float percent, int offset, int height) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onMoving(percent, offset, height);
        }
    }

    @Override
    public void onReleased(@NonNull LayoutHolder layoutHolder, int height, int maxDragHeight) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onReleased(layoutHolder, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(@NonNull LayoutHolder layout, int height, int maxDragHeight) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(@NonNull LayoutHolder layout, boolean success) {
        if (innerComponent != null && innerComponent != this) {
            return innerComponent.onFinish(layout, success);
        }
        return 0;
    }

    @Override
    public boolean isReleaseEnabled() {
        // Release stays disabled unless a distinct inner component enables it.
        return innerComponent != null && innerComponent != this && innerComponent.isReleaseEnabled();
    }

    @Override
    public void onAdEvent(@NonNull LayoutHolder layout, @NonNull SwipeState prev, @NonNull SwipeState curr) {
        if (innerComponent != null && innerComponent != this) {
            // map states to the kind of the wrapped component
            if (this instanceof NestedSwipeChild && innerComponent instanceof NestedSwipeParent) {
                if (prev.isChild) {
                    prev = prev.toParent();
                }
                if (curr.isChild) {
                    curr = curr.toParent();
                }
            } else if (this instanceof NestedSwipeParent && innerComponent instanceof NestedSwipeChild) {
                if (prev.isParent) {
                    prev = prev.toChild();
                }
                if (curr.isParent) {
                    curr = curr.toChild();
                }
            }
            innerComponent.onAdEvent(layout, prev, curr);
        }
    }

    @SuppressLint("RestrictedApi")
    public boolean canHandleLoadMore(boolean noMoreData) {
        // True only if the inner component is a NestedSwipeChild whose setNestedEnabled accepts
        // the flag. Unlike the other methods, this one does not exclude an inner component equal
        // to this.
        if (innerComponent instanceof NestedSwipeChild) {
            NestedSwipeChild child = (NestedSwipeChild) innerComponent;
            if (child.setNestedEnabled(noMoreData)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.setPrimaryColors(colors);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Besides identity, any SwipeBase whose getView returns the same View object counts as
        // equal.
        if (super.equals(obj)) {
            return true;
        }
        return obj instanceof SwipeBase && getView() == ((SwipeBase) obj).getView();
    }
}
