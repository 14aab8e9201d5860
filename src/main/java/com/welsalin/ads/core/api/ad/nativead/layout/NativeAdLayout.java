/*
 * Describes how a native ad's slots (title, body, icon, media, rating, price, ad-choices, custom
 * views and so on) are located inside a root view and then filled or hidden one by one. A Builder
 * records where the root comes from: a ready ViewGroup, an INativeAdLayoutView instance, such a
 * class created by reflection, or a layout resource. It also records which view ids to look up.
 * build() hands the Builder to a NativeAdLayout, which keeps reading its ids and scale types from
 * it. Call inflate(Context) first, because it resolves and hides every slot; the setters then only
 * show the slots they fill, and setters called on an uninflated layout do nothing.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdBannerView100;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdBannerView250;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdBannerView50;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdBannerView60;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdBannerView90;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdFullView1;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdFullView2;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdFullView3;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdFullView4;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdLargeView1;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdLargeView2;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdLargeView3;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdLargeView4;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdMediumView;
import com.welsalin.ads.core.api.ad.nativead.layout.view.NativeAdSmallView;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.we.modoo.imageloader.ImageLoadOptions;
import com.we.modoo.imageloader.ImageLoader;
import com.we.modoo.util.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps both the Builder configuration and the views resolved from it. The public view fields stay
 * null until inflate runs, and any slot the layout lacks stays null afterwards, so every setter
 * checks for null before touching a view.
 */
public class NativeAdLayout {

    /**
     * Extra views that take part in interaction. They come from the layout view object, an
     * explicit array or the custom id list, in that order of preference.
     */
    public List<View> customViews;
    public ViewGroup rootLayout;
    public TextView titleView;
    public TextView subTitleView;
    public TextView advertiserView;
    public TextView callToActionView;
    public TextView priceView;
    public TextView storeView;
    public TextView bodyView;
    public TextView ratingTextView;
    public RatingBar ratingBar;
    public ViewGroup mediaViewLayout;
    public ViewGroup iconLayout;
    public ViewGroup adChoicesLayout;
    /**
     * Scale types are copied at inflate time: from the layout view object when there is one,
     * otherwise from the Builder.
     */
    public ImageView.ScaleType iconScaleType;
    public ImageView.ScaleType mediaImageScaleType;
    /**
     * Later calls to getTitleId(), getLayoutId() and the other id getters read through this
     * reference, so changes made to the Builder after build() still take effect.
     */
    public Builder builder;
    /**
     * Chooses which resolved views getInteractiveViewList returns; the constructor seeds it from
     * the Builder, and setInteractiveArea can replace it later.
     */
    public InteractiveArea interactiveArea;

    /**
     * Static factory with the same name as the nested class, because the Builder constructor is
     * private.
     */
    public static Builder Builder(){
        return new Builder();
    }

    /**
     * Every setter returns this for chaining. When more than one root source is set, getRootLayout
     * uses the first present in this order: ViewGroup, layout view object, layout class, then
     * layout resource id.
     */
    public static class Builder {
        public Class<? extends INativeAdLayoutView> layoutClass;
        public INativeAdLayoutView layoutView;
        /**
         * Set as a side effect of getRootLayout when a layoutClass is used, and read afterwards by
         * getCustomView and inflate. Two NativeAdLayouts built from the same Builder share this
         * field, so inflating one replaces the instance the other reads.
         */
        public INativeAdLayoutView builtLayoutView;
        public ViewGroup layout;
        /**
         * An id of 0 is the int default and means unset; findViewOrNull skips lookups for 0.
         */
        public int layoutId;
        public int titleId;
        public int subTitleId;
        public int advertiserId;
        public int callToActionId;
        public int priceId;
        public int storeId;
        public int bodyId;
        public int ratingTextViewId;
        public int ratingBarId;
        public int iconLayoutId;
        public int mediaViewLayoutId;
        public ImageView.ScaleType mediaImageScaleType = ImageView.ScaleType.FIT_CENTER;
        public ImageView.ScaleType iconScaleType = ImageView.ScaleType.FIT_CENTER;

        public int[] customViewIds;
        public View[] customViewArray;
        public int adChoicesLayoutId;
        /**
         * Defaults to InteractiveArea.All() and is copied into the NativeAdLayout when it is
         * constructed.
         */
        public InteractiveArea interactiveArea = InteractiveArea.All();

        private Builder(){
        }

