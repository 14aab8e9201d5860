/*
 * Supplies a ToutiaoExpressBanner for every line item, and reports the helper's SDK version and a
 * fixed mediation version.
 */
package com.welsalin.ads.mediation.banner;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseBanner;
import com.welsalin.ads.core.custom.multi.CustomMultiBanner;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;

/**
 * @hide
 */
public class ToutiaoBanner extends CustomMultiBanner {

    public ToutiaoBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseBanner createBanner(Context context, ILineItem lineItem) {
        // Creation never looks at the server extras and never returns null; only the ad listener
        // is passed on, with no header bidding listener.
        return new ToutiaoExpressBanner(context, lineItem, getAdListener());
    }

    @Override
    public String getNetworkSdkVersion() {
        return ToutiaoHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "5.6.2.8.0";
    }
}
