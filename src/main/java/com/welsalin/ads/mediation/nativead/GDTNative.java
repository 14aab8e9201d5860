/*
 * Chooses which GDT native implementation serves a line item, from the native mode in its server
 * extras, and reports the SDK and mediation version strings.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.core.custom.multi.CustomMultiNative;
import com.welsalin.ads.mediation.helper.GDTHelper;

public class GDTNative extends CustomMultiNative { // 广点通的原生

    public GDTNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseNative createNative(Context context, ILineItem lineItem) {
        // Each created native shares this wrapper's ad listener, so their load and interaction
        // events reach the same listener.
        BaseNative baseEcpmNative;

        int nativeMode = GDTHelper.getNativeMode(lineItem.getServerExtras());
        switch (nativeMode) {
            case 1:
                baseEcpmNative = new GDTExpressNative(context, lineItem, getAdListener()); // 原生模板广告
                break;
            case 2:
                baseEcpmNative = new GDTCustom2_0Native(context, lineItem, getAdListener()); // 2.0原生广告
                break;
            // Any mode other than 1 or 2 yields null, which is why this method is marked nullable.
            default:
                baseEcpmNative = null;
        }
        return baseEcpmNative;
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
