/*
 * Holds one parsed ad entry: its id and sequence attributes, read under the @-prefixed serialized
 * keys, plus the inline content that VAST.isValid follows first.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.we.modoo.serialization.SerializedName;

public class Ad {

    @SerializedName("@id")
    private String id;

    @SerializedName("@sequence")
    private String sequence;

    /**
     * Unannotated, unlike id and sequence; VAST.isValid returns false when this is null.
     */
    private InLine InLine;

    public String getId () {
        return id;
    }

    public InLine getInLine () {
        return InLine;
    }

    public String getSequence () {
        return sequence;
    }

    public void setId (String id) {
        this.id = id;
    }

    public void setInLine (InLine inLine) {
        InLine = inLine;
    }

    public void setSequence (String sequence) {
        this.sequence = sequence;
    }
}
