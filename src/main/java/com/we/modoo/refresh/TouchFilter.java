/*
 * Decides whether an ad view can be shown on or interacted with. It defers to a delegate filter
 * when one is set, and otherwise to ScrollUtil with the stored touch point and enabled flag.
 */
package com.we.modoo.refresh;

import android.graphics.PointF;
import android.view.View;

import com.we.modoo.ad.callback.AdViewFilter;
import com.we.modoo.scroll.ScrollUtil;

public class TouchFilter implements AdViewFilter {

    public PointF point;

    public boolean enabled = true;

    public AdViewFilter delegate;

    @Override
    public boolean canShowOn(View adView) {
        return delegate != null ? delegate.canShowOn(adView) : ScrollUtil.canShowOn(adView, point);
    }

    @Override
    public boolean canInteractWith(View adView) {
        return delegate != null ? delegate.canInteractWith(adView) : ScrollUtil.canInteractWith(adView, point, enabled);
    }
}
