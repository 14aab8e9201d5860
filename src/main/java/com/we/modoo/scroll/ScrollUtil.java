package com.we.modoo.scroll;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Whether a swipe layout's content lets its parent part (above) or child part (below) be pulled in: the content,
 * and the child of it under the touch point, are scrolled to their top or to their bottom.
 */
public final class ScrollUtil {
    private ScrollUtil() {
    }

    public static boolean canShowOn(View view, PointF touch) {
        return atEdge(view, touch, -1);
    }

    /** With {@code enabled}, a content too short to scroll counts as scrolled to its bottom. */
    public static boolean canInteractWith(View view, PointF touch, boolean enabled) {
        return (enabled || view.canScrollVertically(-1)) && atEdge(view, touch, 1);
    }

    private static boolean atEdge(View view, PointF touch, int direction) {
        if (view.getVisibility() == View.VISIBLE && view.canScrollVertically(direction)) {
            return false;
        }
        if (!(view instanceof ViewGroup) || touch == null) {
            return true;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            float x = touch.x + view.getScrollX() - child.getLeft();
            float y = touch.y + view.getScrollY() - child.getTop();
            if (child.getVisibility() == View.VISIBLE && x >= 0 && y >= 0 && x < child.getWidth() && y < child.getHeight()) {
                return atEdge(child, new PointF(x, y), direction);
            }
        }
        return true;
    }
}
