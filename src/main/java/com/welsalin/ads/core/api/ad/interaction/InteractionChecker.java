/*
 * Tracks whether an ad container is really on screen, reports a single impression per tracking
 * call, and attaches one click listener across whole view trees. checkImpression stores the
 * container and listener, then adds a zero-size probe view to the container. The probe's window
 * visibility callbacks drive the main-thread handler: VISIBLE starts a polling loop and calls
 * onVisible, and any other value cancels the loop and calls onHiden. Each poll runs
 * checkVisibility and re-posts itself every 100 ms until the check passes, at which point it sets
 * impressed and calls onImpression. The fields adContainer, impressionListener, impressed and
 * destroyed are shared between these callbacks and the handler.
 */
package com.welsalin.ads.core.api.ad.interaction;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.we.modoo.util.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.List;

@Deprecated
public class InteractionChecker {

    /**
     * Supplies display metrics and the screen-on check; checkVisibility fails at once while it is
     * null.
     */
    public Context context;
    public ViewGroup adContainer;
    public ImpressionListener impressionListener;
    /**
     * Set when onImpression fires and cleared by each checkImpression call, so a newly tracked
     * container can report again.
     */
    public boolean impressed;
    /**
     * InnerHandler on the main looper that runs the visibility polling loop under message code
     * 4096.
     */
    public Handler handler;
    /**
     * Set only by destroy(); the handler then drops message 4096 without re-posting, which ends
     * the loop.
     */
    public boolean destroyed;

    public InteractionChecker(Context context) {
        StringDecoder.decode("");
        this.context = context;
        this.handler = new InnerHandler(this);
    }

    @Deprecated
    public void checkClick(View view, List<View> views, View.OnClickListener onClickListener) {
        checkClick(view, onClickListener);
        if (views == null || views.isEmpty()) {
            return;
        }
        for (View child : views) {
            checkClick(child, onClickListener);
        }
    }

