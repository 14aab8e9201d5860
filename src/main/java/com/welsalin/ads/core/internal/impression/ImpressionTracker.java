package com.welsalin.ads.core.internal.impression;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.welsalin.ads.core.api.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Records an impression for a view once it has been visible long enough: polls each tracked view on the main
 * thread against the thresholds of its {@link ImpressionInterface} and calls its {@code recordImpression} once.
 */
public class ImpressionTracker {
    private static final int PERIOD_MS = 100;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final VisibilityTracker.VisibilityChecker mChecker = new VisibilityTracker.VisibilityChecker();
    /** Each view's impression, with the last time it was seen hidden (or tracked). */
    private final Map<View, TimestampWrapper<ImpressionInterface>> mTrackedViews = new WeakHashMap<>();
    private boolean mIsInnerAdapter;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            check();
        }
    };

    public ImpressionTracker(Context context) {
        mContext = context;
    }

    /** Marks the SDK's own show tracking, as against a network adapter's; both are tracked alike. */
    public void setIsInnerAdapter(boolean isInnerAdapter) {
        mIsInnerAdapter = isInnerAdapter;
    }

    public void track(View view, ImpressionInterface impression) {
        if (view == null || impression == null) {
            return;
        }
        mTrackedViews.put(view, new TimestampWrapper<>(impression));
        mHandler.removeCallbacks(mPoll);
        mHandler.post(mPoll);
    }

    public void destroy() {
        mTrackedViews.clear();
        mHandler.removeCallbacks(mPoll);
    }

    private void check() {
        boolean screenOn = ScreenUtil.isScreenOn(mContext);
        for (Map.Entry<View, TimestampWrapper<ImpressionInterface>> entry : new ArrayList<>(mTrackedViews.entrySet())) {
            View view = entry.getKey();
            ImpressionInterface impression = entry.getValue().mInstance;
            if (impression.isImpressionRecorded()) {
                mTrackedViews.remove(view);
                continue;
            }
            if (!screenOn || !mChecker.isVisible(view, impression.getImpressionMinPercentageViewed(),
                    impression.getImpressionMinVisiblePx())) {
                entry.getValue().mCreatedTimestamp = SystemClock.uptimeMillis();
                continue;
            }
            if (mChecker.hasRequiredTimeElapsed(entry.getValue().mCreatedTimestamp, impression.getImpressionMinTimeViewed())) {
                mTrackedViews.remove(view);
                impression.setImpressionRecorded();
                impression.recordImpression(view);
            }
        }
        if (!mTrackedViews.isEmpty()) {
            mHandler.postDelayed(mPoll, PERIOD_MS);
        }
    }
}
