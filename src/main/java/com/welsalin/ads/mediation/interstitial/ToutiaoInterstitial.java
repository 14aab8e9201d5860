/*
 * Picks the interstitial for a Toutiao line item by the interstitial mode in its server extras,
 * and reports the SDK and mediation version strings.
 */
package com.welsalin.ads.mediation.interstitial;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.core.custom.multi.CustomMultiInterstitial;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;

/**
 * Interstitial
 */
public class ToutiaoInterstitial extends CustomMultiInterstitial{

  public ToutiaoInterstitial(Context context, ILineItem lineItem) {
    super(context, lineItem);
  }

  @Nullable
  @Override
  public BaseInterstitial createInterstitial(Context context, ILineItem lineItem) {
    // Modes 0, 1, 3 and 4 give a full-screen video and mode 2 gives an express interstitial; any
    // other value, such as 5, returns null.
    int mode = ToutiaoHelper.getInterstitialMode(lineItem.getServerExtras());
    if (mode == 0 ||
        mode == 1) {
      return new ToutiaoFullScreenVideo(context, lineItem, getAdListener());
    } else if (mode == 2) {
      return new ToutiaoExpressInterstitial(context, lineItem, getAdListener());
    } else if (mode == 3 ||
        mode == 4) {
      // Modes 3 and 4 share the full-screen class, which sets the express size itself when it sees
      // these modes.
      return new ToutiaoFullScreenVideo(context, lineItem, getAdListener());
    }
    return null;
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
