package com.we.modoo.vast;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The listener of each VAST ad on show, by its VAST XML: the adapter registers it before starting
 * VastActivity, and the player's events reach it through the on* methods.
 */
public class VastEventDispatcher {
    private static final VastEventDispatcher INSTANCE = new VastEventDispatcher();

    private final Map<String, RewardedVideoAdListener> listeners = new HashMap<>();

    public static VastEventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String xml, RewardedVideoAdListener listener) {
        listeners.put(xml, listener);
    }

    public synchronized void remove(String xml) {
        listeners.remove(xml);
    }

    private synchronized RewardedVideoAdListener get(String xml) {
        return listeners.get(xml);
    }

    public void onShown(String xml) {
        RewardedVideoAdListener listener = get(xml);
        if (listener != null) {
            listener.onAdShown();
        }
    }

    public void onVideoStart(String xml) {
        RewardedVideoAdListener listener = get(xml);
        if (listener != null) {
            listener.onVideoStarted();
        }
    }

    public void onVideoComplete(String xml) {
        RewardedVideoAdListener listener = get(xml);
        if (listener != null) {
            listener.onVideoCompleted();
        }
    }

    /** The video was watched to its end: the ad's reward is earned. */
    public void onFinished(String xml, RewardedVideoAd.RewardItem rewardItem) {
        RewardedVideoAdListener listener = get(xml);
        if (listener != null) {
            listener.onRewarded(rewardItem);
        }
    }

    public void onClicked(String xml) {
        RewardedVideoAdListener listener = get(xml);
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void onClosed(String xml) {
        RewardedVideoAdListener listener = get(xml);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
