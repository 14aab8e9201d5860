/*
 * Chooses the concrete Toutiao native implementation for a line item from the mode in its server
 * extras, and reports the SDK and mediation versions.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.core.custom.multi.CustomMultiNative;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;

public class ToutiaoNative extends CustomMultiNative {
    public ToutiaoNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseNative createNative(Context context, ILineItem lineItem) {
        // Mode 2 builds ToutiaoCustomInterstitial and mode 0 builds ToutiaoCustomBanner; both
        // share this object's AdListener. Any other mode returns null.
        int mode = ToutiaoHelper.getNativeMode(lineItem.getServerExtras());
        switch (mode) {
            case 2:
                return new ToutiaoCustomInterstitial(context, lineItem, getAdListener());
            case 0:
                return new ToutiaoCustomBanner(context, lineItem, getAdListener());
        }
        return null;
    }

    @Override
    public String getNetworkSdkVersion() {
        return ToutiaoHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        // A fixed string for this adapter, separate from the SDK version returned above.
        return "5.6.2.8.0";
    }

}
