/*
 * Decides when an ad view counts as a viewable impression and attaches click listeners through a
 * view tree. trackImpression stores the container, listener and thresholds, then adds a zero-sized
 * probe view whose window visibility changes start or stop a polling Runnable on a main-looper
 * Handler. While the container passes the visibility check and the screen is on, the Runnable
 * records when visibility began and re-polls every 100 ms until the minimum time has passed, then
 * reports onImpression. While the container is not visible it resets the start time and re-polls
 * every 200 ms.
 */
package com.welsalin.ads.core.api.ad.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.internal.impression.VisibilityTracker;
import com.we.modoo.util.StringDecoder;

import java.util.List;

/**
 * 相互作用追踪器
 */
public class InteractionTracker {

  static {
    StringDecoder.decode("");
  }

  /**
   * This poll delay is used while the ad is visible and its visible time is being measured.
   */
  private static final int STEP_INTERVAL_MS = 100;

  /**
   * This slower poll delay is used while the ad is not visible or the screen is off.
   */
  private static final int STEP_EXTENDED_INTERVAL_MS = 200;

  public VisibilityTracker.VisibilityChecker visibilityChecker;

  public ViewGroup container;

  public ImpressionFactor impressionFactor;

  public ImpressionListener impressionListener;

  public Handler handler;

  /**
   * Holds the uptime in ms when the current visible stretch began; 0 means no stretch is being
   * timed, and each hidden result resets it.
   */
  public long visibleStartTime;

  /**
   * Once this is true, each later run of checkRunnable returns at once, so onImpression fires only
   * once and the polling chain ends.
   */
  public boolean impressionTracked;

  public InteractionTracker() {
    this.visibilityChecker = new VisibilityTracker.VisibilityChecker();
    // The handler uses the main looper, so the checks run on the UI thread, where view state can
    // be read.
    this.handler = new Handler(Looper.getMainLooper());
  }

  public final void postCheck(int delayMillis) {
    handler.postDelayed(checkRunnable, delayMillis);
  }

  public final void logEvent(String message) {
  }

  public Runnable checkRunnable = new Runnable() {
    @Override public void run() {
      if (impressionTracked) {
        return;
      }

      boolean isVisible =
          visibilityChecker.isVisible(container, container, impressionFactor.getMinPercentageViewed(),
              impressionFactor.getMinVisiblePx());
      // Both conditions must hold; a visible view on a screen that is off resets the timer just as
      // a hidden view does.
      boolean isScreenOn = ScreenUtil.isScreenOn(container.getContext().getApplicationContext());

      if (isVisible && isScreenOn) {
        logEvent(StringDecoder.decode(""));
        // With a 1000 ms minimum, the first visible check stores the start time, each later check
        // 100 ms apart asks hasRequiredTimeElapsed, and onImpression fires on the first check
        // after the threshold as long as the view stays visible.
        if (visibleStartTime == 0) {
          logEvent(StringDecoder.decode(""));
          visibleStartTime = SystemClock.uptimeMillis();
          postCheck(STEP_INTERVAL_MS);
        } else if (visibilityChecker.hasRequiredTimeElapsed(visibleStartTime,
                impressionFactor.getMinTimeViewed())) {
          logEvent(StringDecoder.decode(""));
          impressionTracked = true;
          if (impressionListener != null) {
            impressionListener.onImpression();
          }
        } else {
          logEvent(StringDecoder.decode(""));
          postCheck(STEP_INTERVAL_MS);
        }
      } else {
        logEvent(StringDecoder.decode(""));
        visibleStartTime = 0;
        postCheck(STEP_EXTENDED_INTERVAL_MS);
      }
    }
  };

