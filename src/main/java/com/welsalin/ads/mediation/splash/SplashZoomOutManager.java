package com.welsalin.ads.mediation.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.welsalin.ads.core.api.utils.ScreenUtil;

/**
 * Carries a zoomed-out splash ad over to the next Activity: the splash view, kept when the splash
 * zoomed out, is moved from where it stood into a small window in the corner of the new screen.
 */
public class SplashZoomOutManager {

    private static final int ANIMATION_TIME = 300;
    private static final int MARGIN_DP = 16;

    private static SplashZoomOutManager instance;

    private SplashAD splashAD;
    private View splashView;
    private int originX;
    private int originY;
    private int originWidth;
    private int originHeight;

    public interface AnimationCallBack {

        void animationStart(int animationTime);

        void animationEnd();
    }

    public static synchronized SplashZoomOutManager getInstance() {
        if (instance == null) {
            instance = new SplashZoomOutManager();
        }
        return instance;
    }

    public SplashAD getSplashAD() {
        return splashAD;
    }

    /**
     * Keeps the splash and where its view stands in the splash window.
     */
    public void setSplashInfo(SplashAD splashAD, View splashView, View decorView) {
        this.splashAD = splashAD;
        this.splashView = splashView;
        int[] viewLocation = new int[2];
        int[] decorLocation = new int[2];
        splashView.getLocationOnScreen(viewLocation);
        decorView.getLocationOnScreen(decorLocation);
        originX = viewLocation[0] - decorLocation[0];
        originY = viewLocation[1] - decorLocation[1];
        originWidth = splashView.getWidth();
        originHeight = splashView.getHeight();
    }

    /**
     * Moves the kept splash view over the new window at its old place and size, shrinks it into the
     * bottom right corner of the screen, and leaves it there as a small window over the content. Nothing happens
     * when no splash was kept.
     */
    public void startZoomOut(final ViewGroup decorView, final ViewGroup contentView, final AnimationCallBack callBack) {
        if (splashView == null || originWidth <= 0 || originHeight <= 0) {
            return;
        }
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }

        final FrameLayout window = new FrameLayout(decorView.getContext());
        window.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        decorView.addView(window, new FrameLayout.LayoutParams(originWidth, originHeight));
        window.setX(originX);
        window.setY(originY);
        window.setPivotX(0);
        window.setPivotY(0);

        // The new screen may not be laid out yet: the corner is taken from the screen's size.
        Context context = decorView.getContext();
        int margin = ScreenUtil.dp2px(context, MARGIN_DP);
        final int width = ScreenUtil.getScreenWidth(context) / 3;
        final int height = width * originHeight / originWidth;
        final int x = ScreenUtil.getScreenWidth(context) - width - margin;
        final int y = ScreenUtil.getScreenHeight(context) - height - margin;

        window.animate()
                .x(x)
                .y(y)
                .scaleX((float) width / originWidth)
                .scaleY((float) height / originHeight)
                .setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        callBack.animationStart(ANIMATION_TIME);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int[] decorLocation = new int[2];
                        int[] contentLocation = new int[2];
                        decorView.getLocationOnScreen(decorLocation);
                        contentView.getLocationOnScreen(contentLocation);
                        decorView.removeView(window);
                        window.setScaleX(1);
                        window.setScaleY(1);
                        contentView.addView(window, new FrameLayout.LayoutParams(width, height));
                        window.setX(x - (contentLocation[0] - decorLocation[0]));
                        window.setY(y - (contentLocation[1] - decorLocation[1]));
                        splashView = null;
                        callBack.animationEnd();
                    }
                });
    }
}
