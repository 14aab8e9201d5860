/*
 * Tracks the load and display lifecycle of one mediated line item as plain millisecond timestamps
 * plus two small integer state machines. It answers whether a new request or header-bidding
 * attempt may start. Errors go through handleError, which starts one of three backoffs (generic,
 * no-fill, network) whose lengths come from the config. The can-request checks then compare the
 * time elapsed since each error with its delay. Load state changes only through setLoadState,
 * which remembers one earlier value so that an interrupted load can be rolled back.
 */
package com.we.modoo.adbase;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.util.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AdStatus {
  public String tag = StringDecoder.decode("");
  public long startTime = 0;
  /**
   * Per-key start and end timestamps read by getLoadDuration and getEndTime; keys are compared
   * through their equals and hashCode, and markStart and markEnd ignore null keys.
   */
  public Map<Object, Long> startTimes;
  public Map<Object, Long> endTimes;
  public MediationLineItem config;
  public boolean adLoaded;

  /**
   * Backoff applied after a generic error; when the active delay is 0, the matching check passes
   * as soon as any millisecond has elapsed since the error.
   */
  public int genericDelayConfig = 0;

  /**
   * timestamps
   */
  public long genericErrorTime, noFillErrorTime, networkErrorTime, readyTime, lastActionTime, loadStartTime, loadEndTime, errorTime, pauseStartTime, displayTime, clickTime;
  /**
   * Each error handler sets exactly one of genericDelay, noFillDelay and errorDelay from its
   * config value and zeroes the other two, so only the most recent error kind holds back requests.
   */
  public long genericDelay, noFillDelay, errorDelay, failTime;

  public int noFillDelayConfig;

  public int errorDelayConfig;

  public LoadMode loadMode;

  /**
   * values of {@link #loadState}
   */
  private static final int STATE_IDLE = 0,
      STATE_LOADING = 1, STATE_READY = 2, STATE_EXPIRED = 3;

  /**
   * Starts at STATE_IDLE; previousLoadState holds only one earlier value, so restorePreviousState
   * can undo just the last transition.
   */
  public int loadState = 0, previousLoadState = STATE_IDLE;

  private static final int DISPLAY_STATE_IDLE = 0, DISPLAY_STATE_SHOW = 1, DISPLAY_STATE_FINISH = 2, DISPLAY_STATE_ERROR = 3;
  /**
   * Starts at DISPLAY_STATE_IDLE; markReady sets FINISH, startShowing sets SHOW, markFinished sets
   * ERROR and markFailed returns it to IDLE.
   */
  public int displayState;

  public boolean headerBidding;

  public int requestTimeout, // ms
      displayTimeout; // ms

  /**
   * The config and its ad unit must be non-null, since both are dereferenced here.
   */
  public AdStatus(MediationLineItem config) {
    this.config = config;

    loadMode = config.getAdUnitImpl().getLoadMode();
    // A request or display timeout of 0 or less disables the matching check in isRequestTimedOut,
    // isExpired and isReadyExpired.
    requestTimeout = config.getRequestTimeOut();
    displayTimeout = config.getLoadTimeout();

    // The three backoff lengths are read from the config's show, click and expire timeouts, in
    // that order.
    genericDelayConfig = config.getShowTimeout();
    noFillDelayConfig = config.getClickTimeout();
    errorDelayConfig = config.getExpireTimeout();

    headerBidding = config.isHeaderBidding();

    startTimes = new HashMap<>();
    endTimes = new HashMap<>();
  }

  public void reset() {
    // Goes through setLoadState, so the state before the reset is still remembered as
    // previousLoadState.
    setLoadState(STATE_IDLE);
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setGenericDelayConfig(int genericDelay) {
    this.genericDelayConfig = genericDelay;
  }

  public void setNoFillDelayConfig(int noFillDelayConfig) {
    this.noFillDelayConfig = noFillDelayConfig;
  }

  public void setErrorDelayConfig(int errorDelayConfig) {
    this.errorDelayConfig = errorDelayConfig;
  }

  public void startLoading() {
    setLoadState(STATE_LOADING);
    loadStartTime = System.currentTimeMillis();
  }

  public boolean isLoading() {
    return loadState == STATE_LOADING;
  }

  public boolean isLoaded() {
    return loadState == STATE_READY;
  }

  /**
   * Records a load error and starts the backoff matching its error code.
   */
  public void handleError(AdError error) {
    errorTime = System.currentTimeMillis();

    // Only an in-progress load is rolled back: for example, IDLE becomes LOADING in startLoading
    // and returns to IDLE here. An error arriving in any other state leaves loadState untouched.
    if (loadState == STATE_LOADING) {
      restorePreviousState();
    }

    // Error code 3 starts the no-fill backoff, code 1 the network backoff, and every other code
    // the generic one.
    if (error.getCode() == 3) {
      onNoFillError();
    } else if (error.getCode() == 1) {
      onNetworkError();
    } else {
      onGenericError();
    }
  }

  /**
   * Records a failed load and ends the display attempt.
   */
  public void markFailed(AdError error) {
    // handleError runs first so the load state is rolled back before the display state is cleared;
    // failTime also becomes lastActionTime, which isLoadDue measures from.
    handleError(error);
    displayState = DISPLAY_STATE_IDLE;
    failTime = System.currentTimeMillis();
    lastActionTime = failTime;
  }

  public long getLoadStartTime() {
    return loadStartTime;
  }

  public long getLoadEndTime() {
    return loadEndTime;
  }

  public void finishLoading() {
    loadEndTime = System.currentTimeMillis();
    setLoadState(STATE_READY);
  }

  /**
   * Marks the load as finished now, keeping the previous load duration if there was one.
   */
  public void completeLoad() {
    // Moves the previous duration so that it ends now. For example, a load recorded from 1000 to
    // 4000 (3000 ms) and completed again at 10000 becomes 7000 to 10000. With no positive earlier
    // duration, start and end are both now, giving 0.
    long duration = getLoadElapsed();
    loadEndTime = System.currentTimeMillis();
    if (duration > 0) {
      loadStartTime = loadEndTime - duration;
    } else {
      loadStartTime = loadEndTime;
    }

    setLoadState(STATE_READY);
  }

  public long getLoadElapsed() {
    return loadEndTime - loadStartTime;
  }

  public boolean isLoadedAndFresh() {
    return isLoaded() && !isExpired();
  }

  public void markPauseStart() {
    pauseStartTime = System.currentTimeMillis();
  }

  public void resetPauseStartTime() {
    this.pauseStartTime = 0;
  }

  public void markDisplayTime() {
    displayTime = System.currentTimeMillis();
  }

  public long getDisplayTime() {
    return displayTime;
  }

  public long getPauseDuration() {
    // Counts only when a pause was marked and the display came after it; otherwise, including
    // after resetPauseStartTime, the result is 0.
    if (pauseStartTime > 0 && displayTime > pauseStartTime) {
      return displayTime - pauseStartTime;
    }

    return 0;
  }

  public void markClickTime() {
    clickTime = System.currentTimeMillis();
  }

  public long getClickDuration() {
    // Counts only when the click follows a recorded display; otherwise the result is 0.
    if (displayTime > 0 && clickTime > displayTime) {
      return clickTime - displayTime;
    }

    return 0;
  }

  public void markExpired() {
    setLoadState(STATE_EXPIRED);
  }

  /**
   * timeout
   */
  public boolean isRequestTimedOut() {
    // For example, with requestTimeout 5000 and loadStartTime 1000, a timeout is reported from
    // 6001 onward, but only while still LOADING.
    return isLoading() && hasRequestTimeout() && (System.currentTimeMillis() - loadStartTime
        > requestTimeout);
  }

  public long getErrorLoadDuration() {
    return errorTime - loadStartTime;
  }

  /**
   * True when header bidding backoffs and the load interval have passed and nothing is
   * loading, loaded, showing or ready.
   */
  public boolean canRequestAd() {
    // An in-progress load, or a loaded and unexpired ad, blocks a new request before any backoff
    // is checked.
    if (isLoading() || isLoadedAndFresh()) {
      return false;
    }

    // The three header backoff checks each require headerBidding, so this method returns false for
    // every line item that is not header bidding.
    boolean genericBackoffStatus = isHeaderGenericBackoff();
    boolean noFillBackoffStatus = isHeaderNoFillBackoff();
    boolean networkBackoffStatus = isHeaderNetworkBackoff();
    boolean loadInterval = isLoadDue();
    boolean showing = isDisplaying();
    boolean ready = isReadyAndNotExpired();

    LogUtil.d(tag, StringDecoder.decode("") + genericDelay + StringDecoder.decode("") + genericBackoffStatus
        + StringDecoder.decode("") + noFillDelay + StringDecoder.decode("") + noFillBackoffStatus + StringDecoder.decode("")
        + errorDelay + StringDecoder.decode("") + networkBackoffStatus + StringDecoder.decode("")
        + loadInterval + StringDecoder.decode("") + showing + StringDecoder.decode("") + ready
        + StringDecoder.decode("") + config.getDescription());

    return genericBackoffStatus && noFillBackoffStatus && networkBackoffStatus
        && loadInterval && !showing && !ready;
  }

  public void startShowing() {
    // Overwrites loadStartTime as well as startTime, so getLoadElapsed and any caller falling back
    // to getLoadStartTime afterwards measure from the show rather than the load.
    loadStartTime = System.currentTimeMillis();
    displayState = DISPLAY_STATE_SHOW;
    startTime = System.currentTimeMillis();
  }

  /**
   * header bidding load
   */
  public boolean checkHeaderBiddingReady() {
    // For header bidding, an ad on screen blocks a new bid and a ready, unexpired one is reported
    // ready at once. Otherwise only the plain backoffs and the load state decide, with no
    // load-mode or interval check.
    if (headerBidding) {
      if (isDisplaying()) {
        return false;
      }

      if (isReadyAndNotExpired()) {
        return true;
      }
    }

    boolean genericBackoffStatus = isGenericBackoffPassed();
    boolean noFillBackoffStatus = isNoFillBackoffPassed();
    boolean networkBackoffStatus = isNetworkBackoffPassed();
    boolean isLoading = isLoading();
    boolean isReady = isLoadedAndFresh();

    LogUtil.d(tag, StringDecoder.decode("") + genericDelay + StringDecoder.decode("") + genericBackoffStatus
        + StringDecoder.decode("") + noFillDelay + StringDecoder.decode("") + noFillBackoffStatus + StringDecoder.decode("")
        + errorDelay + StringDecoder.decode("") + networkBackoffStatus + StringDecoder.decode("")
        + isLoading + StringDecoder.decode("") + isReady + StringDecoder.decode("") + config.getDescription());

    return genericBackoffStatus && noFillBackoffStatus && networkBackoffStatus
        && !isLoading && !isReady;
  }

  public void markStart(Object key) {
    if (key != null) {
      startTimes.put(key, System.currentTimeMillis());
    }
  }

  public void markEnd(Object key) {
    if (key != null) {
      endTimes.put(key, System.currentTimeMillis());
    }
  }

  /**
   * The ready time also counts as the last action, which restarts the isLoadDue interval; the
   * FINISH state set here is what isReadyState tests.
   */
  public void markReady() {
    readyTime = System.currentTimeMillis();
    lastActionTime = readyTime;
    displayState = DISPLAY_STATE_FINISH;
  }

  /**
   * Both this and getFailDelay measure from the startTime set in startShowing; if startShowing
   * never ran, startTime is 0 and they return the raw clock value.
   */
  public long getReadyDelay() {
    return readyTime - startTime;
  }

  public long getFailDelay() {
    return failTime - startTime;
  }

  public void markFinished() {
    displayState = DISPLAY_STATE_ERROR;
  }

  public boolean isAdLoaded() {
    return this.adLoaded;
  }

  public void setAdLoaded(boolean value) {
    this.adLoaded = value;
  }

  public long getEndTime(Object obj) {
    long time = 0;
    if (obj != null) {
      Long t = endTimes.get(obj);
      if (t != null) {
        time = t;
      }
    }
    return time;
  }

  public long getLoadDuration(Object obj) {
    Long start = null, end = null;
    if (obj != null) {
      try {
        start = startTimes.get(obj);
        end = endTimes.get(obj);
      } catch (Exception | Error e) {
        e.printStackTrace();
        return 0;
      }

    }

    // Returns end minus start only when both are recorded, start is positive and end is later; for
    // example, start 2000 and end 2500 give 500, while a missing or earlier end gives 0.
    if (start != null && end != null && start > 0 && end > start) {
      return end - start;
    }
    return 0;
  }

  public final void onGenericError() {
    genericErrorTime = System.currentTimeMillis();
    genericDelay = genericDelayConfig;
    noFillDelay = 0;
    errorDelay = 0;
  }

  public final void onNoFillError() {
    noFillErrorTime = System.currentTimeMillis();
    genericDelay = 0;
    noFillDelay = noFillDelayConfig;
    errorDelay = 0;
  }

  public final void onNetworkError() {
    networkErrorTime = System.currentTimeMillis();
    genericDelay = 0;
    noFillDelay = 0;
    errorDelay = errorDelayConfig;
  }

  public final boolean isExpired() {
    // Measured from loadEndTime: with displayTimeout 60000 and a load ending at 1000, the ad
    // counts as expired from 61001.
    return hasDisplayTimeout() && (System.currentTimeMillis() - loadEndTime > displayTimeout);
  }

  public final boolean isGenericBackoffPassed() {
    // The comparison is strict: with genericDelay 30000 and an error at 1000, the check fails
    // through 31000 and passes from 31001. Before any error, genericErrorTime is 0, so it passes
    // at once.
    return System.currentTimeMillis() - genericErrorTime > genericDelay;
  }

  public final boolean isNoFillBackoffPassed() {
    return System.currentTimeMillis() - noFillErrorTime > noFillDelay;
  }

  public final boolean isNetworkBackoffPassed() {
    return System.currentTimeMillis() - networkErrorTime > errorDelay;
  }

  public final boolean isHeaderGenericBackoff() {
    return headerBidding && System.currentTimeMillis() - genericErrorTime > genericDelay;
  }

  public final boolean isHeaderNoFillBackoff() {
    return headerBidding && System.currentTimeMillis() - noFillErrorTime > noFillDelay;
  }

  public final boolean isHeaderNetworkBackoff() {
    return headerBidding && System.currentTimeMillis() - networkErrorTime > errorDelay;
  }

  public final boolean isLoadDue() {
    // && binds tighter than ||, so any non-auto load mode is always due, while auto load needs
    // headerBidding and more than noFillDelayConfig ms since lastActionTime.
    return loadMode.getMode() != LoadMode.Mode.AUTO_LOAD || headerBidding
        && System.currentTimeMillis() - lastActionTime > noFillDelayConfig;
  }

  public final boolean isReadyExpired() {
    // Unlike isExpired, this expiry is measured from readyTime and applies only to header-bidding
    // items.
    return headerBidding && hasDisplayTimeout() && (System.currentTimeMillis() - readyTime
        > displayTimeout);
  }

  public final boolean isDisplaying() {
    return displayState == DISPLAY_STATE_SHOW;
  }

  public final boolean isReadyState() {
    return displayState == DISPLAY_STATE_FINISH;
  }

  public final boolean hasRequestTimeout() {
    return requestTimeout > 0;
  }

  public final boolean hasDisplayTimeout() {
    return displayTimeout > 0;
  }

  public boolean isReadyAndNotExpired() {
    return isReadyState() && !isReadyExpired();
  }

  public void setLoadState(int state) {
    // Every transition overwrites previousLoadState, so calling restorePreviousState twice toggles
    // between the last two states instead of going further back.
    previousLoadState = loadState;
    this.loadState = state;
  }

  public final void restorePreviousState() {
    setLoadState(previousLoadState);
  }
}
