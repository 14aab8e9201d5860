/*
 * Contract for loading one ad per line item. requestAd returns a non-null result that carries an
 * error field and a value field.
 */
package com.we.modoo.adloader;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.listener.AdError;
import com.we.modoo.adunit.MediationLineItem;

public interface AdLoader<T> {

    public static class AdResult<T> {
        public AdError error;
        public T value;
    }

    @NonNull
    AdResult<T> requestAd(MediationLineItem mediationLineItem);
}