        /**
         * Fills in only the view ids with the library's standard resource ids; it does not choose
         * a root. Call it after a layout is chosen, or use the *WithDefaultViewId setters.
         */
        public final Builder setDefaultViewIds(){
            setTitleId(R.id.welsalin_ads_native_title_text);
            setSubTitleId(R.id.welsalin_ads_native_subtitle_text);
            setAdvertiserId(R.id.welsalin_ads_native_advertiser_text);
            setCallToActionId(R.id.welsalin_ads_native_calltoaction_text);
            setBodyId(R.id.welsalin_ads_native_body_text);
            setIconLayoutId(R.id.welsalin_ads_native_icon_layout);
            setMediaViewLayoutId(R.id.welsalin_ads_native_mediaview_layout);
            setAdChoicesLayoutId(R.id.welsalin_ads_native_adchoices_layout);
            setRatingBarId(R.id.welsalin_ads_native_ratingbar);
            setRatingTextViewId(R.id.welsalin_ads_native_rating_text);
            setPriceId(R.id.welsalin_ads_native_price_text);
            setStoreId(R.id.welsalin_ads_native_store_text);

            // Nine standard custom-view ids. getCustomView quietly skips any of them that the root
            // does not contain.
            setCustomViewId(
                    R.id.welsalin_ads_native_customview_1,
                    R.id.welsalin_ads_native_customview_2,
                    R.id.welsalin_ads_native_customview_3,
                    R.id.welsalin_ads_native_customview_4,
                    R.id.welsalin_ads_native_customview_5,
                    R.id.welsalin_ads_native_customview_6,
                    R.id.welsalin_ads_native_customview_7,
                    R.id.welsalin_ads_native_customview_8,
                    R.id.welsalin_ads_native_customview_9);
            return this;
        }

        public NativeAdLayout build(){
            return new NativeAdLayout(this);
        }

        /**
         * Returns null when no source yields a root, for example when constructing the class
         * fails.
         */
        public ViewGroup getRootLayout(Context context) {

            ViewGroup viewGroup = null;

            if (layout != null) {
                viewGroup = layout;
            }
            else if (layoutView != null) {
                viewGroup = layoutView.getRootLayout();
            }
            else if (layoutClass != null) {
                // The layout class is instantiated through its (Context) constructor
                try {
                    Constructor<? extends INativeAdLayoutView> constructor = layoutClass.getConstructor(Context.class);
                    builtLayoutView = constructor.newInstance(context);
                }
                catch (NoSuchMethodException e) {
                    // On any reflection failure the stack trace is printed and no new instance is
                    // created.
                    e.printStackTrace();
                }
                catch (InstantiationException e) {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                if (builtLayoutView != null) {
                    viewGroup = builtLayoutView.getRootLayout();
                }
            }
            else {
                // Inflating with a null parent means the root's XML layout_ parameters are not
                // applied until the view is attached somewhere.
                viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId,null);
            }

            return viewGroup;
        }

        /**
         * The layout argument is used only in the id-lookup branch, so it has to be the already
         * resolved root. Returns null when no custom-view source is configured.
         */
        public List<View> getCustomView(ViewGroup layout) {

            List<View> customViews = null;

            // The order of preference puts a supplied layout view object first, then the reflected
            // instance, then the explicit array, then the id list.
            if (layoutView != null) {
                customViews = layoutView.getCustomView();
            }
            else if (builtLayoutView != null) {
                customViews = builtLayoutView.getCustomView();
            }
            else if (customViewArray != null) {
                // Arrays.asList gives a fixed-size list backed by the caller's array, so later
                // writes to that array show through.
                customViews = Arrays.asList(customViewArray);
            }
            else if (customViewIds != null) {
                customViews = new ArrayList<>();
                for (int id : customViewIds) {
                    // Ids missing from the root yield null and are dropped, so the list can be
                    // shorter than customViewIds.
                    View view = layout.findViewById(id);
                    if (view != null) {
                        customViews.add(view);
                    }
                }
            }
            return customViews;
        }

        public Builder setLayout(ViewGroup layout){
            this.layout = layout;
            return this;
        }

        public Builder setLayout(INativeAdLayoutView layoutView){
            this.layoutView = layoutView;
            return this;
        }

        /**
         * The (Context) constructor is checked here so that a bad class fails at configuration
         * time instead of during inflate. A null argument is ignored and leaves any earlier class
         * in place.
         */
        public Builder setLayout(Class<? extends INativeAdLayoutView> layoutClass){
            if (layoutClass != null) {
                try {
                    layoutClass.getConstructor(Context.class);
                    this.layoutClass = layoutClass;
                } catch (NoSuchMethodException e) {
                    // An IllegalArgumentException is thrown when the class has no public (Context)
                    // constructor.
                    throw new IllegalArgumentException(StringDecoder.decode(""));
                }
            }
            return this;
        }

        public Builder setLayoutId(int layoutId){
            this.layoutId = layoutId;
            return this;
        }

        public Builder setLayoutIdWithDefaultViewId(int layoutId) {
            this.layoutId = layoutId;
            setDefaultViewIds();
            return this;
        }

        public Builder setLayoutWithDefaultViewId(ViewGroup layout) {
            this.layout = layout;
            setDefaultViewIds();
            return this;
        }

        public Builder setTitleId(int id){
            this.titleId = id;
            return this;
        }

        public Builder setSubTitleId(int id){
            this.subTitleId = id;
            return this;
        }

        public Builder setBodyId(int id){
            this.bodyId = id;
            return this;
        }

