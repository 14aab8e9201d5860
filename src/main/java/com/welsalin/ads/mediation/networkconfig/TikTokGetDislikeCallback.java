/*
 * Supplies a dislike interaction callback from the ad SDK together with an Activity.
 */
package com.welsalin.ads.mediation.networkconfig;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public interface TikTokGetDislikeCallback {

    TTAdDislike.DislikeInteractionCallback getDislikeInteractionCallback();

    Activity getActivity();
}
