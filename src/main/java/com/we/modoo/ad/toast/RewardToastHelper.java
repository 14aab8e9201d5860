/*
 * Shows a reward notice over the current activity while a rewarded video plays on a configured ad
 * network. A lifecycle listener, attached by register, stores each newly created activity in a
 * weak reference, and every display method reads that reference. register must therefore run
 * before the ad activity is created, or the reference is null and the later calls fail.
 * matchesNetwork tests a network id against the config tags. checkAndShow matches the stored
 * activity's class-name prefix to the network and then lets showByType choose a toast, a tip bar
 * or both from getMaxRetries.
 */
package com.we.modoo.ad.toast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.we.modoo.adbase.RewardedVideoBase;
import com.we.modoo.adunit.RetryConfig;
import com.we.modoo.lifecycle.LifecycleManager;
import com.we.modoo.util.StringDecoder;

import java.lang.ref.WeakReference;

public class RewardToastHelper {
  public static final String TAG = StringDecoder.decode(""); //$NON-NLS-1$

  public static RewardToastHelper instance;

  /**
   * Creates the shared instance lazily under a class lock; the second null test stops two threads
   * that both passed the first test from each creating an instance.
   */
  public static RewardToastHelper getInstance() {
    if (instance == null) {
      synchronized (RewardToastHelper.class) {
        if (instance == null) {
          instance = new RewardToastHelper();
        }
      }
    }
    return instance;
  }

