/*
 * Lays out a full-screen native ad in portrait, starting from the views inflated from
 * welsalin_ads_nativead_full_4, as a vertical stack inside outerLayout. At the top is the media
 * view at 220 dp, then a header row with icon and title, then a scroll view with left-aligned
 * subtitle, body, a rating row and a store/price row, and finally the call-to-action pinned to the
 * bottom. buildLayout moves each element from its XML parent into containers it creates. The
 * header row and CTA container get generated ids so the scroll view can anchor BELOW the one and
 * ABOVE the other. Landscape goes to NativeAdLayoutViewUtil.switchToFullLandscape with no changes
 * made here first.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutView;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.we.modoo.util.StringDecoder;

public class NativeAdFullView4 extends BaseNativeAdLayoutView {

    public NativeAdFullView4(Context context) {
        this(context, null);
    }

    public NativeAdFullView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdFullView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyPortraitLayout() {
        // Passes this view as both the element source and the owner of the outerLayout being
        // rebuilt.
        buildLayout(getContext(), outerLayout, this);
    }

    @Override
    public void applyLandscapeLayout() {
        NativeAdLayoutViewUtil.switchToFullLandscape(getContext(), outerLayout, this);
    }

    @Override
    public int getLayoutId() {
        // The resource reported for this variant; its media container must carry an id, since the
        // header row is anchored BELOW it.
        return R.layout.welsalin_ads_nativead_full_4;
    }

    /**
     * Each element goes through removeFromParent before addView, because ViewGroup.addView throws
     * IllegalStateException for a child that already has a parent. The media container's params
     * are cast to RelativeLayout.LayoutParams, so that container must sit directly in a
     * RelativeLayout.
     */
    public final void buildLayout(Context context, ViewGroup outerLayout, INativeAdLayoutView view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 220));
        // The media view gets full width and a fixed 220 dp height, which the container's
        // WRAP_CONTENT height then follows.
        view.getMediaViewLayout().setLayoutParams(layoutParams);

        ViewGroup mediaViewContainer = (ViewGroup) view.getMediaViewLayout().getParent();
        mediaViewContainer.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mediaViewContainer.getLayoutParams();
        containerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        containerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // A subject of 0 clears a RelativeLayout rule, so any XML ABOVE anchor and vertical
        // centering are dropped and the container sits at the top of outerLayout.
        containerParams.addRule(RelativeLayout.ABOVE, 0);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        mediaViewContainer.setLayoutParams(containerParams);


        LinearLayout iconLayoutContainer = new LinearLayout(context);
        // A generated id is required because the scroll view's BELOW rule points here; without it
        // getId() returns NO_ID.
        iconLayoutContainer.setId(ViewUtil.generateViewIdCompat());
        iconLayoutContainer.setOrientation(LinearLayout.HORIZONTAL);
        iconLayoutContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Only a 24 dp left padding is applied, so the icon lines up with the text column's own 24
        // dp left padding below.
        iconLayoutContainer.setPadding(dpToPx(context, 24), 0, 0, 0);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.BELOW, mediaViewContainer.getId());
        outerLayout.addView(iconLayoutContainer, relativeLayoutParams);
        ViewGroup iconLayout = view.getIconLayout();
        removeFromParent(iconLayout);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                dpToPx(context, 64),
                dpToPx(context, 64));
        // The 24 dp margins above and below the 64 dp icon make the header row at least 112 dp
        // tall. The title's matching 24 dp vertical margins keep it the same unless the title
        // wraps past 64 dp.
        iconParams.topMargin = dpToPx(context, 24);
        iconParams.bottomMargin = dpToPx(context, 24);
        iconLayoutContainer.addView(iconLayout, iconParams);
        TextView title = view.getTitle();
        removeFromParent(title);
        title.setTextColor(Color.parseColor(StringDecoder.decode("")));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleParams.leftMargin = dpToPx(context, 12);
        titleParams.topMargin = dpToPx(context, 24);
        titleParams.rightMargin = dpToPx(context, 12);
        titleParams.bottomMargin = dpToPx(context, 24);
        // leftMargin and rightMargin alone serve platforms without the start/end setters; newer
        // ones also get start and end margins so the 12 dp gaps follow layout direction.
        if (isJellyBeanMr1OrLater()) {
            titleParams.setMarginStart(dpToPx(context, 12));
            titleParams.setMarginEnd(dpToPx(context, 12));
        }
        iconLayoutContainer.addView(title, titleParams);

        FrameLayout layoutCTA = new FrameLayout(context);
        // A generated id is required because the scroll view anchors ABOVE this container.
        layoutCTA.setId(ViewUtil.generateViewIdCompat());
        RelativeLayout.LayoutParams layoutCTAParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutCTAParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        outerLayout.addView(layoutCTA, layoutCTAParams);
        TextView cta = view.getCallToAction();
        removeFromParent(cta);
        cta.setTextColor(Color.parseColor(StringDecoder.decode("")));
        cta.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        cta.setBackgroundResource(R.drawable.welsalin_ads_native_button_bg);
        cta.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 50));
        // With the fixed 50 dp height, 16 dp on every side makes the bottom CTA strip 82 dp tall.
        ctaParams.setMargins(dpToPx(context, 16), dpToPx(context, 16), dpToPx(context, 16), dpToPx(context, 16));
        layoutCTA.addView(cta, ctaParams);

        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Bounding the scroll view between the header row and the CTA strip makes a long body
        // scroll there instead of covering the button.
        scrollViewParams.addRule(RelativeLayout.ABOVE, layoutCTA.getId());
        scrollViewParams.addRule(RelativeLayout.BELOW, iconLayoutContainer.getId());
        outerLayout.addView(scrollView, scrollViewParams);

        LinearLayout layoutSubTitleBodyRatingPrice = new LinearLayout(context);
        layoutSubTitleBodyRatingPrice.setOrientation(LinearLayout.VERTICAL);
        // The 24 dp left padding matches the header row, so subtitle, body and rows start at the
        // same x as the icon.
        layoutSubTitleBodyRatingPrice.setPadding(dpToPx(context, 24), 0, 0, 0);
        RelativeLayout.LayoutParams layoutSubTitleBodyRatingPriceParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(layoutSubTitleBodyRatingPrice, layoutSubTitleBodyRatingPriceParams);

        TextView subTitle = view.getSubTitle();
        removeFromParent(subTitle);
        subTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Left gravity here, unlike a centred column, keeps every text line flush with the 24 dp
        // padding.
        subTitle.setGravity(Gravity.LEFT);
        layoutSubTitleBodyRatingPrice.addView(subTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView body = view.getBody();
        removeFromParent(body);
        body.setTextColor(Color.parseColor(StringDecoder.decode("")));
        body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        body.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The body gets only a right margin, because the column's left padding already supplies
        // the left inset.
        bodyParams.rightMargin = dpToPx(context, 16);
        layoutSubTitleBodyRatingPrice.addView(body, bodyParams);

        // Rating bar and its text share their own row 24 dp below the body; the text's 8 dp gap is
        // padding inside the text view.
        LinearLayout layoutRating = new LinearLayout(context);
        layoutRating.setGravity(Gravity.CENTER_VERTICAL);
        layoutRating.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams ratingLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ratingLayoutParams.topMargin = dpToPx(context, 24);
        layoutSubTitleBodyRatingPrice.addView(layoutRating, ratingLayoutParams);
        RatingBar ratingBar = view.getRatingBar();
        removeFromParent(ratingBar);
        layoutRating.addView(ratingBar, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView ratingTextView = view.getRatingTextView();
        removeFromParent(ratingTextView);
        ratingTextView.setPadding(dpToPx(context, 8), 0, 0, 0);
        ratingTextView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        layoutRating.addView(ratingTextView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Last child of the column: store name, a 6 dp gap, then the price, both at 14 dp.
        LinearLayout layoutPriceStore = new LinearLayout(context);
        layoutPriceStore.setOrientation(LinearLayout.HORIZONTAL);
        layoutSubTitleBodyRatingPrice.addView(layoutPriceStore, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView store = view.getStore();
        removeFromParent(store);
        store.setTextColor(Color.parseColor(StringDecoder.decode("")));
        store.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LinearLayout.LayoutParams storeLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        storeLayoutParams.setMargins(0, 0, dpToPx(context, 6), 0);
        layoutPriceStore.addView(store, storeLayoutParams);
        TextView price = view.getPrice();
        removeFromParent(price);
        price.setTextColor(Color.parseColor(StringDecoder.decode("")));
        price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        layoutPriceStore.addView(price, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
