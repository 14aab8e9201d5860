/*
 * Loads splash ads through the mediation base class and shows them either inside a caller-supplied
 * ViewGroup or, when none is set, through a full-screen MixFullAdActivity. createAdapter filters
 * each line item by ad type, display cap, pacing and adapter class before wiring the container and
 * configs into a CustomSplash. loadAndShow sets showOnLoad so that the next onAdLoaded shows the
 * ready ad at once, while loadAd clears it. showSplash either shows the ready ad or starts
 * UnitySplashActivity. mixFullHolder is kept after a full-screen show so onAdClosed can run its
 * close listener.
 */
package com.we.modoo.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.welsalin.ads.core.api.ad.splash.UnitySplashActivity;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.SplashAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseSplashAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.welsalin.ads.core.custom.CustomSplash;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.SplashAdapter;
import com.we.modoo.adloader.AdLoader;
import com.we.modoo.adloader.AdLoader2;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.listener.ImpressionListener;
import com.we.modoo.util.StringDecoder;

public class SplashAd2 extends BaseAd<SplashAdapter> implements ImpressionListener {
    /**
     * Adapters created while this is null get their own FrameLayout, and showReadyAd falls back to
     * the full-screen activity while it is null.
     */
    public ViewGroup splashContainer = null;

    public void setUnityBottomText(String text) {
        mAdConfig.setUnitySplashBottomView(text);
    }

    public void setBottomView(View view) {
        mAdConfig.setSplashBottomView(view);
    }

    /**
     * Set only on the full-screen path of showReadyAd and never cleared here, so onAdClosed may
     * see the holder from an earlier show.
     */
    public MixFullAdActivity.MixFullAdHolder mixFullHolder;

    public String sceneId;

    /**
     * True only between loadAndShow and the next loadAd; onAdLoaded and showSplash both branch on
     * it.
     */
    public boolean showOnLoad;


    public SplashAd2(Context context) {
        super(context);
    }

    @Override
    public void setMediatorListener(AdLoader2<SplashAdapter> adLoader) {
        // Passes this instance to the loader as its event listener.
        adLoader.setEventListener(this);
    }

    @Override
    public @NonNull
    AdLoader.AdResult<SplashAdapter> createAdapter(MediationLineItem lineItem) {
        AdLoader.AdResult<SplashAdapter> result = new AdLoader.AdResult<>();
        // Checks run in the order type, display cap, pacing, adapter class; the first failure sets
        // result.error and returns with value still unset.
        if (lineItem.getAdType() != AdType.Splash) {
            result.error = AdError.INVALID_REQUEST().appendError(StringDecoder.decode("") + lineItem.getAdType().getName() + StringDecoder.decode(""));
            return result;
        }

        if (AdDisplayLimiter.getInstance().isLimitReached(lineItem)) {
            result.error = AdError.OVER_IMP_CAP().appendError(lineItem.getConfigA().toString());
            return result;
        }

        if (AdDisplayLimiter.getInstance().isIntervalLimited(lineItem)) {
            result.error = AdError.IN_IMP_PACE().appendError(lineItem.getConfigB().toString());
            return result;
        }


        AdController adAdapter = AdapterFactory.create(mContext, lineItem);


        // Only CustomSplash adapters are accepted; any other adapter, or a null one, yields an
        // INVALID_REQUEST error and no value.
        if (adAdapter instanceof CustomSplash) {
            result.value = (SplashAdapter) adAdapter;
            // The container is fixed when the adapter is created; without a caller container the
            // adapter gets a fresh FrameLayout built on the application context, not on an
            // activity.
            if (splashContainer == null) {
                FrameLayout adContainer = new FrameLayout(mContext.getApplicationContext());
                ((CustomSplash) adAdapter).setContainer(adContainer);
            } else {
                ((CustomSplash) adAdapter).setContainer(splashContainer);
            }
            ((CustomSplash) adAdapter).setNetworkConfigs(mNetworkConfigs);
            ((CustomSplash) adAdapter).setAdConfig(mAdConfig);
            // Only line items whose network id equals SNEBULAM's get this extra flag.
            if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
                ((CustomSplash) adAdapter).setIsWelsaLinM(true);
            }

        } else {
            result.error = AdError.INVALID_REQUEST().appendError(StringDecoder.decode("") + lineItem.getNetworkUnitId() + StringDecoder.decode("") + StringDecoder.decode(adAdapter != null ? "" : ""));
        }

