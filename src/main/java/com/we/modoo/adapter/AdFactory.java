/*
 * Supplies ad data per ad format to the tracker base class, but only reward ads ever produce a
 * result; every other format, including the feed list, returns null. The reward result is built by
 * AdInfoFactory from the vendor ad object carried inside the tracker info.
 */
package com.we.modoo.adapter;

import android.content.Context;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.we.modoo.model.AdData2;
import com.we.modoo.adinfo2.AdInfoFactory;
import com.we.modoo.tracker.AbstractAdTracker;

import java.util.List;

public class AdFactory extends AbstractAdTracker {

    public AdFactory(Context context) {
        super(context);
    }

    @Override
    public AdData2 getBannerAd(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public AdData2 getInterstitialAd(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public AdData2 getFeedAd(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public List<AdData2> getFeedAdList(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public AdData2 getDrawAd(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public AdData2 getRewardAd(Context context, TrackerInfo info) {
        // Stays null when info is null, when it carries no vendor ad, or when building fails, so
        // callers must accept a null reward result.
        AdData2 adData = null;
        try {
            if (info != null) {
                Object vendorAd = info.getAdContentInfo().getNetworkAd();
                if (vendorAd != null) {
                    adData = AdInfoFactory.getSigmobRewardInfo(context, vendorAd, info);
                }
            }
        } catch (Exception e) {
            // Exceptions from reading the content info or from the conversion are printed and
            // swallowed rather than passed to the caller.
            e.printStackTrace();
        }
        return adData;
    }

    @Override
    public AdData2 getSplashAd(Context context, TrackerInfo info) {
        return null;
    }
}
