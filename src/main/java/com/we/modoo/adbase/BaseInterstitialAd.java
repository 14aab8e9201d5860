/*
 * Base class for interstitial ads on top of BaseAdLoader. Network callbacks arrive through the
 * InterstitialAdListener built in the constructor, which routes them into the notify methods.
 * Those methods report to WelsaLinAdsTracker and forward to mInnerAdListener with the placement
 * id; shown, clicked and closed are tracked at most once per load. innerShow checks readiness and
 * mIsShowing, then on the main thread tracks the show call, arms a show timeout and calls the
 * subclass show. Closing or the timeout marks the ad consumed and clears mIsShowing, and
 * notifyAdLoaded resets the per-load flags.
 */
package com.we.modoo.adbase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.InterstitialAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.InterstitialData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.listener.InterstitialAdListener2;
import com.we.modoo.util.StringDecoder;

import java.lang.ref.WeakReference;

public abstract class BaseInterstitialAd extends BaseAdLoader {

    /**
     * Upper bound, in seconds, on how long one show may last before UIHandler marks the ad
     * consumed; innerShow converts it to milliseconds.
     */
    private static final int MAX_SHOW_TIME = 180;
    private static final int MSG_SHOW_TIMEOUT = 0x1002;

    /**
     * True from the moment innerShow accepts a call until close, timeout or a failed show, so
     * repeated show calls in that window are ignored.
     */
    private boolean mIsShowing;
    /**
     * Once-per-load guards for close, shown and click reporting; notifyAdLoaded clears all three.
     */
    private boolean mHasTrackClose;
    private boolean mHasTrackShown;
    private boolean mHasTrackClick;

    /**
     * Cached by innerGetInterstitialData so every tracker event for this ad reuses one content
     * object.
     */
    private InterstitialData mInterstitialData;
    /**
     * Bound to the main looper and holding this ad only weakly, so posted show work and the
     * pending timeout cannot keep a discarded ad alive.
     */
    private Handler mUIHandler;

