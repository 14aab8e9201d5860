/*
 * Single-method predicate that accepts or rejects an ILineItem.
 */
package com.welsalin.ads.core.api.requestfilter;

import com.welsalin.ads.core.api.model.ILineItem;

public interface LineItemFilter {
    boolean accept(ILineItem lineItem);
}