        public Builder setAdvertiserId(int id){
            this.advertiserId = id;
            return this;
        }

        public Builder setCallToActionId(int id){
            this.callToActionId = id;
            return this;
        }

        public Builder setIconLayoutId(int id){
            this.iconLayoutId = id;
            return this;
        }

        public Builder setIconScaleType(ImageView.ScaleType iconScaleType){
            this.iconScaleType = iconScaleType;
            return this;
        }

        public Builder setMediaImageScaleType(ImageView.ScaleType mediaImageScaleType){
            this.mediaImageScaleType = mediaImageScaleType;
            return this;
        }

        public Builder setMediaViewLayoutId(int id){
            this.mediaViewLayoutId = id;
            return this;
        }

        public Builder setAdChoicesLayoutId(int id){
            this.adChoicesLayoutId = id;
            return this;
        }

        public Builder setRatingBarId(int id){
            this.ratingBarId = id;
            return this;
        }

        public Builder setRatingTextViewId(int id){
            this.ratingTextViewId = id;
            return this;
        }

        public Builder setPriceId(int id){
            this.priceId = id;
            return this;
        }

        public Builder setStoreId(int id) {
            this.storeId = id;
            return this;
        }

        /**
         * Stores the varargs array itself; calling it with no arguments gives an empty array,
         * which yields an empty custom-view list rather than null.
         */
        public Builder setCustomViewId(int... id){
            this.customViewIds = id;
            return this;
        }

        public Builder setCustomView(View... view) {
            this.customViewArray = view;
            return this;
        }

        public Builder setInteractiveArea(InteractiveArea interactiveArea) {
            this.interactiveArea = interactiveArea;
            return this;
        }
    }

    /**
     * Builds a fresh Builder with the same settings, so the copy has its own builtLayoutView.
     * Resolved views are not carried over, so the copy needs its own inflate call. Passing null to
     * setLayout(Class) leaves the class unset, which keeps a copy of a class-less layout
     * class-less.
     */
    public NativeAdLayout copy(){
        Builder builder = new Builder()
                .setLayoutId(getLayoutId())
                .setLayout(this.builder.layout)
                .setLayout(this.builder.layoutView)
                .setLayout(this.builder.layoutClass)
                .setTitleId(getTitleId())
                .setSubTitleId(getSubTitleId())
                .setBodyId(getBodyId())
                .setAdvertiserId(getAdvertiserId())
                .setCallToActionId(getCallToActionId())
                .setIconLayoutId(getIconLayoutId())
                .setIconScaleType(getIconScaleType())
                .setMediaViewLayoutId(getMediaViewLayoutId())
                .setMediaImageScaleType(getMediaImageScaleType())
                .setAdChoicesLayoutId(getAdChoicesLayoutId())
                .setRatingBarId(getRatingBarId())
                .setRatingTextViewId(getRatingTextViewId())
                .setPriceId(getPriceId())
                .setStoreId(getStoreId())
                .setCustomViewId(this.builder.customViewIds)
                .setCustomView(this.builder.customViewArray)
                .setInteractiveArea(getInteractiveArea());
        return builder.build();
    }

    /**
     * Returns null both for the unset id 0 and for ids the root lacks. rootLayout must already be
     * assigned, which inflate does before any lookup.
     */
    public final View findViewOrNull(int id) {
        View view = null;
        if (id != 0) {
            view = rootLayout.findViewById(id);
        }
        return view;
    }

