/*
 * Starts the ad SDK and the ad tracker, then sets up the rewarded-video and interstitial ad
 * helpers. init must run with a context before initAD loads the units. The rewarded helper takes
 * its unit id from AppConfig.RewardedAdId.
 */
package org.cocos2dx.javascript.ctrl;

import android.content.Context;
import android.util.Log;

import com.we.modoo.tracker2.AdTracker;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.segment.Segment;

import org.cocos2dx.javascript.ad.InitInterstitialAD;
import org.cocos2dx.javascript.ad.RewardedVideoAD;
import org.cocos2dx.javascript.define.AppConfig;

public class TauruxManager {
    private static TauruxManager _instance;
    private TauruxManager() {

    }

    public static TauruxManager getInstance() {
        if (_instance == null) {
            _instance = new TauruxManager();
        }
        return _instance;
    }

    public void init(Context context) {
        WelsaLinAds.getDefault().setGdprConsent(true);
        // Because Log.isLoggable is used, SDK logging can be switched on at run time by setting
        // the WelsaLinAds log tag to VERBOSE, for example with adb shell setprop.
        WelsaLinAds.getDefault().setLogEnable(Log.isLoggable("WelsaLinAds", Log.VERBOSE));
        WelsaLinAds.getDefault().setSegment(Segment.Builder().build());
        WelsaLinAds.getDefault().init(context, "");
        AdTracker.getInstance().init(context);

    }

    public void initAD() {
        RewardedVideoAD.getInstance().init(AppConfig.RewardedAdId);
        InitInterstitialAD.getInstance().init();
    }
}
