/*
 * Loads banner ads through the mediation base class and puts the ready adapter's view into the
 * given container. When loading was started with loadAdUnity, it can also place that container on
 * screen through a SplashViewPlacer. createAdapter filters each line item by type, impression cap
 * and pacing before accepting a CustomBanner. After a banner is shown or fails to load, a
 * main-thread Handler schedules autoRefresh, which reloads only when the screen is on, the window
 * is visible and the banner area is empty or showing; otherwise it checks again every 5 seconds.
 * The host must forward window visibility through onWindowVisibilityChanged and call destroy to
 * cancel the pending refresh and release the placer.
 */
package com.welsalin.ads.core.internal.adcore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.UnityAdPosition;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.core.internal.impression.VisibilityTracker;
import com.we.modoo.ads.BaseAd;
import com.we.modoo.ads.SplashViewPlacer;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.BannerAd;
import com.we.modoo.adloader.AdLoader;
import com.we.modoo.adloader.AdLoader2;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.util.StringDecoder;

public class BannerAdCore extends BaseAd<BannerAd> {

    /**
     * The only message code the refresh handler reacts to; clearing it before each send keeps at
     * most one refresh pending.
     */
    private final int MSG_AUTO_REFRESH = 0;

    private Handler mAutoRefreshHandler;

    private SplashViewPlacer mUnityViewer;
    /**
     * Starts true so the first load in loadAdUnity mode shows the placer. hideUnity clears it, so
     * later loads stay hidden until showUnity is called again.
     */
    private boolean mShowUnityAfterFirstLoaded = true;
    /**
     * Starts at 0, which equals View.VISIBLE, so the window counts as visible for autoRefresh
     * until the host reports otherwise.
     */
    private int mWindowVisibility;
    /**
     * Set only by loadAdUnity and never cleared here; it switches onAdLoaded and autoRefresh to
     * the placer-based checks.
     */
    private boolean mIsLoadUnity;

    /**
     * While true, onAdLoaded ignores load results and leaves the container unchanged.
     */
    private boolean mInAdapter;

    private FrameLayout mContainer;

    /**
     * 初始化
     */
    public BannerAdCore(Context context, FrameLayout container) {
        super(context);
        this.mContainer = container;
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // The base class is torn down first, then any queued refresh message is removed so the
        // handler does not call loadAd after destruction.
        super.destroy();
        if (mAutoRefreshHandler != null) {
            mAutoRefreshHandler.removeMessages(MSG_AUTO_REFRESH);
        }
        if (mUnityViewer != null) {
            mUnityViewer.release();
        }
    }

