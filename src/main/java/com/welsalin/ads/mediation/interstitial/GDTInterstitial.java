/*
 * Provides the network's interstitial entry point for multi-interstitial mediation, reporting the
 * SDK version through GDTHelper and creating a GDT2_0Interstitial per line item. Line items whose
 * interstitial mode is not 1 get no interstitial.
 */
package com.welsalin.ads.mediation.interstitial;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.core.custom.multi.CustomMultiInterstitial;
import com.welsalin.ads.mediation.helper.GDTHelper;

public class GDTInterstitial extends CustomMultiInterstitial {
    public GDTInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public String getNetworkSdkVersion() {
        return GDTHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "4.542.1412.0";
    }

    @Nullable
    @Override
    public BaseInterstitial createInterstitial(Context context, ILineItem lineItem) {
        if (GDTHelper.getInterstitialMode(lineItem.getServerExtras()) != 1) {// 2.0
            return null;
        }
        return new GDT2_0Interstitial(context, lineItem, getAdListener(), getHeaderBiddingListener());
    }
}
