package com.we.modoo.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.core.custom.multi.CustomMultiInterstitial;
import com.welsalin.ads.mediation.interstitial.MobrainNormalInterstitial;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.BaseAdLoader;
import com.we.modoo.adunit.MediationLineItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the mediation adapter of a line item. The adapter is found by its class name, made of the
 * format's package, the network's name and the format's (e.g. {@code mediation.splash.GDTSplash}); a
 * network that has no adapter for the format gives null. The adapter's lifecycle listener is registered
 * until it is destroyed.
 */
public final class AdapterFactory {

    private static final String TAG = "AdapterFactory";
    private static final String PACKAGE = "com.welsalin.ads.mediation.";

    /** The package of each format's adapters. */
    private static final Map<AdType, String> FORMATS = new HashMap<>();

    static {
        FORMATS.put(AdType.Banner, "banner");
        FORMATS.put(AdType.FeedList, "feedlist");
        FORMATS.put(AdType.Interstitial, "interstitial");
        FORMATS.put(AdType.Native, "nativead");
        FORMATS.put(AdType.RewardedVideo, "rewardedvideo");
        FORMATS.put(AdType.Splash, "splash");
    }

    private AdapterFactory() {
    }

    @Nullable
    public static AdController create(Context context, MediationLineItem lineItem) {
        AdController adapter = newAdapter(context, lineItem);
        if (adapter instanceof BaseAdLoader) {
            ((BaseAdLoader) adapter).registerLifecycleListener();
        }
        return adapter;
    }

    @Nullable
    private static AdController newAdapter(Context context, MediationLineItem lineItem) {
        Network network = lineItem.getNetwork();
        String format = FORMATS.get(lineItem.getAdType());
        if (network == null || format == null) {
            LogUtil.e(TAG, "no adapter for " + network + " " + lineItem.getAdType());
            return null;
        }
        String className = PACKAGE + format + "." + network.getNetworkName() + lineItem.getAdType().getName();
        try {
            if (network == Network.MOBRAIN && lineItem.getAdType() == AdType.Interstitial) {
                return createMobrainInterstitial(context, lineItem);
            }
            Class<?> clazz = Class.forName(className);
            if (AdController.class.isAssignableFrom(clazz)) {
                return (AdController) clazz.getConstructor(Context.class, ILineItem.class)
                        .newInstance(context, lineItem);
            }
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "adapter not found: " + className);
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "adapter not created: " + className + ": " + e);
        }
        return null;
    }

    /** The network's interstitial is a worker with no wrapper of its own: it is wrapped here. */
    private static AdController createMobrainInterstitial(Context context, MediationLineItem lineItem) {
        return new CustomMultiInterstitial(context, lineItem) {
            @Override
            public BaseInterstitial createInterstitial(Context context, ILineItem lineItem) {
                return new MobrainNormalInterstitial(context, lineItem, getAdListener(), getHeaderBiddingListener());
            }
        };
    }
}
