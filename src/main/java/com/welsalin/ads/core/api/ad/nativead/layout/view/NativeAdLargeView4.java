/*
 * Lays out a large native ad card by moving the ad's existing child views into newly built
 * containers. Portrait mode runs buildPortraitLayout on outerLayout. That layout is a vertical
 * column with a centered 72dp icon and centered text rows, then the media layout held 220dp tall
 * beneath it. The advertiser label sits over the media's bottom-right corner, and a full-width
 * 50dp call-to-action button sits below the media. Landscape mode hands the same container and
 * views to NativeAdLayoutViewUtil.switchToLargeLandscape, and getLayoutId returns the layout
 * resource id for this view.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutView;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.we.modoo.util.StringDecoder;

public class NativeAdLargeView4 extends BaseNativeAdLayoutView {

    /* constructor */

    public NativeAdLargeView4(Context context) {
        // Chains to the three-argument constructor with null attributes and style 0, so all
        // construction reaches the superclass through one path.
        this(context, null);
    }

    public NativeAdLargeView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdLargeView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /* override method */


    @Override
    public void applyPortraitLayout() {

        // Passes this view as the source of the ad child views and outerLayout as the container
        // that receives the new portrait containers.
        buildPortraitLayout(getContext(), outerLayout, this);

    }

    @Override
    public void applyLandscapeLayout() {

        // The landscape arrangement lives in the shared utility; this class only supplies the
        // container and itself as the view source.
        NativeAdLayoutViewUtil.switchToLargeLandscape(getContext(), outerLayout, this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.welsalin_ads_nativead_large_4;
    }


    /* others */

    public final void buildPortraitLayout(Context context, ViewGroup adInnerLayout, INativeAdLayoutView iNativeAdLayoutView) {

        // Edits the existing params object in place, so adInnerLayout must already have layout
        // params. Wrap-content lets the card grow to fit the column, media and button rather than
        // keeping a fixed height.
        adInnerLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        LinearLayout rootContainer = new LinearLayout(context);
        // A generated id is needed because the media layout is later positioned BELOW this
        // container by id.
        rootContainer.setId(ViewUtil.generateViewIdCompat());
        rootContainer.setOrientation(LinearLayout.VERTICAL);

        // RelativeLayout params are used because the children placed directly into adInnerLayout
        // are arranged with relative rules, so adInnerLayout is expected to be a RelativeLayout.
        RelativeLayout.LayoutParams rootContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootContainerParams.leftMargin = dpToPx(context, 16);
        rootContainerParams.rightMargin = dpToPx(context, 16);
        rootContainerParams.topMargin = dpToPx(context, 8);
        rootContainerParams.bottomMargin = dpToPx(context, 6);

        adInnerLayout.addView(rootContainer, rootContainerParams);

        //Icon
        ViewGroup iconLayout = iNativeAdLayoutView.getIconLayout();
        // Each reused ad view is detached first because addView throws IllegalStateException for a
        // child that already has a parent; the same holds for every removeFromParent call below.
        removeFromParent(iconLayout);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(context, 72), dpToPx(context, 72));
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconParams.bottomMargin = dpToPx(context, 16);

        rootContainer.addView(iconLayout, iconParams);

        // Holds the text rows; CENTER_HORIZONTAL gravity centers each wrap-content row inside the
        // full-width column.
        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootContainer.addView(textContainer, textContainerParams);

        //Title
        TextView title = iNativeAdLayoutView.getTitle();
        removeFromParent(title);

        title.setTextColor(Color.parseColor(StringDecoder.decode("")));
        // Text sizes use DIP units, so unlike SP they ignore the user's font-scale setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = dpToPx(context, 8);

        textContainer.addView(title, titleParams);

        //Sub Title
        TextView subTitle = iNativeAdLayoutView.getSubTitle();
        removeFromParent(subTitle);

        subTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        textContainer.addView(subTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //Body
        TextView bodyView = iNativeAdLayoutView.getBody();
        removeFromParent(bodyView);

        bodyView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        bodyView.setGravity(Gravity.CENTER_HORIZONTAL);

        textContainer.addView(bodyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //Middle Content Layout
        LinearLayout layoutMiddleLeft = new LinearLayout(context);
        // Bottom gravity lines the rating text up with the bottom edge of the rating bar in this
        // horizontal row.
        layoutMiddleLeft.setGravity(Gravity.BOTTOM);
        layoutMiddleLeft.setOrientation(LinearLayout.HORIZONTAL);

        textContainer.addView(layoutMiddleLeft, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Rating Bar
        RatingBar ratingBar = iNativeAdLayoutView.getRatingBar();
        removeFromParent(ratingBar);

        layoutMiddleLeft.addView(ratingBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Rating Text View
        TextView ratingTextView = iNativeAdLayoutView.getRatingTextView();
        removeFromParent(ratingTextView);

        // Left padding of 6dp separates the rating text from the rating bar before it.
        ratingTextView.setPadding(dpToPx(context, 6), 0, 0, 0);
        ratingTextView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        layoutMiddleLeft.addView(ratingTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Bottom Content Layout
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

        textContainer.addView(bottomLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Store
        TextView store = iNativeAdLayoutView.getStore();
        removeFromParent(store);

        store.setTextColor(Color.parseColor(StringDecoder.decode("")));
        store.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        LinearLayout.LayoutParams storeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 6dp right margin keeps the store label apart from the price that follows it in the
        // same row.
        storeParams.setMargins(0, 0, dpToPx(context, 6), 0);

        bottomLayout.addView(store, storeParams);

        //Price
        TextView price = iNativeAdLayoutView.getPrice();
        removeFromParent(price);

        price.setTextColor(Color.parseColor(StringDecoder.decode("")));
        price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        bottomLayout.addView(price, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //MediaView Layout
        View mediaViewLayout = iNativeAdLayoutView.getMediaViewLayout();

        // The media layout is neither detached nor re-added; only its params are replaced, so it
        // stays in its current parent. The BELOW rule resolves only if that parent is
        // adInnerLayout, the container holding rootContainer. Width fills the card and height is
        // fixed at 220dp.
        RelativeLayout.LayoutParams mediaViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 220));
        mediaViewLayoutParams.addRule(RelativeLayout.BELOW, rootContainer.getId());

        mediaViewLayout.setLayoutParams(mediaViewLayoutParams);

        //AdChoicesLayout
        ViewGroup adChoicesLayout = iNativeAdLayoutView.getAdChoicesLayout();
        removeFromParent(adChoicesLayout);

        // Added without params, so it keeps any layout params it already carries, or the
        // RelativeLayout default of wrap-content in both directions if it has none.
        adInnerLayout.addView(adChoicesLayout);

        //Advertise View
        TextView advertiseTextView = iNativeAdLayoutView.getAdvertiser();
        removeFromParent(advertiseTextView);

        advertiseTextView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        advertiseTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Right and bottom padding inset the label from the media's bottom-right corner, which the
        // rules below align it to.
        advertiseTextView.setPadding(0, 0, dpToPx(context, 8), dpToPx(context, 6));

        RelativeLayout.LayoutParams advertiseTextViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligning to the media layout's bottom edge places the label over the lower part of the
        // media rather than below it.
        advertiseTextViewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.welsalin_ads_native_mediaview_layout);

        // ALIGN_PARENT_END exists only from API 17, so it is added behind the version check.
        // ALIGN_PARENT_RIGHT is added unconditionally so earlier versions right-align too.
        if (isJellyBeanMr1OrLater()) {
            advertiseTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }

        advertiseTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        adInnerLayout.addView(advertiseTextView, advertiseTextViewLayoutParams);

        //Call To Action Button
        TextView callToActionButton = iNativeAdLayoutView.getCallToAction();
        removeFromParent(callToActionButton);

        callToActionButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
        callToActionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        callToActionButton.setBackgroundResource(R.drawable.welsalin_ads_native_button_bg);
        callToActionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Full width minus 16dp side margins, 50dp tall, and placed below the media layout by that
        // layout's resource id.
        RelativeLayout.LayoutParams callToActionButtonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 50));
        callToActionButtonLayoutParams.setMargins(dpToPx(context, 16), dpToPx(context, 16), dpToPx(context, 16), dpToPx(context, 14));
        callToActionButtonLayoutParams.addRule(RelativeLayout.BELOW, R.id.welsalin_ads_native_mediaview_layout);

        adInnerLayout.addView(callToActionButton, callToActionButtonLayoutParams);

    }

}
