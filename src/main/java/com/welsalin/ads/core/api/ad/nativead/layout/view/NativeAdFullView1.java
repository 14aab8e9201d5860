/*
 * Full-size native ad view that inflates welsalin_ads_nativead_full_1. Landscape arrangement is
 * delegated to NativeAdLayoutViewUtil.switchToFullLandscape. On a return to portrait,
 * buildPortraitLayout rebuilds the arrangement in code: it resizes the media area, pins the
 * call-to-action button to the bottom of outerLayout, and fills a scroll view between them with
 * the icon, title, subtitle, body, rating row and store/price row. The moved views stay inside
 * this view, so the base class getters still find them by id.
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

public class NativeAdFullView1 extends BaseNativeAdLayoutView
{
    public NativeAdFullView1(Context context)
    {
        this(context, null);
    }

    public NativeAdFullView1(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NativeAdFullView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.welsalin_ads_nativead_full_1;
    }

    @Override
    public void applyPortraitLayout()
    {
        // When reached through enterPortraitMode, this runs only as portraitMode flips from false
        // to true. outerLayout must be non-null here. The view itself is passed as the
        // INativeAdLayoutView whose getters supply the children to move.
        buildPortraitLayout(getContext(), outerLayout, this);
    }

    @Override
    public void applyLandscapeLayout()
    {
        NativeAdLayoutViewUtil.switchToFullLandscape(getContext(), outerLayout, this);
    }

    /**
     * Every getter used below must return a view, because none of the results are null-checked and
     * addView rejects null.
     */
    public final void buildPortraitLayout(Context context, ViewGroup outerLayout, INativeAdLayoutView view)
    {
        /** resize media view layout **/
        ViewGroup.LayoutParams mediaLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 220));

        // The media area gets full width and a fixed 220 dp height, converted to pixels through
        // dpToPx.
        view.getMediaViewLayout().setLayoutParams(mediaLayoutParams);

        // The media layout's parent is reused as the top block. Its layout params are cast to
        // RelativeLayout.LayoutParams, so they must be of that type or the cast throws
        // ClassCastException.
        ViewGroup mediaContainer = (ViewGroup) view.getMediaViewLayout().getParent();
        mediaContainer.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams mediaContainerParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
        mediaContainerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mediaContainerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Passing 0 to addRule removes the rule, so the container is no longer placed above
        // another view or centred vertically.
        mediaContainerParams.addRule(RelativeLayout.ABOVE, 0);
        mediaContainerParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

        mediaContainer.setLayoutParams(mediaContainerParams);

        /** create bottom call to action container **/
        FrameLayout ctaContainer = new FrameLayout(context);

        // A generated id is required because the scroll view below anchors to this container with
        // RelativeLayout.ABOVE, and RelativeLayout rules refer to views by id.
        ctaContainer.setId(ViewUtil.generateViewIdCompat());

        RelativeLayout.LayoutParams ctaContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Pinned to the bottom, so the button stays visible while the content above it scrolls.
        ctaContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        outerLayout.addView(ctaContainer, ctaContainerParams);

        /** move call to action into the bottom container **/
        TextView callToAction = view.getCallToAction();

        // A view can have only one parent, and addView throws IllegalStateException if the view is
        // still attached. Each moved view is therefore detached first.
        removeFromParent(callToAction);

        // The colour string comes from StringDecoder, and Color.parseColor throws
        // IllegalArgumentException if it cannot be parsed. Sizes use COMPLEX_UNIT_DIP, so they do
        // not follow the user's font scale.
        callToAction.setTextColor(Color.parseColor(StringDecoder.decode("")));
        callToAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        callToAction.setBackgroundResource(R.drawable.welsalin_ads_native_button_bg);
        callToAction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Full width and 50 dp tall, with 16 dp margins on every side inside the bottom container.
        RelativeLayout.LayoutParams callToActionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 50));
        callToActionParams.setMargins(dpToPx(context, 16), dpToPx(context, 16),
                dpToPx(context, 16), dpToPx(context, 16));

        ctaContainer.addView(callToAction, callToActionParams);

        /** create scroll view **/
        ScrollView scrollView = new ScrollView(context);

        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The scroll view fills the gap between the media container and the button container.
        // BELOW uses mediaContainer's id, so that container must carry an id from the inflated
        // layout.
        scrollViewParams.addRule(RelativeLayout.ABOVE, ctaContainer.getId());
        scrollViewParams.addRule(RelativeLayout.BELOW, mediaContainer.getId());

        outerLayout.addView(scrollView, scrollViewParams);

        /** create scroll children layout **/
        LinearLayout scrollChildrenLayout = new LinearLayout(context);

        // Children stack vertically and are centred horizontally, with 24 dp of space above the
        // icon.
        scrollChildrenLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollChildrenLayout.setOrientation(LinearLayout.VERTICAL);
        scrollChildrenLayout.setPadding(0, dpToPx(context, 24), 0, 0);

        RelativeLayout.LayoutParams scrollChildrenParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollChildrenParams.addRule(RelativeLayout.BELOW, R.id.welsalin_ads_native_mediaview_layout);

        scrollView.addView(scrollChildrenLayout, scrollChildrenParams);

        /** move icon layout **/
        ViewGroup iconLayout = view.getIconLayout();

        removeFromParent(iconLayout);

        // Forces the icon layout to a 72 dp square.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(context, 72),
                dpToPx(context, 72));

        scrollChildrenLayout.addView(iconLayout, iconParams);

        /** move title view **/
        TextView title = view.getTitle();

        removeFromParent(title);

        title.setTextColor(Color.parseColor(StringDecoder.decode("")));
        // The title is the largest text, at 36 dp. It has 24 dp side and bottom margins and 12 dp
        // above, which separate it from the icon and the subtitle.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        title.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.rightMargin = dpToPx(context, 24);
        titleParams.leftMargin = dpToPx(context, 24);
        titleParams.bottomMargin = dpToPx(context, 24);
        titleParams.topMargin = dpToPx(context, 12);

        scrollChildrenLayout.addView(title, titleParams);

        /** move subtitle view **/
        TextView subTitle = view.getSubTitle();

        removeFromParent(subTitle);

        subTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        subTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        scrollChildrenLayout.addView(subTitle, subtitleParams);

        /** move body view **/
        TextView body = view.getBody();

        removeFromParent(body);

        // Body text matches the subtitle's 18 dp size, but its 16 dp side margins keep long text
        // from reaching the edges.
        body.setTextColor(Color.parseColor(StringDecoder.decode("")));
        body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        body.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyParams.leftMargin = dpToPx(context, 16);
        bodyParams.rightMargin = dpToPx(context, 16);

        scrollChildrenLayout.addView(body, bodyParams);

        /** create bottom info layout **/
        LinearLayout bottomInfoLayout = new LinearLayout(context);
        // Horizontal row holding the rating bar and its text, vertically centred against each
        // other, with a 24 dp top margin set on the row.
        bottomInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomInfoLayout.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams bottomInfoLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomInfoLayoutParams.topMargin = dpToPx(context, 24);

        scrollChildrenLayout.addView(bottomInfoLayout, bottomInfoLayoutParams);

        /** move rating bar view **/
        RatingBar ratingBar = view.getRatingBar();

        removeFromParent(ratingBar);

        LinearLayout.LayoutParams ratingBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        bottomInfoLayout.addView(ratingBar, ratingBarParams);

        /** move rating text view **/
        TextView ratingText = view.getRatingTextView();

        removeFromParent(ratingText);

        // 6 dp of left padding separates the rating text from the stars. At 9 dp it is the
        // smallest text size set here.
        ratingText.setPadding(dpToPx(context, 6), 0, 0, 0);
        ratingText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        ratingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        LinearLayout.LayoutParams ratingTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        bottomInfoLayout.addView(ratingText, ratingTextParams);

        /** create bottom store and price info layout **/
        LinearLayout bottomStoreInfo = new LinearLayout(context);
        // Second horizontal row, added after the rating row, holding the store view followed by
        // the price view.
        bottomStoreInfo.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams bottomStoreParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        scrollChildrenLayout.addView(bottomStoreInfo, bottomStoreParams);

        /** move store view **/
        TextView storeView = view.getStore();

        removeFromParent(storeView);

        storeView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        storeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        LinearLayout.LayoutParams storeViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 6 dp right margin spaces the store text from the price that follows it.
        storeViewParams.setMargins(0, 0, dpToPx(context, 6), 0);

        bottomStoreInfo.addView(storeView, storeViewParams);

        /** move price view **/
        TextView priceView = view.getPrice();

        removeFromParent(priceView);

        priceView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        LinearLayout.LayoutParams priceViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The price view is the last child added, so it ends the scrollable content.
        bottomStoreInfo.addView(priceView, priceViewParams);
    }
}