        return result;
    }

    @Override
    public AdType getAdType() {
        return AdType.Splash;
    }


    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }


    /**
     * sceneId and skipTime reach only the activity path; when showOnLoad is set, the ready ad is
     * shown with the sceneId field instead.
     */
    public void showSplash(String sceneId, int skipTime) {
        if (showOnLoad) {
            showReadyAd();
            return;
        }
        UnitySplashActivity.start(mContext, mAdUnitId, sceneId, skipTime, mAdConfig);
    }

    public void setSplashTexts(String title, String desc) {
        mAdConfig.setSplashTitle(title);
        mAdConfig.setSplashDesc(desc);
    }

    public void showReadyAd() {
        SplashAdapter adAdapter = getReadyAdapter();
        if (adAdapter != null) {
            adAdapter.setSceneId(sceneId);
            // No container: the ad is handed to MixFullAdActivity with back navigation disabled.
            if (splashContainer == null) {
                LogUtil.d(TAG, StringDecoder.decode(""));
                mixFullHolder = new MixFullAdActivity.MixFullAdHolder();
                mixFullHolder.adType = AdType.Splash;
                mixFullHolder.lineItem = adAdapter.getLineItem();
                mixFullHolder.enableBack = false;
                mixFullHolder.splashAdapter = adAdapter;
                MixFullAdActivity.showAd(mContext, mixFullHolder);
            } else {
                View mAdView = adAdapter.innerGetAdView();
                if (mAdView != null) {
                    // When the ad view is the container itself, nothing is moved; otherwise it is
                    // detached from any earlier parent first, because addView on a view that still
                    // has a parent throws IllegalStateException.
                    if (mAdView != splashContainer) {
                        LogUtil.d(TAG, StringDecoder.decode(""));
                        //清除旧缓存view
                        ViewUtil.removeFromParent(mAdView);
                        //渲染到container
                        splashContainer.removeAllViews();
                        splashContainer.addView(mAdView);
                    } else {
                        LogUtil.d(TAG, StringDecoder.decode(""));
                    }

                } else {
                    LogUtil.e(TAG, StringDecoder.decode(""));

                }
            }

        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));

        }
        // Reported on every call, including when no adapter was ready and adAdapter is null.
        reportAdUnitCallShow(adAdapter, sceneId);

    }

    @Override
    public void loadAd() {
        // Clears the flag so that a plain load only caches the ad.
        showOnLoad = false;
        super.loadAd();
    }

    @Override
    public void onImpression(String adUnitId) {

        runOnUiThread(() -> {
            try {
                if (mAdListener != null) {
                    if (mAdListener instanceof SplashAdListener) {
                        ((SplashAdListener) mAdListener).onAdSkipped();
                    }
                } else if (mNewAdListener != null) {
                    MediationLineItem lineItem = mAdUnit.findLineItemById(adUnitId);
                    ((BaseSplashAdListener) mNewAdListener).onAdSkipped(generateCallbackLineItem(lineItem));
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onAdClosed(String adUnitId, boolean complete) {
        // The holder's close listener runs before the base class handles the close.
        if (mixFullHolder != null) {
            if (mixFullHolder.splashCloseListener != null) {
                mixFullHolder.splashCloseListener.onClose();
            }
        }
        super.onAdClosed(adUnitId, complete);
    }

    @Override
    public void onAdLoaded() {
        if (!showOnLoad) return;//加载成功后展示
        showReadyAd();
    }

    public void loadAndShow() {
        // Set before loading starts so that onAdLoaded, triggered by this load, shows the ad.
        showOnLoad = true;
        super.loadAd();
    }

    public void setSceneId(String sceneId) {
        LogUtil.d(TAG, StringDecoder.decode("") + sceneId);
        this.sceneId = sceneId;
    }
}
