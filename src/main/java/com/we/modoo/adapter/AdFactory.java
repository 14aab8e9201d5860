package com.we.modoo.adapter;

import android.content.Context;

import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.we.modoo.ad.AdData2;
import com.we.modoo.adinfo.AdInfoFactory;
import com.we.modoo.tracker.AbstractAdTracker;

import java.util.List;

public class AdFactory extends AbstractAdTracker {

    public AdFactory(Context context) {
        super(context);
    }

    @Override
    public AdData2 extractBannerAd(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public AdData2 extractInterstitialAd(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public AdData2 extractNativeAd(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public List<AdData2> extractAdDataList(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public AdData2 extractRewardedAd(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public AdData2 extractFromNetworkAd(Context context, TrackerInfo info) {
        AdData2 adData = null;
        try {
            if (info != null) {
                Object vendorAd = info.getAdContentInfo().getNetworkAd();
                if (vendorAd != null) {
                    adData = AdInfoFactory.fromNetworkAd(context, vendorAd, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adData;
    }

    @Override
    public AdData2 extractSplashAd(Context context, TrackerInfo info) {
        return null;
    }
}
