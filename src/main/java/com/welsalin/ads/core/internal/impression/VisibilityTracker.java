package com.welsalin.ads.core.internal.impression;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

/**
 * Tells whether an ad view is on screen enough to count as seen.
 */
public class VisibilityTracker {

    public static class VisibilityChecker {
        private final Rect mClipRect = new Rect();

        /**
         * Whether {@code view} is shown, attached through {@code rootView}, and shows at least
         * {@code minVisiblePx} pixels (when given) or else {@code minPercentageViewed} percent of its area.
         */
        public boolean isVisible(View rootView, View view, int minPercentageViewed, Integer minVisiblePx) {
            if (view == null || rootView == null || rootView.getParent() == null || !view.isShown()
                    || !view.getGlobalVisibleRect(mClipRect)) {
                return false;
            }
            long visibleArea = (long) mClipRect.width() * mClipRect.height();
            long totalArea = (long) view.getWidth() * view.getHeight();
            if (totalArea <= 0) {
                return false;
            }
            if (minVisiblePx != null && minVisiblePx > 0) {
                return visibleArea >= minVisiblePx;
            }
            return 100 * visibleArea >= minPercentageViewed * totalArea;
        }

        public boolean isVisible(View view, int minPercentageViewed, Integer minVisiblePx) {
            return isVisible(view, view, minPercentageViewed, minVisiblePx);
        }

        public boolean hasRequiredTimeElapsed(long startTimeMillis, int minTimeViewed) {
            return SystemClock.uptimeMillis() - startTimeMillis >= minTimeViewed;
        }
    }
}
