package com.welsalin.ads.core.api.ad.nativead.layout;

import com.welsalin.ads.core.api.model.ILineItem;

public interface INativeAdLayoutPolicy {
    /**
     * Implement this method to provide your specific layout per LineItem.
     * Return null to use default layout.
     * @param lineItem which LineItem are going to show.
     * @return return the layout you want to apply to this LineItem.
     */
    NativeAdLayout getNativeAdLayout(ILineItem lineItem);
}
