/*
 * Holds one creative of an inline ad: its id and sequence attributes plus a list of linear entries
 * under the "Linear" key. VAST.isValid reads only the first linear entry of the first creative.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.we.modoo.serialization.SerializedName;

import java.util.List;

public class Creative {

    @SerializedName("@id")
    private String id;

    @SerializedName("@sequence")
    private String sequence;

    /**
     * A list, so one creative may carry several linear entries; isValid rejects it when null or
     * empty.
     */
    @SerializedName("Linear")
    private List<Linear> Linear;

    public String getId () {
        return id;
    }

    public List<com.welsalin.ads.core.internal.creative.vast.model.Linear> getLinear () {
        return Linear;
    }

    public String getSequence () {
        return sequence;
    }

    public void setId (String id) {
        this.id = id;
    }

    public void setLinear (List<com.welsalin.ads.core.internal.creative.vast.model.Linear> linear) {
        Linear = linear;
    }

    public void setSequence (String sequence) {
        this.sequence = sequence;
    }
}
