/*
 * Chooses which Kuaishou native implementation to build for a line item, based on the native mode
 * in its server extras. It also reports the network SDK version and a fixed adapter version.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.core.custom.multi.CustomMultiNative;
import com.welsalin.ads.mediation.helper.KuaiShouHelper;

public class KuaiShouNative extends CustomMultiNative {

    public KuaiShouNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * Mode 1 builds the express variant and mode 0 the custom one, both sharing this wrapper's
     * listener. Any other mode returns null.
     */
    @Nullable
    @Override
    public BaseNative createNative(Context context, ILineItem lineItem) {
        int mode = KuaiShouHelper.getNativeMode(lineItem.getServerExtras());
        switch (mode) {
            case 1:
                return new KuaiShouExpressNative(context, lineItem, getAdListener());
            case 0:
                return new KuaiShouCustomNative(context, lineItem, getAdListener());
            default:
                break;
        }
        return null;
    }

    @Override
    public String getNetworkSdkVersion() {
        return KuaiShouHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        // A fixed adapter version string, reported separately from the network SDK version.
        return "3.3.44.0";
    }

}