    /**
     * Gives each of up to three cells an equal weight with a 4dp gutter. Cell 0 gets a right/end
     * margin, cell 1 gets both margins and cell 2 gets a left/start margin, so neighbouring cells
     * are 8dp apart and the outer edges have none. Any index above 2 gets no margins.
     */
    public final LinearLayout.LayoutParams createCustomViewParams(Context context, int idx) {
        // MATCH_PARENT width combined with weight 1 inside a weightSum of 3 makes each cell take a
        // third of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        if (idx == 0) {
            layoutParams.rightMargin = ScreenUtil.dp2px(context, 4);
            // setMarginStart and setMarginEnd exist only from API 17, so older devices get just
            // the left and right margins.
            if (Build.VERSION.SDK_INT >= 17) {
                layoutParams.setMarginEnd(ScreenUtil.dp2px(context, 4));
            }
        }
        else if (idx == 1) {
            layoutParams.leftMargin = ScreenUtil.dp2px(context, 4);
            layoutParams.rightMargin = ScreenUtil.dp2px(context, 4);
            if (Build.VERSION.SDK_INT >= 17) {
                layoutParams.setMarginStart(ScreenUtil.dp2px(context, 4));
                layoutParams.setMarginEnd(ScreenUtil.dp2px(context, 4));
            }
        }
        else if (idx == 2) {
            layoutParams.leftMargin = ScreenUtil.dp2px(context, 4);
            if (Build.VERSION.SDK_INT >= 17) {
                layoutParams.setMarginStart(ScreenUtil.dp2px(context, 4));
            }
        }
        return layoutParams;
    }

    /**
     * Private; the only way to create an instance is Builder.build().
     */
    private NativeAdLayout(Builder builder) {
        this.builder = builder;
        this.interactiveArea = builder.interactiveArea;
    }

    /**
     * Falls back to the context held by the global default WelsaLinAds instance.
     */
    @Deprecated
    public void inflate() {
        inflate(WelsaLinAds.getDefault().getContext());
    }

    /**
     * Each call resolves the views again, and with a layout class it creates a new view instance,
     * so earlier references to views become stale.
     */
    public void inflate(Context context) {

        // The root has to come first: getCustomView and findViewOrNull search inside it, and in
        // the class case this call is what sets builtLayoutView.
        rootLayout = builder.getRootLayout(context);

        customViews = builder.getCustomView(rootLayout);

        // Read after getRootLayout, so a class-built instance is already present. When a layout
        // view object exists, every slot comes from its getters and the Builder ids are ignored.
        INativeAdLayoutView layoutView = builder.layoutView != null ? builder.layoutView : builder.builtLayoutView;

        titleView = layoutView != null ? layoutView.getTitle() : (TextView) findViewOrNull(this.getTitleId());
        subTitleView = layoutView != null ? layoutView.getSubTitle() : (TextView) findViewOrNull(this.getSubTitleId());
        bodyView = layoutView != null ? layoutView.getBody() : (TextView) findViewOrNull(this.getBodyId());
        advertiserView = layoutView != null ? layoutView.getAdvertiser() : (TextView) findViewOrNull(this.getAdvertiserId());
        callToActionView = layoutView != null ? layoutView.getCallToAction() : (TextView) findViewOrNull(this.getCallToActionId());
        iconLayout = layoutView != null ? layoutView.getIconLayout() : (ViewGroup) findViewOrNull(this.getIconLayoutId());
        iconScaleType = layoutView != null ? layoutView.getIconScaleType() : this.getIconScaleType();
        mediaViewLayout = layoutView != null ? layoutView.getMediaViewLayout() : (ViewGroup) findViewOrNull(this.getMediaViewLayoutId());
        mediaImageScaleType = layoutView != null ? layoutView.getMediaImageScaleType() : this.getMediaImageScaleType();
        adChoicesLayout = layoutView != null ? layoutView.getAdChoicesLayout() : (ViewGroup) findViewOrNull(this.getAdChoicesLayoutId());
        ratingBar = layoutView != null ? layoutView.getRatingBar() : (RatingBar) findViewOrNull(this.getRatingBarId());
        ratingTextView = layoutView != null ? layoutView.getRatingTextView() : (TextView) findViewOrNull(this.getRatingTextViewId());
        priceView = layoutView != null ? layoutView.getPrice() : (TextView) findViewOrNull(this.getPriceId());
        storeView = layoutView != null ? layoutView.getStore() : (TextView) findViewOrNull(this.getStoreId());

        // Every slot starts out GONE, so a slot becomes visible only when a setter gives it
        // non-empty content.
        hideView(titleView);
        hideView(subTitleView);
        hideView(bodyView);
        hideView(advertiserView);
        hideView(callToActionView);
        hideView(iconLayout);
        hideView(mediaViewLayout);
        hideView(adChoicesLayout);
        hideView(ratingBar);
        hideView(ratingTextView);
        hideView(priceView);
        hideView(storeView);
    }

    /**
     * Views handed in through setIconView, setMediaView and setAdChoicesView; they stay null until
     * those are called.
     */
    public View iconView;
    public View mediaView;
    public View adChoicesView;

    public final void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A null view hides the slot instead of leaving old content showing.
     */
    public final void attachView(View view, ViewGroup layout) {
        if (layout != null) {
            if (view != null) {
                // An Android view can have only one parent, so the view is detached from its old
                // parent before it is added here.
                ViewUtil.removeFromParent(view);
                layout.removeAllViews();
                layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setVisibility(View.VISIBLE);
            }
            else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty and null text both hide the view, as TextUtils.isEmpty returns true for either.
     */
    public final void setTextOrHide(String text, TextView view) {
        if (view != null) {
            if (!TextUtils.isEmpty(text)) {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            }
            else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public final void loadImageIntoGroup(String url, ViewGroup layout) {
        loadImageIntoGroupWithScaleType(url, layout, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Any earlier content of the slot is replaced by one ImageView that fills it.
     */
    public final void loadImageIntoGroupWithScaleType(String url, ViewGroup layout, ImageView.ScaleType scaleType) {
        if (layout != null) {
            if (!TextUtils.isEmpty(url)) {
                ImageView imageView = new ImageView(layout.getContext());
                imageView.setScaleType(scaleType);
                // The ImageView is added before loadImage runs, so loadImage can read the slot's
                // size through getParent().
                layout.removeAllViews();
                layout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setVisibility(View.VISIBLE);
                loadImage(url, imageView);
            }
            else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The bitmap, drawable and URL families all follow one rule: null or empty input hides the
     * slot, and anything else replaces the slot's content and shows it.
     */
    public final void showBitmap(Bitmap bitmap, ViewGroup layout) {
        showBitmapWithScaleType(bitmap, layout, ImageView.ScaleType.FIT_CENTER);
    }

    public final void showBitmapWithScaleType(Bitmap bitmap, ViewGroup layout, ImageView.ScaleType scaleType) {
        if (layout != null) {
            if (bitmap != null) {
                ImageView imageView = new ImageView(layout.getContext());
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(scaleType);
                layout.removeAllViews();
                layout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setVisibility(View.VISIBLE);
            }
            else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    public final void showDrawable(Drawable drawable, ViewGroup layout) {
        showDrawableWithScaleType(drawable, layout, ImageView.ScaleType.FIT_CENTER);
    }

    public final void showDrawableWithScaleType(Drawable drawable, ViewGroup layout, ImageView.ScaleType scaleType) {
        if (layout != null) {
            if (drawable != null) {
                ImageView imageView = new ImageView(layout.getContext());
                imageView.setImageDrawable(drawable);
                imageView.setScaleType(scaleType);
                layout.removeAllViews();
                layout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setVisibility(View.VISIBLE);
            }
            else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    public void setTitle(String title) {
        setTextOrHide(title, titleView);
    }

    public void setSubTitle(String subTitle) {
        setTextOrHide(subTitle, subTitleView);
    }

    public void setBody(String body) {
        setTextOrHide(body, bodyView);
    }

    public void setAdvertiser(String advertiser) {
        setTextOrHide(advertiser, advertiserView);
    }

    public void setStore(String store) {
        setTextOrHide(store, storeView);
    }

    /**
     * A price whose trimmed text matches the decoded marker string is blanked, so setTextOrHide
     * hides the price view instead of showing it.
     */
    public void setPrice(String price) {
        if (price != null && price.trim().equals(StringDecoder.decode(""))) {
            price = "";
        }

        setTextOrHide(price, priceView);
    }

    /**
     * NaN, infinite and zero values all become the string "0", and other values use
     * String.valueOf, for example 12.5 becomes "12.5". Either way the String overload decides what
     * is shown.
     */
    public void setPrice(double price) {
        if (Double.isNaN(price) || Double.isInfinite(price) || price == 0) {
            setPrice(String.valueOf(0));
            return;
        }

        setPrice(String.valueOf(price));
    }

    /**
     * A rating of 0 or below hides both the text and the bar. A rating above 5 is clamped, so 7.2
     * shows as 5.
     */
    public void setRating(double rating) {

        if (rating > 5.0) {
            rating = 5.0;
        }

        // The text is formatted with a decoded DecimalFormat pattern, while the bar receives the
        // clamped value as a float.
        DecimalFormat format = new DecimalFormat(StringDecoder.decode(""));
        String text = (rating > 0) ? format.format(rating) : "";
        setTextOrHide(text, ratingTextView);

        if (ratingBar != null) {
            if (rating > 0) {
                ratingBar.setRating((float) rating);
                ratingBar.setVisibility(View.VISIBLE);
            }
            else {
                ratingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The text is shown exactly as given, but the bar uses the parsed number. For example "0"
     * keeps the text visible and hides the bar, while "4.5" shows both.
     */
    public void setRating(String rating) {

        setTextOrHide(rating, ratingTextView);

        if (ratingBar != null) {
            if (!TextUtils.isEmpty(rating)) {
                float ratingNumber = Float.valueOf(rating);
                if (ratingNumber > 0) {
                    ratingBar.setRating(ratingNumber);
                    ratingBar.setVisibility(View.VISIBLE);
                }
                else {
                    ratingBar.setVisibility(View.GONE);
                }
            }
            else {
                ratingBar.setVisibility(View.GONE);
            }
        }
    }

    public void setCallToAction(String callToAction) {
        setTextOrHide(callToAction, callToActionView);
    }

    /**
     * Only the first three URLs are used, each in its own cell built by createCustomViewParams. An
     * empty list still attaches an empty row and makes the media slot visible.
     */
    public void setMediaGroupImageList(List<String> imageList) {
        if (hasMediaViewLayout()) {
            // Needs inflate to have set rootLayout, since the context comes from it.
            Context context = getRootLayout().getContext();
            LinearLayout mediaView = new LinearLayout(context);
            mediaView.setOrientation(LinearLayout.HORIZONTAL);
            mediaView.setGravity(Gravity.CENTER);
            mediaView.setWeightSum(3);
            for (int i = 0; i < imageList.size() && i < 3; i++) {
                String url = imageList.get(i);
                ImageView imageView = generateImageView(context, url);
                mediaView.addView(imageView, createCustomViewParams(context, i));
            }
            // Goes through setMediaView, so mediaView refers to the whole row rather than to any
            // single image.
            setMediaView(mediaView);
        }
    }

    public void setMedia(String media) {
        loadImageIntoGroupWithScaleType(media, mediaViewLayout, mediaImageScaleType);
    }

    public void setMedia(Bitmap media) {
        showBitmapWithScaleType(media, mediaViewLayout, mediaImageScaleType);
    }

    public void setMedia(Drawable media) {
        showDrawableWithScaleType(media, mediaViewLayout, mediaImageScaleType);
    }

    public void setIcon(String icon) {
        loadImageIntoGroupWithScaleType(icon, iconLayout, iconScaleType);
    }

    public void setIcon(Bitmap icon) {
        showBitmapWithScaleType(icon, iconLayout, iconScaleType);
    }

    public void setIcon(Drawable icon) {
        showDrawableWithScaleType(icon, iconLayout, iconScaleType);
    }

    /**
     * Ad-choices images always use FIT_CENTER and ignore both configured scale types.
     */
    public void setAdChoices(String url) {
        loadImageIntoGroup(url, adChoicesLayout);
    }

    public void setAdChoices(Bitmap bitmap) {
        showBitmap(bitmap, adChoicesLayout);
    }

    public void setAdChoices(Drawable drawable) {
        showDrawable(drawable, adChoicesLayout);
    }

    /**
     * Replaces the ad-choices content with a plain TextView that fills the slot; empty text hides
     * the slot.
     */
    public void setAdChoicesText(String text) {
        if (adChoicesLayout != null) {
            if (!TextUtils.isEmpty(text)) {
                TextView tv = new TextView(adChoicesLayout.getContext());
                tv.setText(text);
                adChoicesLayout.removeAllViews();
                adChoicesLayout.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adChoicesLayout.setVisibility(View.VISIBLE);
            }
            else {
                adChoicesLayout.setVisibility(View.GONE);
            }
        }
    }

    public TextView getTitle() {
        return titleView;
    }

    public TextView getSubTitle() {
        return subTitleView;
    }

    public TextView getBody() {
        return bodyView;
    }

    public ViewGroup getMediaViewLayout() {
        return mediaViewLayout;
    }

    public ViewGroup getIconLayout() {
        return iconLayout;
    }

    public TextView getAdvertiser() {
        return advertiserView;
    }

    public TextView getCallToAction() {
        return callToActionView;
    }

    public ViewGroup getAdChoicesLayout() {
        return adChoicesLayout;
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    /**
     * Prefers the rating bar and falls back to the rating text; returns null when neither exists.
     */
    public View getRatingView() {
        return ratingBar != null ? ratingBar : (ratingTextView != null ? ratingTextView : null);
    }

    public TextView getRatingTextView() {
        return ratingTextView;
    }

    public TextView getPrice() {
        return priceView;
    }

    public TextView getStore() {
        return storeView;
    }

    public ViewGroup getRootLayout(){
        return rootLayout;
    }

    public List<View> getCustomView(){
        return customViews;
    }

    /**
     * Returns only the root, unlike getInteractiveViewList, which honours interactiveArea.
     */
    @Deprecated
    public View getRegisterView() {
        return rootLayout;
    }

    public View getIconView() {
        return iconView;
    }

    public View getMediaView() {
        return mediaView;
    }

    public View getAdChoicesView() {
        return adChoicesView;
    }

    @Deprecated
    public ArrayList<View> getRegisterViewList() {
        return getAllViewList();
    }

    /**
     * The flag check order matches getAllViewList. Only non-null views are added, except custom
     * views, which are added as they are. The root can appear in the list alongside its own child
     * views.
     */
    public List<View> getInteractiveViewList() {
        List<View> resultList = new ArrayList<>();
        if (interactiveArea.hasCallToAction()) {
            addViewIfPresent(callToActionView, resultList);
        }
        if (interactiveArea.hasTitle()) {
            addViewIfPresent(titleView, resultList);
        }
        if (interactiveArea.hasMediaViewLayout()) {
            addViewIfPresent(mediaViewLayout, resultList);
        }
        if (interactiveArea.hasBody()) {
            addViewIfPresent(bodyView, resultList);
        }
        if (interactiveArea.hasSubTitle()) {
            addViewIfPresent(subTitleView, resultList);
        }
        if (interactiveArea.hasIconLayout()) {
            addViewIfPresent(iconLayout, resultList);
        }
        if (interactiveArea.hasAdvertiser()) {
            addViewIfPresent(advertiserView, resultList);
        }
        if (interactiveArea.hasRatingBar()) {
            addViewIfPresent(ratingBar, resultList);
        }
        if (interactiveArea.hasRatingTextView()) {
            addViewIfPresent(ratingTextView, resultList);
        }
        if (interactiveArea.hasPrice()) {
            addViewIfPresent(priceView, resultList);
        }
        if (interactiveArea.hasStore()) {
            addViewIfPresent(storeView, resultList);
        }
        if (interactiveArea.hasAdChoicesLayout()) {
            addViewIfPresent(adChoicesLayout, resultList);
        }
        if (interactiveArea.hasRootLayout()) {
            addViewIfPresent(rootLayout, resultList);
        }
        if (interactiveArea.hasCustomView()) {
            if (customViews != null) {
                resultList.addAll(customViews);
            }
        }
        return resultList;
    }

    /**
     * ArrayList.remove(Object) removes the first matching entry. When mediaViewLayout is null
     * nothing is removed, since nulls never enter the list.
     */
    @Deprecated
    public ArrayList<View> getNonMediaViewList() {
        ArrayList<View> resultList = getAllViewList();
        resultList.remove(mediaViewLayout);
        return resultList;
    }

    /**
     * Ignores interactiveArea and lists every resolved view.
     */
    @Deprecated
    public ArrayList<View> getAllViewList() {
        ArrayList<View> resultList = new ArrayList<>();
        addViewIfPresent(callToActionView, resultList);
        addViewIfPresent(titleView, resultList);
        addViewIfPresent(mediaViewLayout, resultList);
        addViewIfPresent(bodyView, resultList);
        addViewIfPresent(subTitleView, resultList);
        addViewIfPresent(iconLayout, resultList);
        addViewIfPresent(advertiserView, resultList);
        addViewIfPresent(ratingBar, resultList);
        addViewIfPresent(ratingTextView, resultList);
        addViewIfPresent(priceView, resultList);
        addViewIfPresent(storeView, resultList);
        addViewIfPresent(adChoicesLayout, resultList);
        addViewIfPresent(rootLayout, resultList);
        if (customViews != null) {
            resultList.addAll(customViews);
        }
        return resultList;
    }

    /**
     * Keeps nulls out of the result lists built from it.
     */
    public final void addViewIfPresent(View view, List<View> list) {
        if (view != null) {
            list.add(view);
        }
    }

    /**
     * The id getters read the Builder live, so they report any change made to it after build().
     */
    public int getTitleId() {
        return builder.titleId;
    }

    public int getSubTitleId() {
        return builder.subTitleId;
    }

    public int getBodyId() {
        return builder.bodyId;
    }

    public int getAdvertiserId() {
        return builder.advertiserId;
    }

    public int getCallToActionId() {
        return builder.callToActionId;
    }

    public int getPriceId() {
        return builder.priceId;
    }

    public int getStoreId() {
        return builder.storeId;
    }

    public int getRatingBarId() {
        return builder.ratingBarId;
    }

    public int getRatingTextViewId() {
        return builder.ratingTextViewId;
    }

    public int getIconLayoutId() {
        return builder.iconLayoutId;
    }

    public int getAdChoicesLayoutId() {
        return builder.adChoicesLayoutId;
    }

    public int getMediaViewLayoutId() {
        return builder.mediaViewLayoutId;
    }

    public ImageView.ScaleType getIconScaleType() {
        return builder.iconScaleType;
    }

    public ImageView.ScaleType getMediaImageScaleType() {
        return builder.mediaImageScaleType;
    }

    public int getLayoutId() {
        return builder.layoutId;
    }

    public InteractiveArea getInteractiveArea() {
        return interactiveArea;
    }

    /**
     * Changes only this layout; the Builder's interactiveArea is left as it was.
     */
    public NativeAdLayout setInteractiveArea(InteractiveArea interactiveArea) {
        this.interactiveArea = interactiveArea;
        return this;
    }

    /**
     * These checks are meaningful only after inflate; before it they all return false.
     */
    public boolean hasTitle() {
        return titleView != null;
    }

    public boolean hasCallToAction() {
        return callToActionView != null;
    }

    public boolean hasBody() {
        return bodyView != null;
    }

    public boolean hasIconLayout() {
        return iconLayout != null;
    }

    public boolean hasMediaViewLayout() {
        return mediaViewLayout != null;
    }

    public boolean hasAdChoicesLayout() {
        return adChoicesLayout != null;
    }

    /**
     * The view is stored even when null. A null view hides the slot, so the stored reference and
     * the slot state agree.
     */
    public void setIconView(View view) {
        attachView(view, iconLayout);
        this.iconView = view;
    }

    public void setMediaView(View view) {
        attachView(view, mediaViewLayout);
        this.mediaView = view;
    }

    public void setAdChoicesView(View view) {
        attachView(view, adChoicesLayout);
        this.adChoicesView = view;
    }

    /**
     * A null rating is treated as 0.0, which hides both rating views.
     */
    public void setRating(Double rating) {
        setRating((rating != null) ? rating.doubleValue() : 0.0);
    }

    /**
     * Picks a target size from the parent's measured size, or from its LayoutParams when it has
     * not been laid out yet. Exceptions and Errors are printed and swallowed, so an image failure
     * never reaches the caller.
     */
    public static void loadImage(String url, ImageView imageView) {
        try {
            int validWidth = 0;
            int validHeight = 0;
            // An ImageView with no parent, such as one from generateImageView, keeps both sizes at
            // 0 and is loaded without resizing.
            Object object = imageView.getParent();
            if (object instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) object;
                validWidth = group.getWidth();
                validHeight = group.getHeight();
                if (validWidth <= 0 || validHeight <= 0) {
                    // MATCH_PARENT (-1) and WRAP_CONTENT (-2) count as unknown here, because every
                    // check is for a value of 0 or below.
                    object = group.getLayoutParams();
                    if (object != null) {
                        validWidth = ((ViewGroup.LayoutParams) object).width;
                        validHeight = ((ViewGroup.LayoutParams) object).height;
                    }
                }
            }
            // Resizing is skipped only when neither dimension is known.
            if (validWidth <= 0 && validHeight <= 0) {
                ImageLoader.getInstance().displayImage(url, imageView);
            }
            else {
                // A missing dimension takes the value of the known one
                if (validWidth <= 0) {
                    // For example a width of 300 with an unknown height becomes 300x300.
                    validWidth = validHeight;
                }
                if (validHeight <= 0) {
                    validHeight = validWidth;
                }
                ImageLoadOptions.Dimensions size = new ImageLoadOptions.Dimensions(validWidth, validHeight);
                ImageLoader.getInstance().displayImageResized(url, imageView, size);
            }
        }
        catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * The image view has no parent yet when loadImage runs, so the image is requested without a
     * size.
     */
    public static ImageView generateImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadImage(url, imageView);
        return imageView;
    }

    /**
     * The banner, full and class-based factories all produce the same configuration: a layout
     * class, the default ids and InteractiveArea.All(). They differ only in the view class.
     */
    public static NativeAdLayout getBannerStyleLayout100() {
        return buildBannerLayout(NativeAdBannerView100.class);
    }

    public static NativeAdLayout getBannerStyleLayout250() {
        return buildBannerLayout(NativeAdBannerView250.class);
    }

    public static NativeAdLayout getBannerStyleLayout50() {
        return buildBannerLayout(NativeAdBannerView50.class);
    }

    public static NativeAdLayout getBannerStyleLayout60() {
        return buildBannerLayout(NativeAdBannerView60.class);
    }

    public static NativeAdLayout getBannerStyleLayout90() {
        return buildBannerLayout(NativeAdBannerView90.class);
    }

    public static NativeAdLayout getFullLayout1() {
        return buildFullLayout(NativeAdFullView1.class);
    }

    public static NativeAdLayout getFullLayout2() {
        return buildFullLayout(NativeAdFullView2.class);
    }

    public static NativeAdLayout getFullLayout3() {
        return buildFullLayout(NativeAdFullView3.class);
    }

    public static NativeAdLayout getFullLayout4() {
        return buildFullLayout(NativeAdFullView4.class);
    }

    /**
     * Unlike the other full layouts, this one inflates a layout resource with the default ids and
     * adds custom views on top of the all-areas interaction set.
     */
    public static NativeAdLayout getFullLayout5() {
        return NativeAdLayout.Builder()
                .setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_full_5)
                .setInteractiveArea(InteractiveArea.AllBuilder().addCustomView().build())
                .build();
    }

    /**
     * Kept as an alias of getLargeLayout1.
     */
    @Deprecated
    public static NativeAdLayout getLargeLayout() {
        return getLargeLayout1();
    }

    public static NativeAdLayout getLargeLayout1() {
        return buildLayoutFromClass(NativeAdLargeView1.class);
    }

    public static NativeAdLayout getLargeLayout2() {
        return buildLayoutFromClass(NativeAdLargeView2.class);
    }

    public static NativeAdLayout getLargeLayout3() {
        return buildLayoutFromClass(NativeAdLargeView3.class);
    }

    public static NativeAdLayout getLargeLayout4() {
        return buildLayoutFromClass(NativeAdLargeView4.class);
    }

    public static NativeAdLayout getMediumLayout() {
        return buildLayoutFromClass(NativeAdMediumView.class);
    }

    /**
     * Each call returns a new instance. The default ids recorded here are used by inflate only
     * when the class instance cannot be created.
     */
    public static NativeAdLayout buildLayoutFromClass(Class<? extends INativeAdLayoutView> clazz) {
        return NativeAdLayout.Builder()
                .setLayout(clazz)
                .setDefaultViewIds()
                .setInteractiveArea(InteractiveArea.All())
                .build();
    }

    public static NativeAdLayout buildBannerLayout(Class<? extends INativeAdLayoutView> clazz) {
        return NativeAdLayout.Builder()
                .setLayout(clazz)
                .setDefaultViewIds()
                .setInteractiveArea(InteractiveArea.All())
                .build();
    }

    public static NativeAdLayout buildFullLayout(Class<? extends INativeAdLayoutView> clazz) {
        return NativeAdLayout.Builder()
                .setLayout(clazz)
                .setDefaultViewIds()
                .setInteractiveArea(InteractiveArea.All())
                .build();
    }

    public static NativeAdLayout getSmallLayout() {
        return buildLayoutFromClass(NativeAdSmallView.class);
    }
}
