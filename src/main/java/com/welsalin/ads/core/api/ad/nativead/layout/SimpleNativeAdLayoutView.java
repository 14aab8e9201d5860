/*
 * Native ad layout view whose getters return null for the root, media, icon, ad choices, text,
 * rating and custom views, and FIT_CENTER for both scale types, so it supplies no views of its
 * own.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

public class SimpleNativeAdLayoutView implements INativeAdLayoutView
{
    /**
     * The public constructor taking only a Context matches the signature UnityNativeAdLayout looks
     * up by reflection, so this class can be named there as a layout identifier; the context is
     * not used.
     */
    public SimpleNativeAdLayoutView(Context context)
    {

    }

    @Override
    public ViewGroup getRootLayout()
    {
        return null;
    }

    @Override
    public ViewGroup getMediaViewLayout()
    {
        return null;
    }

    @Override
    public ViewGroup getIconLayout()
    {
        return null;
    }

    @Override
    public TextView getTitle()
    {
        return null;
    }

    @Override
    public TextView getBody()
    {
        return null;
    }

    @Override
    public TextView getCallToAction()
    {
        return null;
    }

    @Override
    public ViewGroup getAdChoicesLayout()
    {
        return null;
    }

    @Override
    public RatingBar getRatingBar()
    {
        return null;
    }

    @Override
    public TextView getPrice()
    {
        return null;
    }

    @Override
    public TextView getStore()
    {
        return null;
    }

    @Override
    public TextView getAdvertiser()
    {
        return null;
    }

    @Override
    public TextView getRatingTextView()
    {
        return null;
    }

    @Override
    public TextView getSubTitle()
    {
        return null;
    }

    @Override
    public List<View> getCustomView()
    {
        return null;
    }

    /**
     * FIT_CENTER scales the image to fit inside its bounds, keeps its aspect ratio and centres it;
     * getIconScaleType returns the same value.
     */
    @Override
    public ImageView.ScaleType getMediaImageScaleType()
    {
        return ImageView.ScaleType.FIT_CENTER;
    }

    @Override
    public ImageView.ScaleType getIconScaleType()
    {
        return ImageView.ScaleType.FIT_CENTER;
    }
}
