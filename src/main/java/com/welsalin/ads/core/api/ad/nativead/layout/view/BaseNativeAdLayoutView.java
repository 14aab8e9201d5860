/*
 * Abstract RelativeLayout base for native ad layouts. The constructor inflates the subclass's
 * layout resource into this view, and the ad view getters then look up fixed resource ids inside
 * it. Orientation is tracked by portraitMode. Configuration and window-visibility callbacks call
 * enterLandscapeMode and enterPortraitMode, which run the subclass's applyLandscapeLayout or
 * applyPortraitLayout only when the mode actually changes.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutView;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;

import java.util.List;

public abstract class BaseNativeAdLayoutView extends RelativeLayout implements INativeAdLayoutView
{
    /**
     * rootLayout is this view itself. outerLayout is the child with id layout_outer, and is null
     * if the inflated layout has no such child.
     */
    public ViewGroup rootLayout;
    public ViewGroup outerLayout;

    /**
     * Starts true, so the first call to enterPortraitMode does nothing. applyPortraitLayout runs
     * only after a switch to landscape and back.
     */
    public boolean portraitMode = true;

    public BaseNativeAdLayoutView(Context context)
    {
        this(context, null);
    }

    public BaseNativeAdLayoutView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BaseNativeAdLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // getLayoutId is called here from the superclass constructor, before subclass fields are
        // initialised, so overrides must not depend on instance state. Each shown subclass returns
        // a constant R.layout id.
        inflate(context, getLayoutId(), this);

        rootLayout = this;

        outerLayout = findViewById(R.id.layout_outer);
    }

    public int dpToPx(Context context, int dp)
    {
        return ScreenUtil.dp2px(context, dp);
    }

    public void removeFromParent(View view)
    {
        ViewUtil.removeFromParent(view);
    }

    /**
     * True on API level 17 and above; for example, SDK_INT 16 gives false.
     */
    public boolean isJellyBeanMr1OrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public abstract int getLayoutId();

    public abstract void applyPortraitLayout();

    public abstract void applyLandscapeLayout();

    /**
     * The guard makes repeated landscape signals apply the landscape layout only once, until
     * portrait mode is entered again.
     */
    public final void enterLandscapeMode()
    {
        if (portraitMode)
        {
            portraitMode = false;

            applyLandscapeLayout();
        }
    }

    public final void enterPortraitMode()
    {
        if (!portraitMode)
        {
            portraitMode = true;

            applyPortraitLayout();
        }
    }

    @Override
    public ViewGroup getRootLayout()
    {
        return rootLayout;
    }

    /**
     * Like the other id getters, this returns null when the inflated layout lacks that id.
     */
    @Override
    public ViewGroup getMediaViewLayout()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_mediaview_layout);
    }

    @Override
    public ViewGroup getIconLayout()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_icon_layout);
    }

    @Override
    public TextView getTitle()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_title_text);
    }

    @Override
    public TextView getBody()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_body_text);
    }

    @Override
    public TextView getCallToAction()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_calltoaction_text);
    }

    @Override
    public ViewGroup getAdChoicesLayout()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_adchoices_layout);
    }

    @Override
    public RatingBar getRatingBar()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_ratingbar);
    }

    @Override
    public TextView getRatingTextView()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_rating_text);
    }

    @Override
    public TextView getAdvertiser()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_advertiser_text);
    }

    @Override
    public TextView getPrice()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_price_text);
    }

    @Override
    public TextView getStore()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_store_text);
    }

    @Override
    public TextView getSubTitle()
    {
        return rootLayout.findViewById(R.id.welsalin_ads_native_subtitle_text);
    }

    @Override
    public List<View> getCustomView()
    {
        return null;
    }

    @Override
    public ImageView.ScaleType getMediaImageScaleType()
    {
        return ImageView.ScaleType.FIT_CENTER;
    }

    @Override
    public ImageView.ScaleType getIconScaleType()
    {
        return ImageView.ScaleType.FIT_CENTER;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            enterLandscapeMode();
        }
        else
        {
            enterPortraitMode();
        }
    }

    /**
     * Covers a view created while the screen is already landscape, which receives no configuration
     * change. This path only ever switches to landscape; portrait is restored solely through
     * onConfigurationChanged.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);

        if (ScreenUtil.isScreenLandscape(getContext()))
        {
            enterLandscapeMode();
        }
    }
}
