/*
 * Adds an onAdSkipped callback to BaseAdListener for splash ads.
 */
package com.welsalin.ads.core.api.listener.newapi.base;

import com.welsalin.ads.core.api.model.ILineItem;

public interface BaseSplashAdListener extends BaseAdListener {
    void onAdSkipped(ILineItem lineItem);
}
