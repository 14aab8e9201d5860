/*
 * Wraps one interstitial ad unit from the WelsaLin loader as a lazily created singleton. init
 * reads the unit id from AppConfig and passes it to preLoad, which stores it in adId, applies
 * default network configs, installs a listener that logs events and reloads after each close, then
 * starts the first load. isReady and showAD both check readiness for the stored adId and start a
 * reload when nothing is ready, so preLoad must run before either. Showing is posted to the UI
 * thread of AppActivity.instance.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;

import com.welsalin.ads.core.api.WelsaLinAdLoader;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.InterstitialAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.define.AppConfig;

public class InitInterstitialAD {
    private static final String TAG = "Taurus_InitInterstitial";
    private static InitInterstitialAD _instance = null;
    private String adId;

    /**
     * Not synchronized; the first caller creates the single instance.
     */
    public static InitInterstitialAD getInstance() {
        if (_instance == null)
            _instance = new InitInterstitialAD();
        return _instance;
    }

    private InitInterstitialAD() {
    }

    private void reLoadAD() {
        WelsaLinAdLoader.getInterstitial(AppActivity.instance, this.adId).loadAd();
    }

    public void init() {
        String id = AppConfig.InitInterstitialAdId;
        preLoad(id);
    }

    /**
     * Returns false and starts a new load when no ad is ready, so a later check can succeed.
     */
    public boolean isReady() {
        boolean isReady = WelsaLinAdLoader.isInterstitialReady(this.adId);
        if (!isReady)
            reLoadAD();

        return isReady;
    }

    public void preLoad(String unitId) {
        this.adId = unitId;
        WelsaLinAdLoader.getInterstitial(AppActivity.instance, unitId).setNetworkConfigs(NetworkConfigs.Builder().build());

        WelsaLinAdLoader.getInterstitial(AppActivity.instance, adId).setADListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(ILineItem result) {
                Log.d(TAG, "onAdLoaded: " + result.getName());
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.d(TAG, "onAdFailedToLoad: " + adError);
                Log.d(TAG, "Error Code: " + adError.getCode());
                Log.d(TAG, "Error Message: " + adError.getMessage());
            }

            @Override
            public void onAdShown(ILineItem result) {
                Log.d(TAG, "onAdShown: " + result.getName());
            }

            @Override
            public void onAdClosed(ILineItem result) {
                Log.d(TAG, "onAdClosed: " + result.getName());
                // Reloads right after a close so the next show finds an ad ready; uses the unitId
                // captured by this listener.
                WelsaLinAdLoader.getInterstitial(AppActivity.instance, unitId).loadAd();
            }

            @Override
            public void onAdClicked(ILineItem result) {
                Log.d(TAG, "onAdClicked: " + result.getName());
            }
        });

        WelsaLinAdLoader.getInterstitial(AppActivity.instance, this.adId).loadAd();
    }

    public boolean showAD() {
        final boolean isReady = WelsaLinAdLoader.isInterstitialReady(adId);
        if (isReady) {
            // The readiness result is returned at once; the show itself happens later on the UI
            // thread.
            AppActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WelsaLinAdLoader.showInterstitial(AppActivity.instance, adId);
                }
            });
        } else {
            reLoadAD();
        }
        return isReady;
    }
}
