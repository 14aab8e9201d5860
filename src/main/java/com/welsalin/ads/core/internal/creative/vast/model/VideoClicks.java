/*
 * Holds a video's click-through URL and its list of click-tracking URLs, bound to the
 * ClickTracking key; the class exposes getters only.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.we.modoo.serialization.SerializedName;

import java.util.List;

public class VideoClicks {

    private String ClickThrough;

    @SerializedName("ClickTracking")
    private List<String> ClickTracking;

    public String getClickThrough () {
        return ClickThrough;
    }

    public List<String> getClickTracking () {
        return ClickTracking;
    }
}
