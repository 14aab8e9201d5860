/*
 * Positions a splash view over an activity's content FrameLayout and keeps it placed as the window
 * lays out. The constructor, on the UI thread, adds the view hidden, records the screen top of a
 * matching content child as offsetTop and hooks a layout listener on the decor root that rebuilds
 * layout params while the view is shown. buildLayoutParams turns the placement state (gravity,
 * offsets in dp, width, height) into FrameLayout params: gravity -1 places by offsets from the
 * top-left, any other value uses BannerUtil gravity plus display cutout safe insets. attachView
 * and hideView add and remove the view, moveToActivity transfers it and the listener, and release
 * detaches both.
 */
package com.we.modoo.ads;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.welsalin.ads.core.api.ad.UnityAdPosition;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.we.modoo.adbase.BannerUtil;
import com.we.modoo.util.StringDecoder;

public class SplashViewPlacer {
    public static final String logTag = StringDecoder.decode("");

    /**
     * The activity's android.R.id.content view; moveToActivity replaces it.
     */
    public ViewGroup container;

    public View splashView;

    /**
     * Screen y of the matched content child, added to the top margin only in offset mode; stays 0
     * when no child matches or the lookup throws.
     */
    public int offsetTop;

    /**
     * offsetX and offsetY are in dp and are converted to pixels only when params are built.
     */
    public int offsetX;

    public int offsetY;

    /**
     * Starts true and only attachView clears it; while true, the layout listener and
     * applyLayoutParams change nothing.
     */
    public boolean hidden;

    public View.OnLayoutChangeListener layoutListener;

    /**
     * Pixel sizes; zero or negative keeps WRAP_CONTENT for that dimension.
     */
    public int width;
    public int height;

    /**
     * -1 selects offset mode in buildLayoutParams; setOffsets resets to it.
     */
    public int gravity = -1;

    public Activity activity;

