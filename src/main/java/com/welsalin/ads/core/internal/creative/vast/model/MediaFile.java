/*
 * A serialization model for one media file. Width and height bind to keys prefixed with @, and
 * value holds the file's text.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.we.modoo.serialization.SerializedName;

public class MediaFile {

    @SerializedName("@width")
    private int width;

    @SerializedName("@height")
    private int height;

    private String value;

    public int getHeight () {
        return height;
    }

    public String getValue () {
        return value;
    }

    public int getWidth () {
        return width;
    }

    /**
     * True only when the file is strictly taller than wide. A square file, or one with both sizes
     * unset at 0, does not count as portrait.
     */
    public boolean isPortrait () {
        return height > width;
    }

    public void setHeight (int height) {
        this.height = height;
    }

    public void setValue (String value) {
        this.value = value;
    }

    public void setWidth (int width) {
        this.width = width;
    }
}
