// Stand-in for the ad network's mediation layer (an outside ad service): the show events of a full-screen
// ad that the mediation layer picked.
package com.bytedance.sdk.openadsdk.mediation;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public interface IMediationInterstitialFullAdListener extends TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    void onAdLeftApplication();

    void onAdOpened();

    void onInterstitialFullShowFail(int code, String message);

    void onRewardVerify(Bundle rewardInfo);

    void onVideoError();
}
