/*
 * Builds the portrait arrangement of a full-screen native ad at run time, starting from the views
 * inflated from welsalin_ads_nativead_full_2. The media view is stretched across the top, and a
 * new card created in code sits below it. That card holds a call-to-action button pinned to its
 * bottom and, above the button, a scroll view with icon and title on one row followed by subtitle,
 * body, a rating row and a store/price row. buildLayout takes each ad element from the
 * INativeAdLayoutView accessors, detaches it from its XML parent and re-adds it to the new
 * containers with fresh text sizes, colours and dp-based spacing. The cardLayout field is used by
 * both orientation paths and points at the code-built card once buildLayout has run.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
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

public class NativeAdFullView2 extends BaseNativeAdLayoutView {

    /**
     * Field initializers run only after the superclass constructor returns, so this lookup finds
     * the XML card only if that constructor has already inflated the layout. buildLayout later
     * hides this card and reassigns the field to a card it creates itself.
     */
    public RelativeLayout cardLayout = (RelativeLayout) findViewById(R.id.layout_card);

    public NativeAdFullView2(Context context) {
        this(context, null);
    }

    public NativeAdFullView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors all chain here with a null attribute set and style 0, and the base
     * class receives these values unchanged.
     */
    public NativeAdFullView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyPortraitLayout() {
        // Passes this view both as the source of the ad elements and, through outerLayout, as the
        // root the new card is attached to.
        buildLayout(getContext(), outerLayout, this);
    }

    @Override
    public void applyLandscapeLayout() {
        // Hides whatever cardLayout currently points at before the shared landscape routine
        // rearranges outerLayout, so the card is not left visible in landscape.
        cardLayout.setVisibility(GONE);
        NativeAdLayoutViewUtil.switchToFullLandscape(getContext(), outerLayout, this);
    }

    @Override
    public int getLayoutId() {
        // The resource reported for this variant; it must define layout_card for the cardLayout
        // field lookup to find anything.
        return R.layout.welsalin_ads_nativead_full_2;
    }

    /**
     * Needs the XML layout already in place, because it reads the media view's current parent and
     * casts that parent's params to RelativeLayout.LayoutParams, which holds only if the parent
     * sits directly in a RelativeLayout. Each element goes through removeFromParent before
     * addView, since ViewGroup.addView throws IllegalStateException for a child that already has a
     * parent.
     */
    public final void buildLayout(Context context, ViewGroup outerLayout, INativeAdLayoutView view) {
        // Gives the media view full width and a fixed 220 dp height, so the container's
        // WRAP_CONTENT height below resolves to exactly that once its padding is zeroed.
        LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 220));
        view.getMediaViewLayout().setLayoutParams(mediaParams);
        ViewGroup mediaViewContainer = (ViewGroup) view.getMediaViewLayout().getParent();
        mediaViewContainer.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams containerParams=(RelativeLayout.LayoutParams)mediaViewContainer.getLayoutParams();
        containerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        containerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // A subject of 0 clears a RelativeLayout rule, so these two calls drop any ABOVE anchor
        // and vertical centering from the XML and let the container settle at the top of
        // outerLayout.
        containerParams.addRule(RelativeLayout.ABOVE, 0);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        mediaViewContainer.setLayoutParams(containerParams);

        // Hide the card from the XML layout and build a new one below the media view
        cardLayout.setVisibility(GONE);
        cardLayout = new RelativeLayout(context);
        cardLayout.setBackgroundResource(R.drawable.welsalin_ads_nativead_card_bg);
        RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // BELOW resolves by id, so the XML media container must carry a real id. With MATCH_PARENT
        // height and these margins, the card fills the rest of outerLayout down to 24 dp above its
        // bottom edge.
        cardLayoutParams.addRule(RelativeLayout.BELOW, mediaViewContainer.getId());
        cardLayoutParams.leftMargin = dpToPx(context, 20);
        cardLayoutParams.rightMargin = dpToPx(context, 20);
        cardLayoutParams.topMargin = dpToPx(context, 8);
        cardLayoutParams.bottomMargin = dpToPx(context, 24);
        outerLayout.addView(cardLayout, cardLayoutParams);

        LinearLayout layoutCTA = new LinearLayout(context);
        // A generated id is required because the scroll view anchors ABOVE this container; without
        // it getId() returns NO_ID and the rule has no target.
        layoutCTA.setId(ViewUtil.generateViewIdCompat());
        layoutCTA.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutCTA.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutCTAParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutCTAParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutCTAParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardLayout.addView(layoutCTA, layoutCTAParams);
        TextView cta = view.getCallToAction();
        removeFromParent(cta);
        cta.setTextColor(Color.parseColor(StringDecoder.decode("")));
        cta.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        cta.setBackgroundResource(R.drawable.welsalin_ads_native_button_bg);
        cta.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Sets 32 dp side padding and a 228 dp minimum width, so short labels still produce a wide
        // button while longer text grows it through WRAP_CONTENT width.
        cta.setPadding(dpToPx(context, 32), 0, dpToPx(context, 32), 0);
        cta.setMinWidth(dpToPx(context, 228));
        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dpToPx(context, 50));
        // Combined with the fixed 50 dp height, the 24 dp bottom margin makes the CTA strip take
        // 74 dp at the bottom of the card.
        ctaParams.setMargins(dpToPx(context, 0), dpToPx(context, 0), dpToPx(context, 0), dpToPx(context, 24));
        layoutCTA.addView(cta, ctaParams);

        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchoring between the card top and the CTA strip confines the text to the space left
        // over, so a long body scrolls instead of pushing the button off the card.
        scrollViewParams.addRule(RelativeLayout.ABOVE, layoutCTA.getId());
        scrollViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cardLayout.addView(scrollView, scrollViewParams);

        LinearLayout layoutIconTitle = new LinearLayout(context);
        layoutIconTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutIconTitle.setOrientation(LinearLayout.VERTICAL);
        layoutIconTitle.setPadding(0, dpToPx(context, 36), 0, dpToPx(context, 16));
        RelativeLayout.LayoutParams layoutIconTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(layoutIconTitle, layoutIconTitleParams);

        // Holds the icon and title side by side as the first row of the vertical column.
        LinearLayout layoutIcon = new LinearLayout(context);
        layoutIcon.setGravity(Gravity.CENTER_VERTICAL);
        layoutIcon.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutIconParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutIconParams.bottomMargin = dpToPx(context, 24);
        layoutIconTitle.addView(layoutIcon, layoutIconParams);
        ViewGroup iconLayout = view.getIconLayout();
        removeFromParent(iconLayout);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                dpToPx(context, 48),
                dpToPx(context, 48));
        iconLayoutParams.leftMargin = dpToPx(context, 16);
        // leftMargin alone serves platforms without setMarginStart; on newer ones the start margin
        // is set as well so the 16 dp gap follows layout direction.
        if (isJellyBeanMr1OrLater()) {
            iconLayoutParams.setMarginStart(dpToPx(context, 16));
        }
        layoutIcon.addView(iconLayout, iconLayoutParams);

        // The 8 dp leading margin is the gap after the icon, and the 16 dp trailing margin mirrors
        // the icon's 16 dp leading margin.
        TextView title = view.getTitle();
        removeFromParent(title);
        title.setTextColor(Color.parseColor(StringDecoder.decode("")));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.rightMargin = dpToPx(context, 16);
        titleParams.leftMargin = dpToPx(context, 8);
        if (isJellyBeanMr1OrLater()) {
            titleParams.setMarginStart(dpToPx(context, 8));
            titleParams.setMarginEnd(dpToPx(context, 16));
        }
        layoutIcon.addView(title, titleParams);

        // Subtitle and body go below the icon row in the centred column, each with 32 dp side
        // margins so wrapped lines stay off the card edges.
        TextView subTitle = view.getSubTitle();
        removeFromParent(subTitle);
        subTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        subTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        subTitleParams.leftMargin = dpToPx(context, 32);
        subTitleParams.rightMargin = dpToPx(context, 32);
        layoutIconTitle.addView(subTitle, subTitleParams);

        TextView body = view.getBody();
        removeFromParent(body);
        body.setTextColor(Color.parseColor(StringDecoder.decode("")));
        body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyParams.leftMargin = dpToPx(context, 32);
        bodyParams.rightMargin = dpToPx(context, 32);
        layoutIconTitle.addView(body, bodyParams);

        // The rating bar and its text share their own row 24 dp below the body; the text's 8 dp
        // gap is padding, so it stays inside the text view's bounds.
        LinearLayout layoutRating = new LinearLayout(context);
        layoutRating.setGravity(Gravity.CENTER_VERTICAL);
        layoutRating.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams ratingLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ratingLayoutParams.topMargin = dpToPx(context, 24);
        layoutIconTitle.addView(layoutRating, ratingLayoutParams);
        RatingBar ratingBar = view.getRatingBar();
        removeFromParent(ratingBar);
        layoutRating.addView(ratingBar, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView ratingTextView = view.getRatingTextView();
        removeFromParent(ratingTextView);
        ratingTextView.setPadding(dpToPx(context, 8), 0, 0, 0);
        ratingTextView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        layoutRating.addView(ratingTextView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Last child of the scroll column: store name first, then the price after a 6 dp gap, both
        // at 14 dp.
        LinearLayout layoutPriceStore = new LinearLayout(context);
        layoutPriceStore.setOrientation(LinearLayout.HORIZONTAL);
        layoutIconTitle.addView(layoutPriceStore, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