  /**
   * Holds the last created activity weakly so the helper does not keep it alive; get() returns
   * null once it has been collected.
   */
  public WeakReference<Activity> activityRef;
  /**
   * Replaces activityRef on each activity onCreate, so the reference follows the most recently
   * created activity.
   */
  public SimpleLifecycleListener lifecycleListener = new SimpleLifecycleListener() {
    @Override
    public void onCreate(@NonNull Activity activity) {
      activityRef = new WeakReference<>(activity);
      LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + activityRef.get().getClass().getName());
    }
  };

  /**
   * Returns true only when the config is usable and its tags contain the network id as a decimal
   * string; for example, id 7 matches when the tags hold "7". For the three networks tested first,
   * it uses the secondary line item's network id and returns false if that item or its network is
   * missing. Any exception or error is logged and gives false.
   */
  public boolean matchesNetwork(Network network, RetryConfig retryConfig, RewardedVideoBase rewardedVideo) {
    try {
      // A zero getMaxRetries selects no display mode in showByType, so it counts as no match.
      if (retryConfig == null || retryConfig.getTags() == null || retryConfig.getMaxRetries() == 0) {
        LogUtil.e(TAG, StringDecoder.decode("")); //$NON-NLS-1$
        return false;
      }
      LogUtil.d(TAG, StringDecoder.decode("") + network + StringDecoder.decode("") + retryConfig.getTags()); //$NON-NLS-1$ $NON-NLS-2$
      if (network == Network.MOBRAIN
          || network == Network.APPLOVIN_MAX
          || network == Network.MOPUB) {
        SecondaryLineItem secondaryLineItem = rewardedVideo.getSecondaryLineItem();
        if (secondaryLineItem == null || secondaryLineItem.getNetwork() == null) {
          return false;
        }
        return retryConfig.getTags().contains(String.valueOf(rewardedVideo.getSecondaryLineItem().getNetwork().getNetworkId()));
      } else {
        return retryConfig.getTags().contains(String.valueOf(network.getNetworkId()));
      }
    } catch (Exception | Error error) {
      LogUtil.e(TAG, StringDecoder.decode("")); //$NON-NLS-1$
    }
    return false;
  }

  /**
   * Resolves the network that actually served the ad, compares the stored activity's class name
   * with that network's prefix, and shows the notice only on a match. A null config, a missing
   * secondary line item or a collected activity throws inside the try and is only logged.
   */
  public void checkAndShow(Network network, RetryConfig retryConfig, RewardedVideoBase rewardedVideo) {
    try {
      LogUtil.d(TAG, StringDecoder.decode("") + retryConfig.getMaxRetries()); //$NON-NLS-1$

      // These four networks are replaced by the network of their secondary line item; there is no
      // null check here, so a missing item throws and lands in the catch block.
      if (network == Network.MOBRAIN || network == Network.APPLOVIN_MAX || network == Network.MOPUB || network == Network.SNEBULAM) {
        network = rewardedVideo.getSecondaryLineItem().getNetwork();
      }

      String className = activityRef.get().getClass().getName();
      boolean contains = false;
      // Each case tests one network-specific class-name prefix, and the last case accepts either
      // of two prefixes; unlisted networks leave contains false, and a null network throws into
      // the catch.
      switch (network) {
        case SIGMOB:
          contains = className.startsWith(StringDecoder.decode("")); //$NON-NLS-1$
          break;
        case UNITY:
          contains = className.startsWith(StringDecoder.decode("")); //$NON-NLS-1$
          break;
        case KUAISHOU:
          contains = className.startsWith(StringDecoder.decode("")); //$NON-NLS-1$
          break;
        case GDT:
          contains = className.startsWith(StringDecoder.decode("")); //$NON-NLS-1$
          break;
        case BAIDU:
          contains = className.startsWith(StringDecoder.decode("")); //$NON-NLS-1$
          break;
        case TOUTIAO:
          contains = className.startsWith(StringDecoder.decode("")); //$NON-NLS-1$
          break;
        case MINTEGRAL:
          contains = className.startsWith(StringDecoder.decode("")); //$NON-NLS-1$
          break;
        case YKY:
          contains = className.startsWith(StringDecoder.decode("")); //$NON-NLS-1$
          break;
        case LDD:
          contains = className.startsWith(StringDecoder.decode("")); //$NON-NLS-1$
          break;
        case SAN:
          contains = className.startsWith(StringDecoder.decode("")) || className.startsWith(StringDecoder.decode("")); //$NON-NLS-1$ $NON-NLS-2$
          break;
        default:
          LogUtil.d(TAG, StringDecoder.decode("")); //$NON-NLS-1$
          break;
      }

      if (contains) {
        LogUtil.d(TAG, StringDecoder.decode("")); //$NON-NLS-1$
        showByType(retryConfig);
      }
    } catch (Exception | Error error) {
      LogUtil.e(TAG, StringDecoder.decode("")); //$NON-NLS-1$
    }
  }

  /**
   * Must run before the ad activity is created, because activityRef is set only from onCreate.
   */
  public void register() {
    LifecycleManager.getInstance().register(lifecycleListener);
  }

  public void unregister() {
    LogUtil.d(TAG, StringDecoder.decode("")); //$NON-NLS-1$
    LifecycleManager.getInstance().unregister(lifecycleListener);
  }

  /**
   * Reads getMaxRetries as a display mode; with 3 the tip is added before the toast, and any value
   * other than 1, 2 or 3 only logs.
   */
  public final void showByType(RetryConfig retryConfig) {
    // 2:弹toast   1:弹提示栏    3:toast+提示栏
    switch (retryConfig.getMaxRetries()) {
      case 1:
        showTip();
        break;
      case 2:
        showToast(retryConfig);
        break;
      case 3:
        showTip();
        showToast(retryConfig);
        break;
      default:
        LogUtil.d(TAG, StringDecoder.decode("")); //$NON-NLS-1$
        break;
    }
  }

  /**
   * Adds the toast layout, centred, to the activity's content frame, then posts fadeOutAndRemove
   * to the main thread after getTimeout milliseconds; the posted runnable keeps both views
   * referenced until then.
   */
  public final void showToast(RetryConfig retryConfig) {
    LogUtil.d(TAG, StringDecoder.decode("")); //$NON-NLS-1$
    final ViewGroup container = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
    final ViewGroup toast = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.rewardvideoad_toast, null);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    container.addView(toast, layoutParams);

    //显示一段时间后取消显示
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        fadeOutAndRemove(toast, container);
      }
    }, retryConfig.getTimeout());
  }

  /**
   * Adds the tip layout to the content frame with a top margin of one eighth of the screen height,
   * for example 240 px on a 1920 px screen; this method schedules no removal.
   */
  public final void showTip() {
    LogUtil.d(TAG, StringDecoder.decode("")); //$NON-NLS-1$
    final ViewGroup container = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
    final ViewGroup tip = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.rewardvideoad_tip, null);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, ScreenUtil.getScreenHeight(activityRef.get()) / 8, 0, 0);
    container.addView(tip, layoutParams);
  }

  /**
   * Fades the view from opaque to transparent over 300 ms, then hides it and removes it from the
   * container; disabling it first blocks interaction while it fades.
   */
  public static void fadeOutAndRemove(final View view, final ViewGroup container) {
    if (view.getVisibility() != View.VISIBLE) { //防止重复调用
      return;
    }
    view.setEnabled(false);
    Animation fadeOut = new AlphaAnimation(1f, 0f);
    fadeOut.setDuration(300);
    fadeOut.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Setting GONE before removal makes any later call for the same view return early at the
        // visibility check.
        view.setVisibility(View.GONE);
        container.removeView(view);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    view.startAnimation(fadeOut);
  }
}
