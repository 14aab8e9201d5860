/*
 * Mediates interstitial ads. createAdapter builds a CustomInterstitial for each eligible line item
 * after the impression-cap and pacing checks, and show displays whichever adapter is ready under a
 * scene id. The mediator registers as the loader's event listener, and video start and end events
 * are forwarded to the listeners mAdListener or mNewAdListener inherited from BaseAd. Those
 * listeners receive the video events only if they implement the interstitial listener interfaces.
 */
package com.we.modoo.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.InterstitialAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseInterstitialAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomInterstitial;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.BaseInterstitialAd;
import com.we.modoo.adloader.AdLoader;
import com.we.modoo.adloader.AdLoader2;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.factory.AdapterFactory;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.listener.InterstitialAdListener2;
import com.we.modoo.util.StringDecoder;

public class InterstitialMediator extends BaseAd<BaseInterstitialAd> implements InterstitialAdListener2 {

    public InterstitialMediator(Context context) {
        super(context);
    }

    /**
     * Without a ready adapter nothing is shown and no error is raised, but reportAdUnitCallShow
     * still records the attempt with a null adapter and the scene id.
     */
    public void show(Activity activity, String sceneId) {
        BaseInterstitialAd readyAdapter = getReadyAdapter();
        if (readyAdapter != null) {
            LogUtil.d(TAG, StringDecoder.decode("") + sceneId);
            // The scene id is stored on the adapter before innerShow, so it is already in place
            // when showing begins.
            readyAdapter.setSceneId(sceneId);
            readyAdapter.innerShow(activity);
        }
        reportAdUnitCallShow(readyAdapter, sceneId);
    }

    @Override
    public void setMediatorListener(AdLoader2<BaseInterstitialAd> loader) {
        // This mediator is registered as the loader's event listener, not its load listener as in
        // the feed-list mediator, and the video callbacks below arrive through it.
        loader.setEventListener(this);
    }

    @NonNull
    @Override
    public AdLoader.AdResult createAdapter(MediationLineItem lineItem) {
        AdLoader.AdResult result = new AdLoader.AdResult();
        if (lineItem.getAdType() == AdType.Interstitial) {
            // The cap is checked before pacing, so a line item over its cap reports OVER_IMP_CAP
            // even when pacing would also block it.
            if (AdDisplayLimiter.getInstance().isLimitReached(lineItem)) {
                result.error = AdError.OVER_IMP_CAP().appendError(lineItem.getConfigA().toString());
            } else if (AdDisplayLimiter.getInstance().isIntervalLimited(lineItem)) {
                result.error = AdError.IN_IMP_PACE().appendError(lineItem.getConfigB().toString());
            } else {
                AdController adapter = AdapterFactory.create(mContext, lineItem);
                if (adapter instanceof CustomInterstitial) {
                    // Only the network and ad configs are passed on, since interstitials take no
                    // count or layout.
                    result.value = adapter;
                    ((CustomInterstitial) adapter).setNetworkConfigs(mNetworkConfigs);
                    ((CustomInterstitial) adapter).setAdConfig(mAdConfig);
                    // The network id is logged for every CustomInterstitial created, and SNEBULAM
                    // line items additionally get setIsWelsaLinM(true).
                    LogUtil.d(TAG, StringDecoder.decode("") + lineItem.getNetwork().getNetworkId());
                    if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
                        ((CustomInterstitial) adapter).setIsWelsaLinM(true);
                    }
                } else {
                    // Reached for a null adapter or one of another class; the appended text
                    // depends on which of the two it was.
                    result.error = AdError.INVALID_REQUEST()
                            .appendError(StringDecoder.decode("") + lineItem.getNetworkUnitId() +
                                    StringDecoder.decode("") + (adapter != null ? StringDecoder.decode("") : StringDecoder.decode("")));
                }
            }
        } else {
            // A line item whose ad type is not Interstitial gets INVALID_REQUEST naming that type.
            result.error = AdError.INVALID_REQUEST()
                    .appendError(StringDecoder.decode("") + lineItem.getAdType().getName() + StringDecoder.decode(""));
        }
        return result;
    }

    @Override
    public AdType getAdType() {
        return AdType.Interstitial;
    }

    @Override
    public void onVideoAdStarted(String lineItemId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If mAdListener is set but not an InterstitialAdListener, it is skipped and
                    // mNewAdListener is tried; a listener of neither interstitial interface gets
                    // no video event.
                    if (mAdListener instanceof InterstitialAdListener) {
                        ((InterstitialAdListener) mAdListener).onVideoStarted();
                    } else if (mNewAdListener instanceof BaseInterstitialAdListener) {
                        MediationLineItem lineItem = mAdUnit.findLineItemById(lineItemId);
                        ((BaseInterstitialAdListener) mNewAdListener).onVideoStarted(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVideoAdEnded(String lineItemId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The end event maps to onVideoCompleted; the new-style call also gets the
                    // line item looked up by id in mAdUnit, and thrown exceptions are printed
                    // rather than propagated.
                    if (mAdListener instanceof InterstitialAdListener) {
                        ((InterstitialAdListener) mAdListener).onVideoCompleted();
                    } else if (mNewAdListener instanceof BaseInterstitialAdListener) {
                        MediationLineItem lineItem = mAdUnit.findLineItemById(lineItemId);
                        ((BaseInterstitialAdListener) mNewAdListener).onVideoCompleted(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
