/*
 * Holds an icon's click target, IconClickThrough, as one string and its click-tracking strings as
 * a list under the "IconClickTracking" key; Icon reaches it through its IconClicks field.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.we.modoo.serialization.SerializedName;

import java.util.List;

public class IconClicks {

    private String IconClickThrough;

    @SerializedName("IconClickTracking")
    private List<String> IconClickTracking;

    public String getIconClickThrough () {
        return IconClickThrough;
    }

    public List<String> getIconClickTracking () {
        return IconClickTracking;
    }

    public void setIconClickThrough (String iconClickThrough) {
        IconClickThrough = iconClickThrough;
    }

    public void setIconClickTracking (List<String> iconClickTracking) {
        IconClickTracking = iconClickTracking;
    }
}
