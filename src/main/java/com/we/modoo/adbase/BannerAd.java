/*
 * Adds banner behaviour to the shared ad loader: pixel sizing per banner size and network, and a
 * refresh interval that gates both loading and header bidding. It also tracks request, call-show,
 * shown, click and close events. Load results arrive through notifyAdLoaded and
 * notifyAdLoadFailed, which update the shared AdStatus, adjust the refresh interval and forward to
 * the inner listener. The interval is reset on success and grown by backoff on failure. The
 * one-shot tracking flags are cleared on each successful load, so each loaded banner reports its
 * call-show, shown and first click once.
 */
package com.we.modoo.adbase;

import android.content.Context;
import android.view.View;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.BannerData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.internal.impression.ImpressionTracker;
import com.welsalin.ads.core.internal.impression.SimpleImpressionInterface;
import com.we.modoo.util.StringDecoder;

public abstract class BannerAd extends BaseAdLoader {
  /**
   * Caps the failure backoff. If the first failure sets 30000 ms, later failures give 45000,
   * 67500, 101250 and then 150000 instead of 151875.
   */
  private final int MAX_REFRESH_INTERVAL = 150000;
  private final double BACKOFF_FACTOR = 1.5;

  //show click close
  private boolean mHasTrackShown;
  private boolean mHasTrackClick;
  private boolean mHasTrackClose;
  private boolean mHasTrackCallShow;

  private BannerData mBannerData;

  private int mRefreshInterval;
  /**
   * Screen width in pixels, read once in the constructor and used as the full-width banner size.
   */
  private int SIZE_MATCH_PARENT;

  public BannerAd(Context context, ILineItem lineItem) {
    super(context, lineItem);
    SIZE_MATCH_PARENT = mContext.getResources().getDisplayMetrics().widthPixels;
  }

  @Deprecated
  public abstract String getHtml();

  @Deprecated
  public void pause() {
    LogUtil.d(TAG, StringDecoder.decode(""));
  }

  @Deprecated
  public void resume() {
    LogUtil.d(TAG, StringDecoder.decode(""));
  }

  @Override
  public boolean canHeaderBidding() {
    return super.canHeaderBidding() && hasPassBannerRefreshInterval();
  }

  @Override
  public boolean canLoad() {
    return hasPassBannerRefreshInterval() && super.canLoad();
  }

  public void setRefreshInterval(int refreshInterval) {
    this.mRefreshInterval = refreshInterval;
  }

  public int getRefreshInterval() {
    return mRefreshInterval;
  }

  /**
   * Facebook's 320x50, 320x100 and 300x250 sizes take the full screen width, while other networks
   * use the fixed dp width; unlisted sizes also fall back to full width.
   */
  public int getWidth() {
    switch (mLineItem.getBannerAdSize()) {
      case SMART_BANNER:
        return SIZE_MATCH_PARENT;
      case BANNER_320_50:
      case BANNER_320_100:
        if (mLineItem.getNetwork() == Network.FACEBOOK) {
          return SIZE_MATCH_PARENT;
        } else {
          return ScreenUtil.dp2px(mContext, 320);
        }

      case BANNER_300_250:
        if (mLineItem.getNetwork() == Network.FACEBOOK) {
          return SIZE_MATCH_PARENT;
        } else {
          return ScreenUtil.dp2px(mContext, 300);
        }
      case BANNER_728_90:
        return ScreenUtil.dp2px(mContext, 728);
      case BANNER_468_60:
        return ScreenUtil.dp2px(mContext, 468);
    }

    return SIZE_MATCH_PARENT;
  }

  /**
   * Facebook's 320x100 is given 90 dp of height instead of 100; unlisted sizes fall back to 50 dp.
   */
  public int getHeight() {
    switch (mLineItem.getBannerAdSize()) {
      case BANNER_320_50:
        return ScreenUtil.dp2px(mContext, 50);
      case BANNER_320_100:
        if (mLineItem.getNetwork() == Network.FACEBOOK) {
          return ScreenUtil.dp2px(mContext, 90);
        }
        return ScreenUtil.dp2px(mContext, 100);
      case BANNER_300_250:
        return ScreenUtil.dp2px(mContext, 250);
      case BANNER_468_60:
        return ScreenUtil.dp2px(mContext, 60);
      case BANNER_728_90:
        return ScreenUtil.dp2px(mContext, 90);
      case SMART_BANNER:
        return getSmartBannerHeight(mContext);
    }

    return ScreenUtil.dp2px(mContext, 50);
  }