    public BaseInterstitialAd(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mUIHandler = new UIHandler(this);
        // Adapter subclasses hand this listener to the ad network; a load success goes through
        // checkSkipAdAndNotifyResult rather than straight to notifyAdLoaded.
        mAdListener = new InterstitialAdListener() {
            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                notifyAdClosed(false);
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                notifyAdLoadFailed(adError);
            }

            @Override
            public void onAdLoaded() {
                checkSkipAdAndNotifyResult();
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }

            @Override
            public void onVideoCompleted() {
                notifyVideoCompleted();
            }

            @Override
            public void onVideoStarted() {
                notifyVideoStart();
            }
        };
    }

    @Override
    public int getMaxLoadTime() {
        // Interstitial loads are allowed 60 seconds, against 180 seconds for showing.
        return 60;
    }

    /**
     * Subclasses may override this; a value of zero or less disables the show timeout in
     * innerShow.
     */
    public int getMaxShowTime() {
        return MAX_SHOW_TIME;
    }

    public InterstitialData getInterstitialData() {
        return new InterstitialData();
    }

    /**
     * Builds the content info once, lazily. A subclass getInterstitialData that throws or returns
     * null falls back to an empty InterstitialData, so callers never get null.
     */
    public InterstitialData innerGetInterstitialData() {
        if (mInterstitialData == null) {
            InterstitialData data = null;
            try {
                data = getInterstitialData();
            } catch (Exception ignore) {
            } catch (Error ignore) {
            } finally {
                if (data == null) {
                    data = new InterstitialData();
                }
            }

            // Attaching the network ad is best effort; a failure still leaves the data cached.
            try {
                data.setNetworkAd(getNetworkAd());
            } catch (Exception ignore) {
            } catch (Error ignore) {
            }
            mInterstitialData = data;
        }
        return mInterstitialData;
    }

    /**
     * 请使用 {@code show(@Nullable Activity showActivity)} 接口
     */
    @Deprecated
    public void show() {

    }

    /**
     * Public entry for showing. Does nothing unless innerIsReady is true and no show is in
     * progress.
     */
    public void innerShow(@Nullable final Activity showActivity) {
        if (!innerIsReady()) {
            return;
        }
        if (!mIsShowing) {
            // Set before posting so a second call arriving before the Runnable runs is rejected.
            mIsShowing = true;
            // The show work runs on the main thread because UIHandler is bound to the main looper,
            // whichever thread called innerShow.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Tracking failures are only printed, so they never block the actual show.
                    try {
                        WelsaLinAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                                .setLineItem(mLineItem)
                                .setSecondaryLineItem(getSecondaryLineItem())
                                .setLineItemRequestId(getLineItemRequestId())
                                .setSceneId(mSceneId)
                                .setAdContentInfo(innerGetInterstitialData()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }

                    try {
                        int time = getMaxShowTime();
                        if (time > 0) {
                            // With the default of 180 seconds this posts the timeout 180000 ms
                            // later; notifyAdLoaded and notifyAdClosed cancel it.
                            mUIHandler.sendEmptyMessageDelayed(MSG_SHOW_TIMEOUT, time * 1000);
                        }

                        setCallShow();
                        // A null activity falls back to mContext when that context is itself an
                        // Activity, otherwise the subclass receives null.
                        if (showActivity != null) {
                            show(showActivity);
                        } else {
                            show(mContext instanceof Activity ? (Activity)mContext : null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Clearing the flag lets a later innerShow try again after the subclass
                        // show threw.
                        mIsShowing = false;
                    } catch (Error e) {
                        e.printStackTrace();
                        mIsShowing = false;
                    }
                }
            });
        }
    }

    public abstract void show(@Nullable Activity showActivity);

    @Deprecated
    public boolean isShown() {
        return mIsShowing;
    }

    @Override
    public InterstitialAdListener getListener() {
        return (InterstitialAdListener)mAdListener;
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();

        // A new load cancels any timeout left from an earlier show.
        mUIHandler.removeMessages(MSG_SHOW_TIMEOUT);

        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;

        notifyAdLoadedImpl();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getPlacementId());
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError adError) {
        super.notifyAdLoadFailed(adError);
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getPlacementId(), adError);
        }
    }

    @Override
    public void notifyAdShown() {
        super.notifyAdShown();

        // Only the first shown event per load sets the shown state and reaches the inner listener;
        // later ones are just logged.
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, StringDecoder.decode(""));
            setShow();
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdShown(mLineItem.getPlacementId());
            }
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
    }

    @Override
    public void notifyAdClicked() {
        super.notifyAdClicked();

        // The tracker sees only the first click per load, but the inner listener below is told
        // about every click.
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG,  StringDecoder.decode(""));
            int duration = 0;
            if (getStatus().getDisplayTime() > 0) {
                // Elapsed time since display in System.currentTimeMillis units, for example 4000
                // if the ad was displayed 4000 ms earlier; it stays 0 if no display time was
                // recorded.
                duration = (int) (System.currentTimeMillis() - getStatus().getDisplayTime());
                LogUtil.d(TAG, StringDecoder.decode("") + duration + StringDecoder.decode(""));
            }
            WelsaLinAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create()
                    .setLineItem(mLineItem)
                    .setSecondaryLineItem(getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId())
                    .setSceneId(mSceneId)
                    .setAdContentInfo(innerGetInterstitialData())
                    .setDuration(duration));
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getPlacementId());
        }
    }

    @Override
    public void notifyAdClosed(boolean userManually) {
        super.notifyAdClosed(userManually);
        // The timeout is cancelled on every close, including repeated ones.
        mUIHandler.removeMessages(MSG_SHOW_TIMEOUT);
        if (!mHasTrackClose) {
            mHasTrackClose = true;

            LogUtil.d(TAG,  StringDecoder.decode(""));
            if (getStatus().getDisplayTime() > 0) {
                int duration = (int) (System.currentTimeMillis() - getStatus().getDisplayTime());
                LogUtil.d(TAG, StringDecoder.decode("") + duration + StringDecoder.decode(""));
            }
            // Only the first close per load consumes the ad, ends the show and notifies the inner
            // listener.
            setConsumed();
            mIsShowing = false;
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdClosed(mLineItem.getPlacementId(), userManually);
            }
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * Static with a weak owner so queued messages do not hold the ad; messages arriving after the
     * ad is collected are dropped.
     */
    public static class UIHandler extends Handler {

        public WeakReference<BaseInterstitialAd> owner;

        public UIHandler(BaseInterstitialAd parent) {
            super(Looper.getMainLooper());
            owner = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseInterstitialAd parent = owner.get();
            if (parent == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_TIMEOUT:
                    LogUtil.d(parent.TAG,StringDecoder.decode("") + parent.getMaxShowTime() + StringDecoder.decode(""));
                    // On timeout the ad is consumed and the show flag cleared, but no close is
                    // reported to the listeners.
                    parent.setConsumed();
                    parent.mIsShowing = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Video events cast mInnerAdListener to InterstitialAdListener2, so any non-null inner
     * listener must implement that interface.
     */
    private void notifyVideoCompleted() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        if (mInnerAdListener != null) {
            ((InterstitialAdListener2) mInnerAdListener).onVideoAdEnded(mLineItem.getPlacementId());
        }
    }

    private void notifyVideoStart() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        if (mInnerAdListener != null) {
            ((InterstitialAdListener2) mInnerAdListener).onVideoAdStarted(mLineItem.getPlacementId());
        }
    }
}
