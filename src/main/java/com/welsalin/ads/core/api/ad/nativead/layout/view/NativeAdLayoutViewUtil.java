/*
 * Holds static helpers shared by the native ad layout views, including two landscape arrangements.
 * Both switch methods take a container, expected to be a RelativeLayout, and an
 * INativeAdLayoutView that supplies the ad's views. They detach each reused view and re-add it
 * inside freshly created LinearLayout containers with fixed DIP text sizes. switchToFullLandscape
 * keeps the media layout in its own parent, reshapes that parent into a left column beside a
 * vertical info column, and pins the call-to-action to the bottom. switchToLargeLandscape fixes
 * the card at 160dp tall with a 300dp media block on the left, placing an icon-and-text row, the
 * call-to-action and the advertiser to its right.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutView;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.we.modoo.util.StringDecoder;

public class NativeAdLayoutViewUtil {

    /**
     * Delegates to ScreenUtil.dp2px; every dp margin, padding and size in this class goes through
     * this helper.
     */
    public static int dpToPx(Context context, int dp) {
        return ScreenUtil.dp2px(context, dp);
    }

    /**
     * Called before each addView of a reused ad view so the view has no previous parent when it is
     * added.
     */
    public static void removeFromParent(View view) {
        ViewUtil.removeFromParent(view);
    }


    /**
     * True on API 17 and later, where start/end relative rules and start/end margins exist.
     * Callers pair each guarded start/end setting with an unguarded left/right one.
     */
    public static boolean isApi17OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static void switchToFullLandscape(Context context, ViewGroup adInnerLayout, INativeAdLayoutView iNativeAdLayoutView) {


        //Media view Layout
        LinearLayout.LayoutParams mediaViewLayoutParams = new LinearLayout.LayoutParams((int) (ScreenUtil.getScreenWidth(context) * 0.6f), 0, 1);
        iNativeAdLayoutView.getMediaViewLayout().setLayoutParams(mediaViewLayoutParams);

        // The media layout stays in its existing parent, and that parent is reshaped into the left
        // column instead of the media view itself being moved.
        ViewGroup mediaViewLayoutParent = (ViewGroup) iNativeAdLayoutView.getMediaViewLayout().getParent();
        mediaViewLayoutParent.setPadding(dpToPx(context, 12), 0, dpToPx(context, 12), 0);

        // The cast requires the parent to sit in a RelativeLayout; the params object is edited and
        // then set back so the change is applied.
        RelativeLayout.LayoutParams mediaViewLayoutParentParams = (RelativeLayout.LayoutParams) mediaViewLayoutParent.getLayoutParams();
        mediaViewLayoutParentParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mediaViewLayoutParentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Centered vertically and held above the call-to-action, so the media column ends where
        // the bottom-pinned button begins.
        mediaViewLayoutParentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mediaViewLayoutParentParams.addRule(RelativeLayout.ABOVE, R.id.welsalin_ads_native_calltoaction_text);
        // Earlier margins are cleared so they do not shift the reshaped column.
        mediaViewLayoutParentParams.leftMargin = 0;
        mediaViewLayoutParentParams.rightMargin = 0;
        mediaViewLayoutParentParams.topMargin = 0;
        mediaViewLayoutParentParams.bottomMargin = 0;

        mediaViewLayoutParent.setLayoutParams(mediaViewLayoutParentParams);

        LinearLayout rightLayout = new LinearLayout(context);
        rightLayout.setId(ViewUtil.generateViewIdCompat());
        rightLayout.setOrientation(LinearLayout.VERTICAL);

        // Fills the space right of the media column and above the call-to-action, with a 14dp top
        // margin and a 16dp right margin.
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLayoutParams.rightMargin = dpToPx(context, 16);

        // On API 17+ marginEnd is set to the same 16dp as rightMargin, so both resolve to the same
        // gap.
        if (isApi17OrLater()) {
            rightLayoutParams.setMarginEnd(dpToPx(context, 16));
            // These rules use the media parent's id, so that parent needs an id for the column to
            // land to its right.
            rightLayoutParams.addRule(RelativeLayout.END_OF, mediaViewLayoutParent.getId());
        }
        rightLayoutParams.addRule(RelativeLayout.RIGHT_OF, mediaViewLayoutParent.getId());

        rightLayoutParams.topMargin = dpToPx(context, 14);
        rightLayoutParams.addRule(RelativeLayout.ABOVE, R.id.welsalin_ads_native_calltoaction_text);

        adInnerLayout.addView(rightLayout, rightLayoutParams);

        //Icon

        ViewGroup iconLayout = iNativeAdLayoutView.getIconLayout();
        removeFromParent(iconLayout);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(context, 72), dpToPx(context, 72));

        // Equal 16dp margins above and below give the centered 72dp icon space before the text
        // block.
        iconParams.topMargin = dpToPx(context, 16);
        iconParams.bottomMargin = dpToPx(context, 16);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;

        rightLayout.addView(iconLayout, iconParams);

        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLayout.addView(textContainer, textContainerParams);

        //Title
        TextView title = iNativeAdLayoutView.getTitle();
        removeFromParent(title);

        title.setTextColor(Color.parseColor(StringDecoder.decode("")));
        // Text is larger here than in the other layouts (28 title, 16 subtitle and body), and in
        // DIP units it ignores the user's font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = dpToPx(context, 8);

        textContainer.addView(title, titleParams);

        //Sub Title
        TextView subTitle = iNativeAdLayoutView.getSubTitle();
        removeFromParent(subTitle);

        subTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        subTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        textContainer.addView(subTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //Body
        TextView bodyView = iNativeAdLayoutView.getBody();
        removeFromParent(bodyView);

        bodyView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        bodyView.setGravity(Gravity.CENTER_HORIZONTAL);

        textContainer.addView(bodyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //Middle Content Layout
        LinearLayout layoutMiddleLeft = new LinearLayout(context);
        layoutMiddleLeft.setGravity(Gravity.BOTTOM);
        // An 8dp top padding separates the rating row from the body text above it.
        layoutMiddleLeft.setPadding(0, dpToPx(context, 8), 0, 0);
        layoutMiddleLeft.setOrientation(LinearLayout.HORIZONTAL);

        textContainer.addView(layoutMiddleLeft, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Rating Bar
        RatingBar ratingBar = iNativeAdLayoutView.getRatingBar();
        removeFromParent(ratingBar);

        layoutMiddleLeft.addView(ratingBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Rating Text View
        TextView ratingTextView = iNativeAdLayoutView.getRatingTextView();
        removeFromParent(ratingTextView);

        ratingTextView.setPadding(dpToPx(context, 6), 0, 0, 0);
        ratingTextView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        layoutMiddleLeft.addView(ratingTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Bottom Content Layout
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

        textContainer.addView(bottomLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Store
        TextView store = iNativeAdLayoutView.getStore();
        removeFromParent(store);

        store.setTextColor(Color.parseColor(StringDecoder.decode("")));
        store.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        LinearLayout.LayoutParams storeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        storeParams.setMargins(0, 0, dpToPx(context, 6), 0);

        bottomLayout.addView(store, storeParams);

        //Price
        TextView price = iNativeAdLayoutView.getPrice();
        removeFromParent(price);

        price.setTextColor(Color.parseColor(StringDecoder.decode("")));
        price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        bottomLayout.addView(price, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Call To Action Button
        TextView callToActionButton = iNativeAdLayoutView.getCallToAction();
        removeFromParent(callToActionButton);

        callToActionButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
        callToActionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        callToActionButton.setBackgroundResource(R.drawable.welsalin_ads_native_button_bg);
        callToActionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Pinned to the bottom of adInnerLayout with full width, 50dp height and 16/16/16/12 dp
        // margins. The ABOVE rules in this method refer to
        // R.id.welsalin_ads_native_calltoaction_text, so they take effect only if this button
        // carries that id.
        RelativeLayout.LayoutParams callToActionButtonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 50));
        callToActionButtonLayoutParams.setMargins(dpToPx(context, 16), dpToPx(context, 16), dpToPx(context, 16), dpToPx(context, 12));
        callToActionButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        adInnerLayout.addView(callToActionButton, callToActionButtonLayoutParams);

    }


    /**
     * Unlike the full landscape variant, this one fixes heights. The container is set to 160dp,
     * and the media layout gets fresh 300 by 160 dp params, so it fills the card height on the
     * left.
     */
    public static void switchToLargeLandscape(Context context, ViewGroup adInnerLayout, INativeAdLayoutView iNativeAdLayoutView) {
        //MediaView Layout
        adInnerLayout.getLayoutParams().height = dpToPx(context, 160);

        RelativeLayout.LayoutParams mediaViewLayoutParams = new RelativeLayout.LayoutParams(dpToPx(context, 300), dpToPx(context, 160));
        // New params drop any earlier relative rules on the media layout, so with no rules it sits
        // at the top-left of its RelativeLayout parent; it is not re-parented.
        iNativeAdLayoutView.getMediaViewLayout().setLayoutParams(mediaViewLayoutParams);

        //AdChoicesLayout
        ViewGroup adChoicesLayout = iNativeAdLayoutView.getAdChoicesLayout();
        removeFromParent(adChoicesLayout);

        // Re-added without params, so it keeps the layout params it already carries.
        adInnerLayout.addView(adChoicesLayout);

        LinearLayout rightLayout = new LinearLayout(context);
        // Baseline alignment is turned off so the icon and text block are placed by
        // center-vertical gravity rather than lined up on a text baseline.
        rightLayout.setBaselineAligned(false);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Sits right of the media layout, wrapped to its content height, with 12dp side margins
        // and a 14dp top margin.
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.leftMargin = dpToPx(context, 12);
        rightLayoutParams.rightMargin = dpToPx(context, 12);
        rightLayoutParams.topMargin = dpToPx(context, 14);
        if (isApi17OrLater()) {
            rightLayoutParams.addRule(RelativeLayout.END_OF, R.id.welsalin_ads_native_mediaview_layout);
        }
        rightLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.welsalin_ads_native_mediaview_layout);

        adInnerLayout.addView(rightLayout, rightLayoutParams);

        //Icon

        ViewGroup iconLayout = iNativeAdLayoutView.getIconLayout();
        removeFromParent(iconLayout);

        // Weight 0 keeps the icon at a fixed 56dp, while the text block below takes width 0 with
        // weight 1 and so receives all the remaining row width. For example, a 400dp row minus the
        // 56dp icon and its 10dp margin leaves 334dp for text.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(context, 56), dpToPx(context, 56), 0);

        if (isApi17OrLater()) {
            // marginEnd and rightMargin are both 10dp, so the gap is the same whether or not
            // start/end margins are resolved.
            iconParams.setMarginEnd(dpToPx(context, 10));
        }

        iconParams.rightMargin = dpToPx(context, 10);

        rightLayout.addView(iconLayout, iconParams);

        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        rightLayout.addView(textContainer, textContainerParams);

        //Title
        TextView title = iNativeAdLayoutView.getTitle();
        removeFromParent(title);

        title.setTextColor(Color.parseColor(StringDecoder.decode("")));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // START gravity aligns text to the left in LTR locales and to the right in RTL, instead of
        // the centered text used in the portrait layouts.
        title.setGravity(Gravity.START);

        textContainer.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //Sub Title
        TextView subTitle = iNativeAdLayoutView.getSubTitle();
        removeFromParent(subTitle);

        subTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subTitle.setGravity(Gravity.START);

        textContainer.addView(subTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //Body
        TextView bodyView = iNativeAdLayoutView.getBody();
        removeFromParent(bodyView);

        bodyView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        bodyView.setGravity(Gravity.START);
        textContainer.addView(bodyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //Middle Content Layout
        LinearLayout layoutMiddleLeft = new LinearLayout(context);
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
        storeParams.setMargins(0, 0, dpToPx(context, 6), 0);

        bottomLayout.addView(store, storeParams);

        //Price
        TextView price = iNativeAdLayoutView.getPrice();
        removeFromParent(price);

        price.setTextColor(Color.parseColor(StringDecoder.decode("")));
        price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        bottomLayout.addView(price, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

//        Call To Action
        TextView callToActionButton = iNativeAdLayoutView.getCallToAction();
        removeFromParent(callToActionButton);

        callToActionButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
        callToActionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        callToActionButton.setBackgroundResource(R.drawable.welsalin_ads_native_button_bg);
        callToActionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        RelativeLayout.LayoutParams callToActionButtonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 50));
        // No top margin, 16dp sides and an 8dp bottom. Width fills the space right of the media
        // layout, and ALIGN_PARENT_BOTTOM pins the button to the card's bottom edge.
        callToActionButtonLayoutParams.setMargins(dpToPx(context, 16), dpToPx(context, 0), dpToPx(context, 16), dpToPx(context, 8));

        if (isApi17OrLater()) {
            callToActionButtonLayoutParams.addRule(RelativeLayout.END_OF, R.id.welsalin_ads_native_mediaview_layout);
        }
        callToActionButtonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.welsalin_ads_native_mediaview_layout);

        callToActionButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        adInnerLayout.addView(callToActionButton, callToActionButtonLayoutParams);

        //Advertise View
        TextView advertiseTextView = iNativeAdLayoutView.getAdvertiser();
        removeFromParent(advertiseTextView);

        advertiseTextView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        advertiseTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Only an 8dp right padding, since the label sits directly above the call-to-action.
        advertiseTextView.setPadding(0, 0, dpToPx(context, 8), dpToPx(context, 0));

        RelativeLayout.LayoutParams advertiseTextViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_END/ALIGN_RIGHT and ABOVE use the call-to-action's resource id, placing the label
        // on top of the button with their right edges flush; they resolve only if the button
        // carries that id.
        if (isApi17OrLater()) {
            advertiseTextViewLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.welsalin_ads_native_calltoaction_text);
        }
        advertiseTextViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.welsalin_ads_native_calltoaction_text);

        advertiseTextViewLayoutParams.addRule(RelativeLayout.ABOVE, R.id.welsalin_ads_native_calltoaction_text);
        adInnerLayout.addView(advertiseTextView, advertiseTextViewLayoutParams);

    }

}