  public int getSmartBannerHeight(Context context) {
    return ScreenUtil.dp2px(context, 50);
  }

  private boolean hasPassBannerRefreshInterval() {
    // A line item interval of 0 turns the gate off. Otherwise the comparison uses
    // mRefreshInterval, which failure backoff may have grown beyond the configured value.
    int interval = mLineItem.getBannerRefreshInterval();
    if (interval == 0) {
      LogUtil.d(TAG, StringDecoder.decode(""));
      return true;
    }

    // measure from the last display, or from the load start if never displayed
    long time = getStatus().getDisplayTime() > 0 ? getStatus().getDisplayTime() :
        getStatus().getLoadStartTime();
    // For example, with mRefreshInterval 45000 and a display at 10000, loading is allowed only
    // after 55000.
    boolean result = System.currentTimeMillis() - time > mRefreshInterval;
    LogUtil.d(TAG, StringDecoder.decode("") + result);
    return result;
  }

  public BannerData getBannerData() {
    return new BannerData();
  }

  public BannerData innerGetBannerData() {
    // Built once and cached. A null result or a throw from getBannerData falls back to an empty
    // BannerData, and the network ad is attached only on that first call.
    if (mBannerData == null) {
      try {
        mBannerData = getBannerData();
        if (mBannerData == null) {
          mBannerData = new BannerData();
        }
      } catch (Exception | Error e) {
        mBannerData = new BannerData();
      }

      try {
        mBannerData.setNetworkAd(getNetworkAd());
      } catch (Exception | Error e) {
        // ignored
      }
    }

    return mBannerData;
  }

  public View innerGetAdView() {
    View view = null;
    try {
      // A throwing subclass leaves view null, which trackCallShow skips, so no call-show is
      // tracked for that call.
      view = getAdView();
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    //ad call show
    trackCallShow(view);
    return view;
  }

  public abstract View getAdView();

  @Override
  public void notifyAdLoadFailed(AdError adError) {
    // A failure that arrives while not loading and without the adLoaded flag is counted as a fresh
    // request. A new line item request id is generated and the request tracked before the failure
    // is reported.
    if (!getStatus().isLoading()) {
      if (!getStatus().isAdLoaded()) {
        LogUtil.e(TAG, StringDecoder.decode(""));
        generateLineItemRequestId();
        WelsaLinAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create()
            .setLineItem(mLineItem)
            .setLineItemRequestId(getLineItemRequestId())
            .setAdUnitRequestId(getAdUnitRequestId()));
      }
    } else {
      LogUtil.e(TAG, StringDecoder.decode(""));
    }

    super.notifyAdLoadFailed(adError);

    // The first failure after a success starts from the configured interval; each later one
    // multiplies it by 1.5, capped at MAX_REFRESH_INTERVAL.
    if (mRefreshInterval == 0) {
      mRefreshInterval = mLineItem.getBannerRefreshInterval();
    } else {
      //backoff
      mRefreshInterval = Math.min(MAX_REFRESH_INTERVAL,
          (int) (mRefreshInterval * BACKOFF_FACTOR));
    }
    LogUtil.d(TAG, StringDecoder.decode("") + mRefreshInterval + StringDecoder.decode(""));

    if (mInnerAdListener != null) {
      mInnerAdListener.onAdFailedToLoad(mLineItem.getPlacementId(), adError);
    }
  }

