package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * Toutiao's patch ads (video items placed in the app's own content, feed list mode 6), rendered by the app
 * like the custom feed list.
 */
public class ToutiaoCustomPatchFeedList extends ToutiaoCustomFeedList {

    public ToutiaoCustomPatchFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
    }

    @Override
    protected void requestAds(TTAdNative adNative, AdSlot adSlot, TTAdNative.FeedAdListener listener) {
        adNative.loadStream(adSlot, listener);
    }
}