  /**
   * Tracking clicks is tracked through {@link View.OnClickListener} attached to the view.
   */
  public void trackClick(View view, View.OnClickListener clickListener) {
    if (view == null || clickListener == null) {
      return;
    }

    // The same listener goes on the view and, for a ViewGroup, recursively on every descendant, so
    // a tap anywhere in the tree reaches it; setOnClickListener also makes each of these views
    // clickable.
    if (view instanceof ViewGroup) {
      view.setOnClickListener(clickListener);
      ViewGroup viewGroup = (ViewGroup) view;
      int childCount = viewGroup.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View childView = viewGroup.getChildAt(i);
        trackClick(childView, clickListener);
      }
    } else {
      view.setOnClickListener(clickListener);
    }
  }

  public void trackClick(List<View> views, View.OnClickListener clickListener) {
    // Null views or a null listener are handled by the single-view overload.
    if (views == null || views.isEmpty()) {
      return;
    }

    for (View view : views) {
      trackClick(view, clickListener);
    }
  }

  /**
   * Tracks impressions through the view visibility changes and an extra view added to the
   * view group. In addition impression lifecycle callbacks can be used for the different events
   * during it's visibility times.
   */
  public void trackImpression(ViewGroup contentView, ImpressionListener impressionListener) {
    // A null factor selects the defaults set below.
    trackImpression(contentView, null, impressionListener);
  }

  public void trackImpression(ViewGroup contentView, ImpressionFactor factor,
      ImpressionListener impressionListener) {
    if (contentView == null || impressionListener == null) {
      return;
    }

    this.container = contentView;
    this.impressionListener = impressionListener;

    if (factor != null) {
      this.impressionFactor = factor;
    } else {
      // The defaults need 1 percent and 1 pixel visible and no minimum time. The first visible
      // check still only records the start time, so the earliest impression comes on the next
      // check, about 100 ms later.
      this.impressionFactor = new ImpressionFactor() {
        @Override public int getMinPercentageViewed() {
          return 1;
        }

        @Override public int getMinTimeViewed() {
          return 0;
        }

        @Override public Integer getMinVisiblePx() {
          return 1;
        }
      };
    }

    logEvent(StringDecoder.decode("") + impressionFactor.getMinPercentageViewed() +
        StringDecoder.decode("") + impressionFactor.getMinVisiblePx() + StringDecoder.decode("") +
        impressionFactor.getMinTimeViewed());

    CheckWindowVisibilityView checkWindowVisibilityView =
        new CheckWindowVisibilityView(contentView.getContext(), new CheckWindowVisibilityView.WindowVisibilityListener() {
          @Override public void onWindowVisibilityChanged(int visibility) {
            if (visibility == View.VISIBLE) {
              logEvent(StringDecoder.decode(""));
              // Removing before posting keeps a single polling chain when VISIBLE is reported more
              // than once, and the check runs at once instead of waiting for a delay.
              if (handler != null) {
                handler.removeCallbacks(checkRunnable);
                handler.post(checkRunnable);
              }
              if (InteractionTracker.this.impressionListener != null) {
                InteractionTracker.this.impressionListener.onVisible();
              }
            } else {
              logEvent(StringDecoder.decode(""));
              if (handler != null) {
                // Stops polling and resets the start time, so visible time is counted afresh when
                // the window is shown again.
                handler.removeCallbacks(checkRunnable);
              }
              visibleStartTime = 0;
              if (InteractionTracker.this.impressionListener != null) {
                InteractionTracker.this.impressionListener.onHidden();
              }
            }
          }
        });

    // Only one probe is kept per container: a probe left by an earlier call is found and removed
    // first, so repeated calls do not stack probes.
    View oldCheckView = null;
    int childCount = contentView.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View childView = contentView.getChildAt(i);
      if (childView instanceof CheckWindowVisibilityView) {
        oldCheckView = childView;
        break;
      }
    }
    if (oldCheckView != null) {
      contentView.removeView(oldCheckView);
    }
    // The zero size keeps the probe out of the visible layout while it still receives window
    // visibility changes. Polling starts only when the probe reports VISIBLE, not directly from
    // this call.
    contentView.addView(checkWindowVisibilityView, new ViewGroup.LayoutParams(0, 0));
  }

  /**
   * An invisible helper view that passes each window visibility change to a listener, so the
   * tracker learns when the containing window is shown or hidden.
   */
  public static class CheckWindowVisibilityView extends View {

    public interface WindowVisibilityListener {
      void onWindowVisibilityChanged(int visibility);
    }

    public WindowVisibilityListener windowVisibilityListener;

    public CheckWindowVisibilityView(Context context,
        WindowVisibilityListener listener) {
      super(context);
      windowVisibilityListener = listener;
    }

    @Override public void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);

      if (windowVisibilityListener != null) {
        windowVisibilityListener.onWindowVisibilityChanged(visibility);
      }
    }
  }
}