  @Override
  public void notifyAdLoaded() {
    super.notifyAdLoaded();
    // Clearing the one-shot flags lets the newly loaded banner track its own call-show, shown,
    // click and close events.
    mHasTrackCallShow = false;
    mHasTrackShown = false;
    mHasTrackClick = false;
    mHasTrackClose = false;

    if (!getStatus().isLoading()) {
      if (getStatus().isAdLoaded()) {
        LogUtil.d(TAG, StringDecoder.decode(""));
        getStatus().setAdLoaded(false);
        getStatus().finishLoading();
        logLoadSpentTime();
      }
      // loaded without a pending request: count it as a new request
      else {
        LogUtil.d(TAG, StringDecoder.decode(""));
        // completeLoad keeps the earlier load duration; the view is then fetched so that
        // impression tracking for call-show starts right away.
        getStatus().completeLoad();
        generateLineItemRequestId();
        WelsaLinAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create()
            .setLineItem(mLineItem)
            .setLineItemRequestId(getLineItemRequestId())
            .setAdUnitRequestId(getAdUnitRequestId()));

        getStatus().resetPauseStartTime();
        innerGetAdView();
      }
    }
    else {
      LogUtil.d(TAG, StringDecoder.decode(""));
      getStatus().finishLoading();
      logLoadSpentTime();
    }

    // Any successful load undoes the failure backoff.
    mRefreshInterval = mLineItem.getBannerRefreshInterval();
    LogUtil.d(TAG, StringDecoder.decode("") + mRefreshInterval + StringDecoder.decode(""));

    if (mInnerAdListener != null) {
      mInnerAdListener.onAdLoaded(mLineItem.getPlacementId());
    }
  }

  @Override
  public synchronized void notifyAdShown() {
    super.notifyAdShown();
    // The synchronized method and this flag ensure that show and consumed are set once per loaded
    // banner, and the inner listener hears only the first shown event.
    if (!mHasTrackShown) {
      mHasTrackShown = true;
      LogUtil.d(TAG, StringDecoder.decode(""));
      setShow();
      setConsumed();

      if (mInnerAdListener != null) {
        mInnerAdListener.onAdShown(mLineItem.getPlacementId());
      }
    } else {
      LogUtil.d(TAG, StringDecoder.decode(""));
    }
  }

  @Override
  public void notifyAdClosed(boolean isUserPresent) {
    super.notifyAdClosed(isUserPresent);
    // The flag only chooses a log line; the inner listener below receives every close.
    if (!mHasTrackClose) {
      mHasTrackClose = true;
      LogUtil.d(TAG, StringDecoder.decode(""));
    } else {
      LogUtil.d(TAG, StringDecoder.decode(""));
    }

    if (mInnerAdListener != null) {
      mInnerAdListener.onAdClosed(mLineItem.getPlacementId(), isUserPresent);
    }
  }

  @Override
  public void notifyAdClicked() {
    super.notifyAdClicked();
    // Only the first click per load is tracked, with its time since display as an int, or 0 if
    // never displayed; every click still reaches the inner listener.
    if (!mHasTrackClick) {
      mHasTrackClick = true;
      LogUtil.d(TAG, StringDecoder.decode(""));
      setConsumed();
      int duration = 0;
      if ((getStatus().getDisplayTime() > 0)) {
        duration = (int) (System.currentTimeMillis() - getStatus().getDisplayTime());
        LogUtil.d(TAG, StringDecoder.decode("") + duration + StringDecoder.decode(""));
      }
      WelsaLinAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create()
          .setLineItem(mLineItem)
          .setSecondaryLineItem(getSecondaryLineItem())
          .setLineItemRequestId(getLineItemRequestId())
          .setSceneId(mSceneId)
          .setAdContentInfo(innerGetBannerData())
          .setDuration(duration));
    } else {
      LogUtil.d(TAG, StringDecoder.decode(""));
    }

    if (mInnerAdListener != null) {
      mInnerAdListener.onAdClicked(mLineItem.getPlacementId());
    }
  }

  private void trackCallShow(View view) {
    // One impression tracker per loaded banner; on the first recorded impression it destroys
    // itself, marks call-show and tracks it with the banner data.
    if (!mHasTrackCallShow && view != null) {
      mHasTrackCallShow = true;
      final ImpressionTracker tracker = new ImpressionTracker(mContext);
      tracker.setIsInnerAdapter(true);
      tracker.track(view, new SimpleImpressionInterface() {
        @Override
        public void recordImpression(View impressionView) {
          tracker.destroy();
          setCallShow();
          WelsaLinAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
              .setLineItem(mLineItem)
              .setSecondaryLineItem(getSecondaryLineItem())
              .setLineItemRequestId(getLineItemRequestId())
              .setSceneId(mSceneId)
              .setAdContentInfo(innerGetBannerData()));
        }
      });
    }
  }
}
