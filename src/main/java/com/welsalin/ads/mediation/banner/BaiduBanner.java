/*
 * Banner adapter whose loadAd always fails at once with an invalid-request error marked as no
 * longer supported, so no ad is fetched. The constructor still initialises the network SDK with
 * the app id from the line item's server extras. It also creates the container returned by
 * getAdView, but only for an Activity context, so any other context leaves it null. destroy
 * releases adView only when it is set, and getNetworkAd returns that same field.
 */
package com.welsalin.ads.mediation.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.mediation.helper.BaiduHelper;

public class BaiduBanner extends CustomBanner {

    private Context context;
    private ILineItem lineItem;

    private AdView adView;
    private FrameLayout container;

    public BaiduBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        this.context = context;
        this.lineItem = lineItem;
        if (context instanceof Activity) {
            container = new FrameLayout(this.context);
        }
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public View getAdView() {
        return container;
    }

    @Override
    public Object getNetworkAd() {
        return adView;
    }

    @Override
    public String getNetworkSdkVersion() {
        return BaiduHelper.getSdkVersion();
    }

    @Override
    public void loadAd() {
        getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("No longer supported"));
    }

    @Override
    public String getMediationVersion() {
        return "9.322.1";
    }
}
