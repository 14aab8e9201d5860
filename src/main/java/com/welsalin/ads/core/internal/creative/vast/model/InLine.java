package com.welsalin.ads.core.internal.creative.vast.model;

public class InLine {

    private Creatives Creatives;

    public Creatives getCreatives () {
        return Creatives;
    }

    public void setCreatives (Creatives creatives) {
        Creatives = creatives;
    }
}
