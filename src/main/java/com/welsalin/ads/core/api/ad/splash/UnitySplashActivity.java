/*
 * Shows a splash ad in its own activity and closes itself when the ad closes, fails to load or
 * does not load in time. start puts the ad unit, scene and AdConfig into the intent and picks the
 * portrait, landscape or plain activity class. onCreate sets the content view, arms a 5 second
 * finish timeout, reads the extras and calls loadSplashAd. The ad listener cancels the timeout
 * once an ad loads and finishes the activity on load failure or close, and onDestroy releases the
 * SplashAd.
 */
package com.welsalin.ads.core.api.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.SplashAd;
import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.SplashAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.we.modoo.util.StringDecoder;

public class UnitySplashActivity extends FragmentActivity {

  public static final String EXTRA_AD_UNIT_ID = StringDecoder.decode("");
  public static final String EXTRA_SCENE_ID = StringDecoder.decode("");
  public static final String EXTRA_AD_CONFIG = StringDecoder.decode("");

  public String adUnitId;
  public String sceneId;
  public AdConfig adConfig;
  public Handler handler;
  public SplashAd splashAd;

  public UnitySplashActivity() {
    StringDecoder.decode("");
  }

  public static void start(Context context, String adUnitId, String sceneId, int orientation, AdConfig adConfig) {
    Intent intent;
    if (orientation == SplashOrientation.PORTRAIT) {
      intent = new Intent(context, UnitySplashPortraitActivity.class);
    } else if (orientation == SplashOrientation.LANDSCAPE) {
      intent = new Intent(context, UnitySplashLandscapeActivity.class);
    } else {
      // Any other value, UNSPECIFIED included, launches this base class.
      intent = new Intent(context, UnitySplashActivity.class);
    }
    intent.putExtra(EXTRA_AD_UNIT_ID, adUnitId);
    intent.putExtra(EXTRA_SCENE_ID, sceneId);
    intent.putExtra(EXTRA_AD_CONFIG, adConfig);
    // Starting an activity from a non-Activity context, such as an Application, requires
    // FLAG_ACTIVITY_NEW_TASK; SINGLE_TOP stops a second start from stacking another copy on top of
    // one already at the top.
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
    context.startActivity(intent);
  }

  /**
   * Needs adConfig from the intent and the inflated layout_container, so it must run after
   * setContentView and after the extras are read, which is the order onCreate uses.
   */
  public final void loadSplashAd() {
    splashAd = new SplashAd(this);
    splashAd.setAdUnitId(adUnitId);
    splashAd.setExpressAdSize(adConfig.getExpressAdSize());
    splashAd.setMuted(adConfig.isMuted());
    splashAd.setBottomView(ViewUtil.createViewFromXmlOrClass(this, adConfig.getUnitySplashBottomView()));
    splashAd.setBottomText(adConfig.getSplashTitle(), adConfig.getSplashDesc());
    splashAd.setADListener(new SplashAdListener() {
      @Override public void onAdLoaded(ILineItem iLineItem) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // Cancelling the 5 second timeout lets a loaded ad stay on screen until onAdClosed
        // finishes the activity.
        handler.removeCallbacksAndMessages(null);
      }

      @Override public void onAdShown(ILineItem iLineItem) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
      }

      @Override public void onAdSkipped(ILineItem iLineItem) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
      }

      @Override public void onAdClicked(ILineItem iLineItem) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
      }

      @Override public void onAdFailedToLoad(AdError adError) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + adError.toString());
        // Drops the pending timeout because the activity finishes right here.
        handler.removeCallbacksAndMessages(null);
        UnitySplashActivity.this.finish();
      }

      @Override public void onAdClosed(ILineItem iLineItem) {
        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
        UnitySplashActivity.this.finish();
      }
    });
    // The ad is drawn into layout_container from the content view set in onCreate.
    splashAd.setContainer((ViewGroup) findViewById(R.id.layout_container));
    splashAd.setSceneId(sceneId);
    splashAd.loadAd();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.welsalin_ads_activity_unity_splash);
    handler = new Handler();
    // Close the splash screen if no ad has loaded within 5 seconds
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        UnitySplashActivity.this.finish();
      }
    }, 5000L);

    // The timeout is posted before this try block, so even if reading the extras or loading
    // throws, the activity still finishes after 5 seconds.
    try {
      adUnitId = getIntent().getStringExtra(EXTRA_AD_UNIT_ID);
      sceneId = getIntent().getStringExtra(EXTRA_SCENE_ID);
      // The extras are read under the same keys that start writes.
      adConfig = (AdConfig) getIntent().getSerializableExtra(EXTRA_AD_CONFIG);

      loadSplashAd();
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    splashAd.destroy();
  }
}
