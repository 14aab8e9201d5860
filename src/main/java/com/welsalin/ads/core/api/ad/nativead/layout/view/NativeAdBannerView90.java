/*
 * Banner-style native ad view that passes its layout resource to BaseNativeAdLayoutView and relies
 * on it for everything else.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.welsalin.ads.R;

public class NativeAdBannerView90 extends BaseNativeAdLayoutView
{
    public NativeAdBannerView90(Context context)
    {
        this(context, null);
    }

    public NativeAdBannerView90(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NativeAdBannerView90(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.welsalin_ads_nativead_banner_90;
    }

    /**
     * Neither hook does anything, so the inflated layout is used unchanged in both orientations
     * while portraitMode still toggles.
     */
    @Override
    public void applyPortraitLayout()
    {

    }

    @Override
    public void applyLandscapeLayout()
    {

    }
}
