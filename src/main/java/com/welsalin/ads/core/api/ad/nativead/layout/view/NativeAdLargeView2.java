/*
 * Builds the second large native-ad template in code. In portrait, outerLayout gets a 220dp media
 * area, then a vertical block with an icon-and-title row over a column of subtitle, body, rating
 * and store/price. A full-width call-to-action button sits below that block. Landscape is handed
 * to NativeAdLayoutViewUtil. buildLayout moves each ad view out of its current parent, styles it
 * and adds it to its new container in statement order. Parent placement uses RelativeLayout rules
 * anchored on the media view's resource id and on a generated id for the block.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutView;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.we.modoo.util.StringDecoder;

/**
 大模版二:
 */
public class NativeAdLargeView2 extends BaseNativeAdLayoutView {

    /**
     * Chains to the two-argument constructor with no XML attributes, so every constructor ends in
     * the base constructor.
     */
    public NativeAdLargeView2(Context context) {
        this(context, null);
    }

    public NativeAdLargeView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. A defStyleAttr of 0 means no theme attribute supplies default
     * styling.
     */
    public NativeAdLargeView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyPortraitLayout() {
        // Builds the portrait tree into outerLayout, with this view as the source of every ad
        // child view that is moved.
        buildLayout(getContext(), outerLayout, this);
    }

    @Override
    public void applyLandscapeLayout() {
        // Landscape arrangement is delegated to the shared helper with the same container and view
        // source, so buildLayout does not apply to it.
        NativeAdLayoutViewUtil.switchToLargeLandscape(getContext(), outerLayout, this);
    }

    @Override
    public int getLayoutId() {
        // Resource identifier of the XML layout tied to this template. The other large templates
        // return their own.
        return R.layout.welsalin_ads_nativead_large_2;
    }

