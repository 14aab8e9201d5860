/*
 * A serialization model for an inline ad: a list of impression URLs bound to the Impression key,
 * plus a Creatives container. Impression has a getter but no setter.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.we.modoo.serialization.SerializedName;

import java.util.List;

public class InLine {

    @SerializedName("Impression")
    private List<String> Impression;

    private Creatives Creatives;

    public Creatives getCreatives () {
        return Creatives;
    }

    public List<String> getImpression () {
        return Impression;
    }

    public void setCreatives (Creatives creatives) {
        Creatives = creatives;
    }
}
