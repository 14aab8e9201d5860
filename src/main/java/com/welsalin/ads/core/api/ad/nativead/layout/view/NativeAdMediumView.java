/*
 * Switches a medium native ad layout between stacked and side-by-side arrangements by editing
 * existing RelativeLayout params rather than building new views. The info block layoutInfo is
 * looked up once in the constructor. Portrait clears the info block's horizontal rules and puts a
 * full-width call-to-action below it. Landscape puts the info block left of a wrap-content
 * call-to-action centered vertically at the right edge. Each method edits the same params objects
 * and clears the rules the other adds by passing anchor 0 to addRule, so the two can be called in
 * either order.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.welsalin.ads.R;

public class NativeAdMediumView extends BaseNativeAdLayoutView {

    public LinearLayout layoutInfo;

    /* constructor */
    public NativeAdMediumView(Context context) {
        this(context, null);
    }

    public NativeAdMediumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdMediumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looked up after super returns, so the view hierarchy must contain R.id.layout_info by
        // then, and the cast requires that view to be a LinearLayout.
        layoutInfo = (LinearLayout) findViewById(R.id.layout_info);
    }

    /* override method */
    @Override
    public void applyPortraitLayout() {

        RelativeLayout.LayoutParams layoutInfoParams = (RelativeLayout.LayoutParams) layoutInfo.getLayoutParams();
        if (isJellyBeanMr1OrLater()) {
            // Anchor 0 removes the START_OF and LEFT_OF rules set in landscape, letting the info
            // block span the full width.
            layoutInfoParams.addRule(RelativeLayout.START_OF, 0);
        }
        layoutInfoParams.addRule(RelativeLayout.LEFT_OF, 0);
        layoutInfo.setLayoutParams(layoutInfoParams);

        RelativeLayout.LayoutParams callToActionLayoutParams = (RelativeLayout.LayoutParams) getCallToAction().getLayoutParams();
        callToActionLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        // Stacks the button under the info block, which needs layoutInfo to carry an id.
        callToActionLayoutParams.addRule(RelativeLayout.BELOW, layoutInfo.getId());
        if (isJellyBeanMr1OrLater()) {
            // Clears the right-edge and vertical-centering rules from landscape so the button is
            // placed only by BELOW.
            callToActionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
        }
        callToActionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

        callToActionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

        callToActionLayoutParams.leftMargin = dpToPx(getContext(), 10);
        callToActionLayoutParams.rightMargin = dpToPx(getContext(), 10);
        callToActionLayoutParams.bottomMargin = dpToPx(getContext(), 10);

        // On API 17+ start/end margins get the same 10dp as left/right, so the result is the same
        // either way.
        if (isJellyBeanMr1OrLater()) {
            callToActionLayoutParams.setMarginStart(dpToPx(getContext(), 10));
            callToActionLayoutParams.setMarginEnd(dpToPx(getContext(), 10));
        }
        getCallToAction().setLayoutParams(callToActionLayoutParams);
        getCallToAction().setPadding(0,0,0,0);
    }

    @Override
    public void applyLandscapeLayout() {
        RelativeLayout.LayoutParams layoutInfoParams = (RelativeLayout.LayoutParams) layoutInfo.getLayoutParams();

        if (isJellyBeanMr1OrLater()) {
            layoutInfoParams.addRule(RelativeLayout.START_OF, R.id.welsalin_ads_native_calltoaction_text);
        }
        layoutInfoParams.addRule(RelativeLayout.LEFT_OF, R.id.welsalin_ads_native_calltoaction_text);
        layoutInfo.setLayoutParams(layoutInfoParams);

        RelativeLayout.LayoutParams callToActionLayoutParams = (RelativeLayout.LayoutParams) getCallToAction().getLayoutParams();
        callToActionLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        callToActionLayoutParams.addRule(RelativeLayout.BELOW, 0);

        if (isJellyBeanMr1OrLater()) {
            callToActionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        callToActionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        callToActionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        callToActionLayoutParams.leftMargin = dpToPx(getContext(), 10);
        callToActionLayoutParams.rightMargin = dpToPx(getContext(), 20);
        callToActionLayoutParams.bottomMargin = dpToPx(getContext(), 0);

        if (isJellyBeanMr1OrLater()) {
            // Start/end margins take precedence over left/right once set, so on API 17+ in LTR
            // both sides resolve to 20dp. Older versions use 10dp left and 20dp right.
            callToActionLayoutParams.setMarginStart(dpToPx(getContext(), 20));
            callToActionLayoutParams.setMarginEnd(dpToPx(getContext(), 20));
        }
        getCallToAction().setLayoutParams(callToActionLayoutParams);
        // 56dp horizontal padding widens the wrap-content button around its label; portrait resets
        // it to zero because the button already fills the width there.
        getCallToAction().setPadding(dpToPx(getContext(), 56),0,dpToPx(getContext(), 56),0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.welsalin_ads_nativead_medium;
    }
}