    public SplashViewPlacer(Activity act, View view) {
        StringDecoder.decode("");
        activity = act;
        // When constructed off the UI thread, the fields below are set only once this posted block
        // runs.
        act.runOnUiThread(() -> {
            splashView = view;

            //初始化成不可见
            offsetX = 0;
            offsetY = 0;
            hidden = true;
            gravity = -1;
            splashView.setVisibility(View.GONE);
            container = activity.findViewById(android.R.id.content);
            int childCount = container.getChildCount();
            View holder = null;
            // Takes the first child whose class name matches; later matches are ignored.
            for (int i = 0; i < childCount; i++) {
                View child = container.getChildAt(i);
                if (child.getClass().getName().equals(StringDecoder.decode(""))) {
                    holder = child;
                    break;
                }
            }
            if (holder != null) {
                int[] out = new int[2];
                try {
                    holder.getLocationOnScreen(out);
                    offsetTop = out[1];
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + out[0] + StringDecoder.decode("") + out[1] + StringDecoder.decode(""));

                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }


            // Added while GONE and hidden, so it gets layout params but is not shown until
            // attachView.
            container.addView(splashView, buildLayoutParams());
            //创建监听
            layoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Layout passes in which the root's bounds did not move are ignored, so params
                    // are rebuilt only on a real size or position change.
                    boolean changed = (left != oldLeft || right != oldRight
                            || bottom != oldBottom || top != oldTop);
                    if (!changed) {
                        return;
                    }

                    if (!hidden) {
                        applyLayoutParams();
                    }
                }
            };
            // Hooked on the decor root rather than the splash view, so changes to the whole window
            // re-place the view.
            act.getWindow()
                    .getDecorView()
                    .getRootView()
                    .addOnLayoutChangeListener(layoutListener);

        });

    }


    public final void applyLayoutParams() {
        activity.runOnUiThread(() -> {
            // hidden is read inside the posted block, so a hideView queued before this runs keeps
            // the view unchanged.
            if (splashView != null && !hidden) {
                FrameLayout.LayoutParams params = buildLayoutParams();
                splashView.setLayoutParams(params);
            }
        });

    }


    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void release() {
        // View removal is posted to the UI thread, while the listener is removed at once.
        activity.runOnUiThread(() -> {
            if (splashView != null) {
                ViewParent parent = splashView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(splashView);
                }
            }

        });
        activity.getWindow()
                .getDecorView()
                .getRootView()
                .removeOnLayoutChangeListener(layoutListener);
    }

    public void setOffsets(int offsetX, int offsetY) {
        activity.runOnUiThread(() -> {
            // Back to gravity -1, so the offsets are measured from the top-left corner.
            gravity = -1;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            applyLayoutParams();
        });
    }

    public void setPlacement(int gravity, int offsetX, int offsetY) {
        activity.runOnUiThread(() -> {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            applyLayoutParams();
        });
    }

    public void setPosition(int gravity) {
        activity.runOnUiThread(() -> {
            // Offsets are cleared, so the view sits at the gravity position, adjusted only by the
            // safe insets.
            this.gravity = gravity;
            offsetX = 0;
            offsetY = 0;
            applyLayoutParams();
        });
    }

    public void moveToActivity(Activity activity) {
        this.activity.runOnUiThread(() -> {
            // Runs on the old activity's thread; the view leaves the old container and the
            // listener moves to the new root. For the same activity only attachView runs.
            if (activity != this.activity) {
                container.removeView(splashView);
                container = activity.findViewById(android.R.id.content);
                this.activity.getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(layoutListener);
                this.activity = activity;
                activity.getWindow().getDecorView().getRootView().addOnLayoutChangeListener(layoutListener);
            }
            // After a move the view has no parent, so attachView takes its add branch.
            attachView();
        });
    }

    public void hideView() {
        activity.runOnUiThread(() -> {
            hidden = true;
            splashView.setVisibility(View.GONE);
            // Removes the view as well as hiding it; attachView later re-adds it with fresh
            // params.
            container.removeView(splashView);
        });


    }

    public boolean isVisible() {
        return !hidden;
    }

    public void attachView() {
        activity.runOnUiThread(() -> {
            hidden = false;
            // Already attached: refresh params, then show. Not attached: add with newly built
            // params and make it visible directly.
            if (splashView.getParent() != null) {
                applyLayoutParams();
                makeViewVisible();
            } else {
                container.addView(
                        splashView,
                        buildLayoutParams()
                );
                splashView.setVisibility(View.VISIBLE);
            }
        });

    }

    public final void makeViewVisible() {
        activity.runOnUiThread(() -> {
            splashView.setVisibility(View.VISIBLE);
        });
    }

    public final FrameLayout.LayoutParams buildLayoutParams() {
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        // Example: width 300 and height 0 give a 300 px wide, WRAP_CONTENT tall view.
        if (width > 0) {
            params.width = width;
        }

        if (height > 0) {
            params.height = height;
        }

        LogUtil.d(logTag, StringDecoder.decode("") + UnityAdPosition.getDesc(gravity));

        params.gravity = BannerUtil.getGravity(gravity);

        // -1: placed by offsets from the top-left corner, without reading the cutout insets
        boolean cutouts = gravity == -1;

        // In offset mode the insets are all zero, so safeX, safeY, bottomMargin and rightMargin
        // all start at 0.
        SafeInsets insets;
        if (cutouts) {
            insets = new SafeInsets();
        } else {
            insets = readSafeInsets();
        }
        int safeX = insets.left;
        int safeY = insets.top;
        params.bottomMargin = insets.bottom;
        params.rightMargin = insets.right;

        // Since safeX and safeY are 0 here, the comparisons only clamp negative offsets to 0.
        // Example: if dpToPx gives 30 px for offsetY and offsetTop is 72, topMargin is 102.
        if (cutouts) {
            int px = (int) BannerUtil.dpToPx(offsetX);
            int left = px >= safeX ? px : safeX;
            px = (int) BannerUtil.dpToPx(offsetY);
            int top = px >= safeY ? px : safeY;

            params.leftMargin = left;
            params.topMargin = top + offsetTop;
        } else {
            // Gravity mode: leftMargin starts at the left safe inset for every gravity.
            params.leftMargin = safeX;

            // Only gravities 0, 2 and 3 take the top safe inset; the others keep topMargin at 0.
            if (gravity == 0
                    || gravity == 2
                    || gravity == 3) {
                params.topMargin = safeY;
            }
            // For 0, 2, 3 and 6 offsetY is added to topMargin; otherwise it is subtracted from
            // bottomMargin, e.g. a 40 px bottom inset and a 10 px offset give bottomMargin 30.
            if (gravity == 0
                    || gravity == 2
                    || gravity == 3
                    || gravity == 6) {
                params.topMargin += ScreenUtil.dp2px(activity, offsetY);
            } else {
                params.bottomMargin -= ScreenUtil.dp2px(activity, offsetY);
            }

            // Same split for x: 0, 1, 2, 4 and 6 add offsetX to leftMargin, all other values
            // subtract it from rightMargin.
            if (gravity == 0
                    || gravity == 1
                    || gravity == 2
                    || gravity == 4
                    || gravity == 6) {
                params.leftMargin += ScreenUtil.dp2px(activity, offsetX);
            } else {
                params.rightMargin -= ScreenUtil.dp2px(activity, offsetX);
            }
        }

        return params;
    }

    public final SafeInsets readSafeInsets() {
        SafeInsets insets = new SafeInsets();
        // DisplayCutout exists only from API 28 (Android P); older devices get all-zero insets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return insets;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return insets;
        }
        View root = window.getDecorView();
        // getRootWindowInsets returns null while the view is not attached to a window; the insets
        // then stay zero.
        WindowInsets windowInsets = root.getRootWindowInsets();
        if (windowInsets == null) {
            return insets;
        }
        DisplayCutout cutout = windowInsets.getDisplayCutout();
        if (cutout == null) {
            return insets;
        }
        insets.top = cutout.getSafeInsetTop();
        insets.left = cutout.getSafeInsetLeft();
        insets.bottom = cutout.getSafeInsetBottom();
        insets.right = cutout.getSafeInsetRight();

        LogUtil.d(logTag, StringDecoder.decode("")
                + insets.top + StringDecoder.decode("") +
                insets.left + StringDecoder.decode("") +
                insets.bottom + StringDecoder.decode("") +
                insets.right);

        return insets;
    }

    /**
     * Pixel insets; all four stay 0 unless readSafeInsets finds a cutout.
     */
    public static class SafeInsets {
        public int top = 0;
        public int bottom = 0;
        public int left = 0;
        public int right = 0;
    }
}