    /**
     * parent must already carry layout params, because its height is changed in place and null
     * params would throw NullPointerException. It should be a RelativeLayout, since placement uses
     * RelativeLayout rules. The media view only gets new params, so it must already be a child of
     * parent. The rules reach it through R.id.welsalin_ads_native_mediaview_layout, which
     * RelativeLayout resolves only among siblings.
     */
    public final void buildLayout(Context context, ViewGroup parent, INativeAdLayoutView layout) {
        // WRAP_CONTENT lets the parent grow to fit its content. The addView calls below request a
        // new layout, which applies this in-place edit.
        parent.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        ViewGroup mediaViewLayout = layout.getMediaViewLayout();
        // New params drop any earlier rules, so the media view sits at the top-left, full width
        // and 220dp tall.
        mediaViewLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(context, 220)));

        ViewGroup adChoicesLayout = layout.getAdChoicesLayout();
        // removeFromParent comes before each addView because addView throws IllegalStateException
        // for a child that still has a parent.
        removeFromParent(adChoicesLayout);
        // Added without params, it gets default wrap-content params with no rules, so it sits at
        // the top-left, drawn over the media view.
        parent.addView(adChoicesLayout);

        TextView advertiser = layout.getAdvertiser();
        removeFromParent(advertiser);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // would stop the build partway. All text colors here are set this way.
        advertiser.setTextColor(Color.parseColor(StringDecoder.decode("")));
        // COMPLEX_UNIT_DIP scales text with density but ignores the user's font scale. This holds
        // for every text size in this method.
        advertiser.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        advertiser.setPadding(0,0,dpToPx(context,8),dpToPx(context,6));
        RelativeLayout.LayoutParams advertiserParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligns the label's bottom with the media view's bottom, overlaying the media's lower
        // edge. The padding above keeps it 8dp from the right and 6dp from the bottom.
        advertiserParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.welsalin_ads_native_mediaview_layout);
        // ALIGN_PARENT_END is added only on API 17 and later. ALIGN_PARENT_RIGHT is always added,
        // so older versions still pin the label right.
        if (isJellyBeanMr1OrLater()) {
            advertiserParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        advertiserParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parent.addView(advertiser, advertiserParam);

        //icon&text layout
        LinearLayout iconAndCtaLayout = new LinearLayout(context);
        // The generated id is what the call-to-action's BELOW rule uses through getId(). Without
        // it the button would have no anchor.
        iconAndCtaLayout.setId(ViewUtil.generateViewIdCompat());
        // Vertical, so the icon-and-title row comes first and the text column stacks beneath it.
        iconAndCtaLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams iconAndCtaLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 16dp side margins leave the block the parent width minus 32dp.
        iconAndCtaLayoutParam.leftMargin =
                dpToPx(context, 16);
        iconAndCtaLayoutParam.rightMargin =
                dpToPx(context, 16);
        iconAndCtaLayoutParam.topMargin =
                dpToPx(context,14);
        iconAndCtaLayoutParam.addRule(RelativeLayout.BELOW, R.id.welsalin_ads_native_mediaview_layout);
        parent.addView(iconAndCtaLayout, iconAndCtaLayoutParam);

        // A horizontal row that holds the icon followed by the title.
        LinearLayout iconRootLayout=new LinearLayout(context);
        iconRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        iconAndCtaLayout.addView(iconRootLayout,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        ViewGroup iconLayout = layout.getIconLayout();
        removeFromParent(iconLayout);
        // A fixed 64dp square. These params carry no weight, so the title receives all leftover
        // width.
        LinearLayout.LayoutParams iconLayoutParam = new LinearLayout.LayoutParams(
                dpToPx(context, 64), dpToPx(context, 64));
        iconLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        iconRootLayout.addView(iconLayout, iconLayoutParam);

        TextView title = layout.getTitle();
        removeFromParent(title);
        title.setTextColor(Color.parseColor(StringDecoder.decode("")));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Width 0 with weight 1 fills the rest of the row. For a 360dp parent: 360 - 32 - 64 - 8 =
        // 256dp.
        LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,1);
        // Centers the title vertically against the 64dp icon.
        titleLayoutParam.gravity=Gravity.CENTER_VERTICAL;
        // leftMargin is always set. marginStart exists only from API 17, so it is added there to
        // keep the 8dp gap on the start side.
        titleLayoutParam.leftMargin=dpToPx(context,8);
        if(isJellyBeanMr1OrLater()){
            titleLayoutParam.setMarginStart(dpToPx(context,8));
        }
        iconRootLayout.addView(title, titleLayoutParam);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT, so the text column spans the full block width under the row. The
        // 16dp top margin separates it from the icon row.
        LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(-1, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParam.topMargin=dpToPx(context,16);
        iconAndCtaLayout.addView(textLayout, textLayoutParam);

        TextView subTitle = layout.getSubTitle();
        removeFromParent(subTitle);
        subTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        LinearLayout.LayoutParams subTitleParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayout.addView(subTitle, subTitleParam);

        TextView body = layout.getBody();
        removeFromParent(body);
        body.setTextColor(Color.parseColor(StringDecoder.decode("")));
        body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        LinearLayout.LayoutParams bodyParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayout.addView(body, bodyParam);

        LinearLayout ratingLayout = new LinearLayout(context);
        // BOTTOM gravity lines up the bottoms of the rating bar and its 9dp label.
        ratingLayout.setGravity(Gravity.BOTTOM);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        textLayout.addView(ratingLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        RatingBar ratingBar = layout.getRatingBar();
        removeFromParent(ratingBar);
        ratingLayout.addView(ratingBar, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView ratingTextView = layout.getRatingTextView();
        removeFromParent(ratingTextView);
        // 6dp of left padding separates the rating label from the bar.
        ratingTextView.setPadding(dpToPx(context, 6), 0, 0, 0);
        ratingTextView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
        ratingLayout.addView(ratingTextView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //footer layout
        LinearLayout footerLayout = new LinearLayout(context);
        // Store and price share one horizontal line as the last row of the text column.
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        textLayout.addView(footerLayout, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView store = layout.getStore();
        removeFromParent(store);
        store.setTextColor(Color.parseColor(StringDecoder.decode("")));
        store.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        LinearLayout.LayoutParams storeParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 6dp right margin is the only gap between store and price.
        storeParam.setMargins(0, 0, dpToPx(context, 6), 0);
        footerLayout.addView(store, storeParam);

        TextView price = layout.getPrice();
        removeFromParent(price);
        price.setTextColor(Color.parseColor(StringDecoder.decode("")));
        price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        footerLayout.addView(price, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView callToAction = layout.getCallToAction();
        removeFromParent(callToAction);
        callToAction.setTextColor(Color.parseColor(StringDecoder.decode("")));
        callToAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        callToAction.setBackgroundResource(
                R.drawable.welsalin_ads_native_button_bg);
        // defaultFromStyle returns the bold default typeface, replacing any earlier font family.
        callToAction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        RelativeLayout.LayoutParams ctaLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 50));
        // Margins are 16dp on three sides and 14dp at the bottom. With a wrap-content parent, the
        // bottom margin adds to its height.
        ctaLayoutParam.setMargins(dpToPx(context, 16), dpToPx(context, 16),
                dpToPx(context, 16), dpToPx(context, 14));
        // Anchored under the whole vertical block, so any growth of the block pushes the button
        // down.
        ctaLayoutParam.addRule(RelativeLayout.BELOW, iconAndCtaLayout.getId());
        parent.addView(callToAction, ctaLayoutParam);
    }

}
