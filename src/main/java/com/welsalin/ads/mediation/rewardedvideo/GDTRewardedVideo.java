/*
 * Picks the rewarded-video implementation for a line item from a mode read from its server extras,
 * and reports the network SDK version and a fixed mediation version.
 */
package com.welsalin.ads.mediation.rewardedvideo;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseRewardedVideo;
import com.welsalin.ads.core.custom.multi.CustomMultiRewardedVideo;
import com.welsalin.ads.mediation.helper.GDTHelper;

public class GDTRewardedVideo extends CustomMultiRewardedVideo {

    public GDTRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    @Nullable
    public BaseRewardedVideo createRewardedVideo(Context context, ILineItem lineItem) {
        // Only the normal variant gets this object as its parent and the header-bidding listener;
        // the interstitial variant gets only the ad listener. Any other mode yields null, as
        // @Nullable allows.
        int mode = GDTHelper.getRewardedVideoMode(lineItem.getServerExtras());
        // 0: normal rewarded video, 2: interstitial rewarded video
        switch (mode) {
            case 0:
                return new GDTNormalRewardedVideo(context, lineItem, this, getAdListener(), getHeaderBiddingListener());
            case 2:
                return new GDTInterstitialRewardedVideo(context, lineItem, getAdListener());
            default:
                return null;
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return GDTHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        // A fixed string that is not read from the network SDK.
        return "4.542.1412.0";
    }
}
