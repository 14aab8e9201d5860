/*
 * Picks the concrete banner for a GDT line item from a mode in the server extras, and reports the
 * helper's SDK version and a fixed mediation version.
 */
package com.welsalin.ads.mediation.banner;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseBanner;
import com.welsalin.ads.core.custom.multi.CustomMultiBanner;
import com.welsalin.ads.mediation.helper.GDTHelper;

/**
 * @hide
 */
public class GDTBanner extends CustomMultiBanner {
    public GDTBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseBanner createBanner(Context context, ILineItem lineItem) {
        // Only banner mode 1 yields a GDT2_0Banner, wired to both the ad listener and the header
        // bidding listener; any other mode returns null.
        int mode = GDTHelper.getBannerMode(lineItem.getServerExtras());
        if (mode != 1){
            return null;
        }
        return new GDT2_0Banner(context, lineItem, getAdListener(), getHeaderBiddingListener());
    }

    @Override
    public String getNetworkSdkVersion() {
        return GDTHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "4.542.1412.0";
    }
}
