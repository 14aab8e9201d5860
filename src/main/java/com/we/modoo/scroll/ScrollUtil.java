package com.we.modoo.scroll;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * Whether a swipe layout's content lets its parent part (above) or child part (below) be pulled in: the content,
 * and the child of it under the touch point, are scrolled to their top or to their bottom (SmartRefreshLayout's
 * own test).
 */
public final class ScrollUtil {
    private ScrollUtil() {
    }

    public static boolean canShowOn(View view, PointF touch) {
        return SmartUtil.canRefresh(view, touch);
    }

    /** With {@code enabled}, a content too short to scroll counts as scrolled to its bottom. */
    public static boolean canInteractWith(View view, PointF touch, boolean enabled) {
        return SmartUtil.canLoadMore(view, touch, enabled);
    }
}
