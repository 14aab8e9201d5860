/*
 * Callback told the list position where an ad was loaded or removed.
 */
package com.welsalin.ads.core.api.stream;

public interface AdapterAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
