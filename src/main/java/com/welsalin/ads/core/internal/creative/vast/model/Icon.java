/*
 * Holds an icon's view-tracking strings, under the "IconViewTracking" key, and its click data in
 * an IconClicks object.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.we.modoo.serialization.SerializedName;

import java.util.List;

public class Icon {

    @SerializedName("IconViewTracking")
    private List<String> IconViewTracking;

    /**
     * Unannotated, unlike the tracking list beside it.
     */
    private IconClicks IconClicks;

    public IconClicks getIconClicks () {
        return IconClicks;
    }

    public List<String> getIconViewTracking () {
        return IconViewTracking;
    }

    public void setIconClicks (IconClicks iconClicks) {
        IconClicks = iconClicks;
    }

    public void setIconViewTracking (List<String> iconViewTracking) {
        IconViewTracking = iconViewTracking;
    }
}
