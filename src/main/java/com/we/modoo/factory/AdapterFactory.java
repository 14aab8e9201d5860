package com.we.modoo.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.core.custom.multi.CustomMultiInterstitial;
import com.we.modoo.adbase.AdController;
import com.we.modoo.adbase.BaseAdLoader;
import com.we.modoo.adunit.MediationLineItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the mediation adapter of a line item. The adapter is found by its class name, made of the
 * network's name and the format's (e.g. {@code mediation.splash.GDTSplash}); a network that has no
 * adapter for the format gives null. The adapter's lifecycle listener is registered until it is
 * destroyed.
 */
public final class AdapterFactory {

    private static final String TAG = "AdapterFactory";
    private static final String PACKAGE = "com.welsalin.ads.mediation.";

    private static final Map<Network, String> NETWORK_NAMES = new HashMap<>();
    private static final Map<AdType, String[]> FORMATS = new HashMap<>();

    /** An interstitial worker that the network has instead of a wrapper of its own. */
    private static final String MOBRAIN_INTERSTITIAL = PACKAGE + "interstitial.MobrainNormalInterstitial";

    static {
        NETWORK_NAMES.put(Network.BAIDU, "Baidu");
        NETWORK_NAMES.put(Network.CREATIVE, "Creative");
        NETWORK_NAMES.put(Network.GDT, "GDT");
        NETWORK_NAMES.put(Network.KUAISHOU, "KuaiShou");
        NETWORK_NAMES.put(Network.MOBRAIN, "Mobrain");
        NETWORK_NAMES.put(Network.SIGMOB, "Sigmob");
        NETWORK_NAMES.put(Network.TOUTIAO, "Toutiao");
        NETWORK_NAMES.put(Network.SNEBULAM, "WelsaLinM");

        FORMATS.put(AdType.Banner, new String[]{"banner", "Banner"});
        FORMATS.put(AdType.FeedList, new String[]{"feedlist", "FeedList"});
        FORMATS.put(AdType.Interstitial, new String[]{"interstitial", "Interstitial"});
        FORMATS.put(AdType.Native, new String[]{"nativead", "Native"});
        FORMATS.put(AdType.RewardedVideo, new String[]{"rewardedvideo", "RewardedVideo"});
        FORMATS.put(AdType.Splash, new String[]{"splash", "Splash"});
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
        String networkName = NETWORK_NAMES.get(lineItem.getNetwork());
        String[] format = FORMATS.get(lineItem.getAdType());
        if (networkName == null || format == null) {
            LogUtil.e(TAG, "no adapter for " + lineItem.getNetwork() + " " + lineItem.getAdType());
            return null;
        }
        String className = PACKAGE + format[0] + "." + networkName + format[1];
        try {
            Class<?> clazz = Class.forName(className);
            if (AdController.class.isAssignableFrom(clazz)) {
                return (AdController) clazz.getConstructor(Context.class, ILineItem.class)
                        .newInstance(context, lineItem);
            }
        } catch (ClassNotFoundException e) {
            if (lineItem.getNetwork() == Network.MOBRAIN && lineItem.getAdType() == AdType.Interstitial) {
                return createMobrainInterstitial(context, lineItem);
            }
            LogUtil.e(TAG, "adapter not found: " + className);
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "adapter not created: " + className + ": " + e);
        }
        return null;
    }

    @Nullable
    private static AdController createMobrainInterstitial(Context context, MediationLineItem lineItem) {
        try {
            Class.forName(MOBRAIN_INTERSTITIAL);
        } catch (ClassNotFoundException e) {
            return null;
        }
        return new CustomMultiInterstitial(context, lineItem) {
            @Override
            public BaseInterstitial createInterstitial(Context context, ILineItem lineItem) {
                try {
                    return (BaseInterstitial) Class.forName(MOBRAIN_INTERSTITIAL)
                            .getConstructor(Context.class, ILineItem.class, AdListener.class, HeaderBiddingListener.class)
                            .newInstance(context, lineItem, getAdListener(), getHeaderBiddingListener());
                } catch (Exception | Error e) {
                    LogUtil.e(TAG, "adapter not created: " + MOBRAIN_INTERSTITIAL + ": " + e);
                    return null;
                }
            }
        };
    }
}