    /**
     * 加载广告
     */
    public void loadAdUnity() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        mIsLoadUnity = true;
        loadAd();
    }

    /**
     * Show unity after first loaded
     */
    public void showUnity() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        mShowUnityAfterFirstLoaded = true;
        // The placer is created on first use, so this works even before any ad has loaded.
        getUnityViewer().attachView();
    }

    /**
     * Set unity position
     *
     * @param x num offset
     * @param y num offset
     */
    public void setUnityPosition(int x, int y) {
        LogUtil.d(TAG, StringDecoder.decode("") + x + StringDecoder.decode("") + y +
                StringDecoder.decode(""));
        // Only moves the placer without attaching it, so showUnity is still needed to make it
        // visible.
        getUnityViewer().setOffsets(x, y);
    }

    /**
     * Set unity position
     *
     * @param position pre-defined position
     */
    public void setUnityPosition(int position) {
        LogUtil.d(TAG, StringDecoder.decode("") + UnityAdPosition.getDesc(position));
        getUnityViewer().setPosition(position);
    }

    /**
     * Show unity
     *
     * @param x    num offset
     * @param y    num offset
     */
    @Deprecated
    public void showUnity(int x, int y) {
        LogUtil.d(TAG, StringDecoder.decode("") + x + StringDecoder.decode("") + y +
                StringDecoder.decode(""));
        mShowUnityAfterFirstLoaded = true;
        getUnityViewer().setOffsets(x, y);
        getUnityViewer().attachView();
    }

    /**
     * Show unity
     *
     * @param position pre-defined position
     */
    @Deprecated
    public void showUnity(int position) {
        LogUtil.d(TAG, StringDecoder.decode("") + UnityAdPosition.getDesc(position));
        mShowUnityAfterFirstLoaded = true;
        getUnityViewer().setPosition(position);
        getUnityViewer().attachView();
    }

    public void hideUnity() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        mShowUnityAfterFirstLoaded = false;
        if (mUnityViewer != null) {
            mUnityViewer.hideView();
        }
    }

    /**
     * The context given to the constructor must be an Activity when the placer is first needed, or
     * this cast throws ClassCastException.
     */
    private SplashViewPlacer getUnityViewer() {
        if (mUnityViewer == null) {
            mUnityViewer = new SplashViewPlacer((Activity) mContext, mContainer);
        }
        return mUnityViewer;
    }

    /**
     * Tell adloader banner ad has shown
     */
    @Override
    public void onAdShown() {
        // start timer to refresh
        startAutoRefresh();
    }

    /**
     * A failed load still schedules the next attempt at the configured refresh interval, as long
     * as an ad unit is present.
     */
    @Override
    public void onAdFailedToLoad(AdError error) {
        if (mAdUnit != null) {
            startAutoRefresh();
        }
    }

    /**
     * Tell adloader banner ad is loaded
     */
    @Override
    public void onAdLoaded() {
        if (mInAdapter) {
            return;
        }
        BannerAd adapter = getReadyAdapter();
        if (adapter != null) {
            View view = null;
            try {
                view = adapter.innerGetAdView();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            if (view != null) {
                // If the ready view is already the container's first child, nothing is re-added,
                // so repeated load callbacks do not remove and re-add the same view.
                if (mContainer.getChildCount() > 0 && view == mContainer.getChildAt(0)) {
                    LogUtil.e(TAG, StringDecoder.decode(""));
                    return;
                }
                // The view is detached from any previous parent and the old banner is cleared
                // before adding, since addView rejects a child that still has a parent.
                ViewUtil.removeFromParent(view);
                mContainer.removeAllViews();
                mContainer.addView(view);
                // After addView into a FrameLayout the view's params are FrameLayout.LayoutParams,
                // so the cast holds; the gravity centers the banner inside a larger container.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                lp.gravity = Gravity.CENTER;
                view.setLayoutParams(lp);

                // In placer mode the container is shown automatically after a load unless
                // hideUnity was called; a placer that is already visible is left alone.
                if (mIsLoadUnity && mShowUnityAfterFirstLoaded) {
                    if (mUnityViewer == null ||
                            !mUnityViewer.isVisible()) {
                        showUnity();
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public AdLoader.AdResult createAdapter(MediationLineItem lineItem) {
        AdLoader.AdResult result = new AdLoader.AdResult<>();

        // Checks run in order: ad type, impression cap, then pacing, so an item over its cap
        // reports OVER_IMP_CAP even if it is also paced. Only a CustomBanner controller is
        // accepted; any other type or a null controller yields INVALID_REQUEST. The result carries
        // either a value or an error.
        if (lineItem.getAdType() == AdType.Banner) {
            if (AdDisplayLimiter.getInstance().isLimitReached(lineItem)) {
                result.error = (AdError.OVER_IMP_CAP().appendError(
                        lineItem.getConfigA().toString()));
            } else if (AdDisplayLimiter.getInstance().isIntervalLimited(lineItem)) {
                result.error = (AdError.IN_IMP_PACE().appendError(
                        lineItem.getConfigB().toString()));
            } else {
                AdController controller = AdapterFactory
                        .create(mContext, lineItem);
                if (controller instanceof CustomBanner) {
                    result.value = controller;
                    CustomBanner bannerAd = (CustomBanner) controller;
                    bannerAd.setNetworkConfigs(mNetworkConfigs);
                    bannerAd.setAdConfig(mAdConfig);
                    // Line items from the SNEBULAM network get an extra flag set on the banner.
                    if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
                        bannerAd.setIsWelsaLinM(true);
                    }
                } else {
                    result.error = (AdError.INVALID_REQUEST().appendError(StringDecoder.decode(
                                    "") + lineItem
                                    .getNetworkUnitId() + StringDecoder.decode("") +
                                    StringDecoder.decode(controller != null ? "" : "")));
                }
            }
        } else {
            result.error = (AdError.INVALID_REQUEST().appendError(
                    StringDecoder.decode("") + lineItem.getAdType().getName() + StringDecoder.decode("")));
        }
        return result;
    }

    /**
     * Set listener to adloader
     */
    @Override
    public void setMediatorListener(AdLoader2<BannerAd> listener) {
        // Registers this core as the loader's event listener, which is how onAdLoaded, onAdShown
        // and onAdFailedToLoad reach this class.
        listener.setEventListener(this);
    }

    @Override
    public AdType getAdType() {
        return AdType.Banner;
    }

    /**
     * Chooses between reloading now and checking again in 5000 ms. Example: screen on, window
     * visible, placer mode, container holding a banner and placer hidden gives no reload and a
     * recheck in 5 s; once the placer becomes visible, the next check reloads.
     */
    private void autoRefresh() {
        boolean refresh = false;
        if (ScreenUtil.isScreenOn(mContext)) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            if (mIsLoadUnity) {

                LogUtil.d(TAG, StringDecoder.decode(""));
                LogUtil.d(TAG, StringDecoder.decode("") + isWindowVisibility());
                LogUtil.d(TAG, StringDecoder.decode("") + getUnityViewer().isVisible());
                boolean containerEmpty = (mContainer.getChildCount() == 0);
                LogUtil.d(TAG, StringDecoder.decode("") + containerEmpty);
                // An empty container is refreshed even while the placer is hidden, so an empty
                // slot keeps trying to fill.
                if (isWindowVisibility() && (containerEmpty || getUnityViewer().isVisible())) {
                    refresh = true;
                } else {
                    refresh = false;
                }

            } else {
                LogUtil.d(TAG, StringDecoder.decode(""));
                boolean containerEmpty = (mContainer.getChildCount() == 0);
                VisibilityTracker.VisibilityChecker visibilityChecker = new VisibilityTracker.VisibilityChecker();
                // Outside placer mode, the container's visibility is judged by VisibilityChecker,
                // called with 90 as its argument.
                boolean visible = visibilityChecker.isVisible(mContainer, 90, null);
                LogUtil.d(TAG, StringDecoder.decode("") + containerEmpty + StringDecoder.decode("") + visible);
                LogUtil.d(TAG, StringDecoder.decode("") + isWindowVisibility());
                if (isWindowVisibility() && (containerEmpty || visible)) {
                    refresh = true;
                } else {
                    refresh = false;
                }
            }
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
        if (refresh) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            // A reload schedules nothing itself; the next timer starts from onAdShown or
            // onAdFailedToLoad.
            loadAd();
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
            // The handler exists at this point because autoRefresh runs only from its messages.
            mAutoRefreshHandler.sendEmptyMessageDelayed(MSG_AUTO_REFRESH, 5000);
        }
    }

    private boolean isWindowVisibility() {
        return (mWindowVisibility == View.VISIBLE);
    }

    private void startAutoRefresh() {
        // When the ad unit has banner refresh turned off, nothing is scheduled after this show or
        // failure.
        if (mAdUnit.hasBannerRefresh()) {
            LogUtil.d(TAG, StringDecoder.decode(""));

            if (mAutoRefreshHandler == null) {
                // Created once on the main looper, so autoRefresh and the loadAd it triggers run
                // on the UI thread.
                mAutoRefreshHandler = new Handler(Looper.getMainLooper()) {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == MSG_AUTO_REFRESH) {
                            autoRefresh();
                        }
                    }
                };
            }
            int interval = mAdUnit.getBannerRefreshInterval();
            LogUtil.d(TAG, StringDecoder.decode("") + interval + StringDecoder.decode(""));

            // Clearing first keeps a single pending refresh even when both the shown and failed
            // callbacks arrive; the interval is passed in milliseconds.
            mAutoRefreshHandler.removeMessages(MSG_AUTO_REFRESH);

            mAutoRefreshHandler.sendEmptyMessageDelayed(MSG_AUTO_REFRESH, interval);
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * The host should forward its window visibility here, because autoRefresh reloads only while
     * the stored value is View.VISIBLE.
     */
    public void onWindowVisibilityChanged(int visibility) {
        mWindowVisibility = visibility;
    }

    public void setInAdapter(boolean in) {
        this.mInAdapter = in;
    }
}
