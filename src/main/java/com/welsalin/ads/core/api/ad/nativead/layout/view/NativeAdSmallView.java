/*
 * Resizes the icon and call-to-action button of a small native ad layout for portrait or landscape
 * by rewriting their LinearLayout parameters in dp converted to pixels. getLayoutId names the
 * layout resource to inflate. applyPortraitLayout gives a compact 48 dp icon and 38 dp button,
 * while applyLandscapeLayout gives a 50 dp icon and 48 dp button with wider margins and padding.
 * Both methods set the same fields, so calling one after the other fully replaces the earlier
 * orientation's values.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.welsalin.ads.R;

public class NativeAdSmallView extends BaseNativeAdLayoutView {

  public NativeAdSmallView(Context context) {
    this(context, null);
  }

  public NativeAdSmallView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NativeAdSmallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public int getLayoutId() {
    return R.layout.welsalin_ads_nativead_small;
  }

  @Override public void applyPortraitLayout() {
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) getIconLayout().getLayoutParams();
    layoutParams.width = dpToPx(getContext(), 48);
    layoutParams.height = dpToPx(getContext(), 48);
    layoutParams.leftMargin = dpToPx(getContext(), 0);
    layoutParams.rightMargin = dpToPx(getContext(), 10);
    // setMarginStart and setMarginEnd exist only from API 17, so they are set only behind this
    // check, and the left and right margins above serve older versions.
    if (isJellyBeanMr1OrLater()) {
      layoutParams.setMarginStart(dpToPx(getContext(), 0));
      layoutParams.setMarginEnd(dpToPx(getContext(), 10));
    }

    LinearLayout.LayoutParams ctaLayoutParams =
        (LinearLayout.LayoutParams) getCallToAction().getLayoutParams();
    // The button keeps its existing width and only its height is fixed, so its width comes from
    // the layout resource and the padding below.
    ctaLayoutParams.height = dpToPx(getContext(), 38);
    ctaLayoutParams.rightMargin = dpToPx(getContext(), 0);
    if (isJellyBeanMr1OrLater()) {
      ctaLayoutParams.setMarginEnd(dpToPx(getContext(), 0));
    }
    // Only horizontal padding is given; top and bottom padding are cleared to 0, so the 38 dp
    // height alone sets the button's vertical size.
    getCallToAction()
        .setPadding(dpToPx(getContext(), 12), 0, dpToPx(getContext(), 12), 0);
  }

  @Override public void applyLandscapeLayout() {
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) getIconLayout().getLayoutParams();
    layoutParams.width = dpToPx(getContext(), 50);
    layoutParams.height = dpToPx(getContext(), 50);
    // Landscape insets the icon 12 dp from the leading edge, where portrait uses 0.
    layoutParams.leftMargin = dpToPx(getContext(), 12);
    layoutParams.rightMargin = dpToPx(getContext(), 16);
    if (isJellyBeanMr1OrLater()) {
      layoutParams.setMarginStart(dpToPx(getContext(), 12));
      layoutParams.setMarginEnd(dpToPx(getContext(), 16));
    }

    LinearLayout.LayoutParams ctaLayoutParams =
        (LinearLayout.LayoutParams) getCallToAction().getLayoutParams();
    ctaLayoutParams.height = dpToPx(getContext(), 48);
    ctaLayoutParams.rightMargin = dpToPx(getContext(), 20);
    if (isJellyBeanMr1OrLater()) {
      ctaLayoutParams.setMarginEnd(dpToPx(getContext(), 20));
    }
    // Landscape uses 56 dp of padding on each side, against 12 dp in portrait, which makes the
    // button much wider.
    getCallToAction()
        .setPadding(dpToPx(getContext(), 56), 0, dpToPx(getContext(), 56), 0);
  }
}