    public void checkImpression(ViewGroup viewGroup, ImpressionListener listener) {
        // With a null container or listener nothing is reset, so any previously tracked container
        // stays in place.
        if (viewGroup == null || listener == null) {
            return;
        }

        impressed = false;
        this.adContainer = viewGroup;
        this.impressionListener = listener;
        CheckWindowVisibilityView checkWindowVisibilityView = new CheckWindowVisibilityView(viewGroup.getContext(), new WindowVisibilityListener() {

            @Override
            public void onWindowVisibilityChanged(int visibility) {
                if (visibility == View.VISIBLE) {

                    log(StringDecoder
                            .decode(""));

                    // Removing pending messages first keeps a single polling loop. Posting with
                    // zero delay runs the first check on the next main-loop pass.
                    if (handler != null) {
                        handler.removeMessages(4096);
                        handler.sendEmptyMessageDelayed(4096, 0);
                    }

                    if (impressionListener != null) {
                        impressionListener.onVisible();
                    }

                } else {

                    log(StringDecoder
                            .decode(""));

                    // Cancelling stops polling while the window is hidden; polling restarts on the
                    // next VISIBLE change.
                    if (handler != null) {
                        handler.removeMessages(4096);
                    }

                    if (impressionListener != null) {
                        impressionListener.onHiden();
                    }

                }
            }
        });

        // Only the first existing probe is removed, so repeated calls on the same container keep
        // one probe instead of stacking them.
        View oldView = null;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof CheckWindowVisibilityView) {
                oldView = child;
                break;
            }
        }
        if (oldView != null) {
            viewGroup.removeView(oldView);
        }

        // A 0x0 probe takes no layout space but still receives visibility changes for the window
        // it is in.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
        viewGroup.addView(checkWindowVisibilityView, layoutParams);
    }

    public void destroy() {
        destroyed = true;
    }

    public void checkClick(List<View> views, View.OnClickListener onClickListener) {
        if (views == null || views.isEmpty()) {
            return;
        }
        for (View view : views) {
            checkClick(view, onClickListener);
        }
    }

    /**
     * Sets the listener on the view and, for a ViewGroup, recursively on every descendant, so a
     * tap anywhere in the tree reaches it. Listeners already set on those views are replaced.
     */
    public void checkClick(View view, View.OnClickListener onClickListener) {
        if (view == null || onClickListener == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            view.setOnClickListener(onClickListener);
            ViewGroup viewGroup = (ViewGroup) view;
            int child = viewGroup.getChildCount();
            for (int i = 0; i < child; i++) {
                View viewChild = viewGroup.getChildAt(i);
                checkClick(viewChild, onClickListener);
            }

        } else {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Recurses upward while the parent is a View and returns the first view whose parent is null
     * or not a View, which is the root of the hierarchy.
     */
    public final View getTopParentView(View view) {
        if (view.getParent() != null && view.getParent() instanceof View) {
            return getTopParentView((View) view.getParent());
        } else {
            return view;
        }
    }

    /**
     * Checks run in order and the first failure returns false: context and container present,
     * container has a parent, container is shown, its root is attached to a window, and alpha is
     * at least 0.9.
     */
    public final boolean checkVisibility() {
        if (context == null) {
            log(StringDecoder
                    .decode(""));
            return false;
        }

        if (adContainer == null) {
            log(StringDecoder
                    .decode(""));
            return false;
        }

        if (adContainer.getParent() == null) {
            log(StringDecoder
                    .decode(""));
            return false;
        }

        if (!adContainer.isShown()) {
            log(StringDecoder
                    .decode(""));
            return false;
        }

        if (!ViewCompat.isAttachedToWindow(getTopParentView(adContainer))) {
            log(StringDecoder
                    .decode(""));
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && adContainer.getAlpha() < 0.9f) {
            log(StringDecoder
                    .decode(""));
            return false;
        }

        int adWidth = adContainer.getWidth();
        int adHeight = adContainer.getHeight();

        int[] arr = new int[2];

        // Any Exception or Error while reading the on-screen position makes the finally block
        // return false.
        boolean pass = true;
        try {
            adContainer.getLocationOnScreen(arr);
            log(StringDecoder
                    .decode("") + arr[0]
                    + StringDecoder
                    .decode("") + arr[1]
                    + StringDecoder
                    .decode(""));
        } catch (Exception e) {
            pass = false;
        } catch (Error e) {
            pass = false;
        } finally {
            if (!pass) {
                log(StringDecoder
                        .decode(""));
                return false;
            }
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        {
            // An edge may run off screen by up to 99% of the container's size. For width 400 the
            // limit is 396, so x = -397 fails the left check and x = -396 passes. On a 1080 px
            // screen, x = 1076 gives 1076 + 400 - 1080 = 396, which is not above 396, so it passes
            // with 4 px showing.
            double valueF = adWidth * 99.0 / 100.0;
            int value = (int) valueF;

            // left
            if (arr[0] < 0 && Math.abs(arr[0]) > value) {
                log(StringDecoder
                        .decode(""));
                return false;
            }

            // right
            if ((arr[0] + adWidth) - displayMetrics.widthPixels > value) {
                log(StringDecoder
                        .decode(""));
                return false;
            }
        }

        {
            // Applies the same tolerance vertically, using 99% of the height against the display
            // height.
            double valueF = adHeight * 99.0 / 100.0;
            int value = (int) valueF;

            // top
            if (arr[1] < 0 && Math.abs(arr[1]) > value) {
                log(StringDecoder
                        .decode(""));
                return false;
            }

            // bottom
            if ((arr[1] + adHeight) - displayMetrics.heightPixels > value) {
                log(StringDecoder
                        .decode(""));
                return false;
            }

        }

        // Reached only when every geometric check passes; the result then depends on the screen-on
        // state alone.
        boolean isScreenOn = ScreenUtil.isScreenOn(context);
        return isScreenOn;
    }

    /**
     * Inner class that forwards each window visibility change to its listener after the
     * framework's own handling.
     */
    public class CheckWindowVisibilityView extends View {

        public WindowVisibilityListener windowVisibilityListener;

        public CheckWindowVisibilityView(Context context, WindowVisibilityListener windowVisibilityListener) {
            super(context);
            this.windowVisibilityListener = windowVisibilityListener;
        }

        @Override
        public void onWindowVisibilityChanged(int visibility) {
            log(StringDecoder
                    .decode("") + visibility);
            super.onWindowVisibilityChanged(visibility);
            if (windowVisibilityListener != null) {
                windowVisibilityListener.onWindowVisibilityChanged(visibility);
            }
        }
    }

    public interface WindowVisibilityListener {

        void onWindowVisibilityChanged(int visibility);

    }

    public final void log(String msg) {
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the checker alive. Bound to
     * the main looper so view checks run on the UI thread.
     */
    public static class InnerHandler extends Handler {

        public WeakReference<InteractionChecker> interactionCheckerRef;

        public InnerHandler(InteractionChecker interactionChecker) {
            super(Looper.getMainLooper());
            this.interactionCheckerRef = new WeakReference<InteractionChecker>(interactionChecker);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InteractionChecker interactionChecker = interactionCheckerRef.get();
            // If the checker has already been collected, the message is dropped and polling stops.
            if (interactionChecker == null) {
                return;
            }
            if (msg.what == 4096) {
                if (interactionChecker.destroyed) {
                    return;
                }
                interactionChecker.log(StringDecoder.decode(""));
                boolean isVisibile = interactionChecker.checkVisibility();
                // When visible, onImpression fires only the first time; later messages while
                // impressed only log.
                if (isVisibile) {
                    interactionChecker.log(StringDecoder.decode(""));
                    if (interactionChecker.impressed) {
                        interactionChecker.log(StringDecoder.decode(""));
                    } else {
                        interactionChecker.log(StringDecoder.decode(""));
                        interactionChecker.impressed = true;
                        if (interactionChecker.impressionListener != null) {
                            interactionChecker.impressionListener.onImpression();
                        }
                    }
                } else {
                    interactionChecker.log(StringDecoder.decode(""));
                    // When not yet visible, the check retries in 100 ms until it passes, the
                    // window is hidden, or destroy() is called.
                    sendEmptyMessageDelayed(4096, 100);
                }

            }
        }
    }
}
