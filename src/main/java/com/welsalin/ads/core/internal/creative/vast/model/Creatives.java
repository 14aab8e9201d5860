/*
 * A serialization model for a list of creatives bound to the Creative key. The field shares its
 * type's name, and the accessors spell the element type with its full package.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.we.modoo.serialization.SerializedName;

import java.util.List;

public class Creatives {

    @SerializedName("Creative")
    private List<Creative> Creative;

    public List<com.welsalin.ads.core.internal.creative.vast.model.Creative> getCreative () {
        return Creative;
    }

    public void setCreative (List<com.welsalin.ads.core.internal.creative.vast.model.Creative> creative) {
        Creative = creative;
    }
}
