/*
 * Supplies the views of one native ad layout: text fields, a rating bar, the container groups for
 * icon, media and ad-choices content, any custom views, image scale types for icon and media, and
 * the root layout holding them.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

public interface INativeAdLayoutView {
    ViewGroup getAdChoicesLayout();
    TextView getAdvertiser();
    TextView getBody();
    TextView getCallToAction();
    List<View> getCustomView();
    ViewGroup getIconLayout();
    ImageView.ScaleType getIconScaleType();
    ImageView.ScaleType getMediaImageScaleType();
    ViewGroup getMediaViewLayout();
    TextView getPrice();
    RatingBar getRatingBar();
    TextView getRatingTextView();
    ViewGroup getRootLayout();
    TextView getStore();
    TextView getSubTitle();
    TextView getTitle();
}
