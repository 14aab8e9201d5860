/*
 * Minimal ImpressionInterface where a single visible pixel is enough and there is no percentage or
 * time threshold; the recorded flag stays false, and setImpressionRecorded and recordImpression do
 * nothing.
 */
package com.welsalin.ads.core.internal.impression;

import android.view.View;

public class SimpleImpressionInterface implements ImpressionInterface {

    @Override
    public Integer getImpressionMinVisiblePx() {
        return 1;
    }

    @Override
    public int getImpressionMinPercentageViewed() {
        return 0;
    }

    @Override
    public int getImpressionMinTimeViewed() {
        return 0;
    }

    @Override
    public boolean isImpressionRecorded() {
        return false;
    }

    @Override
    public void setImpressionRecorded() {

    }

    @Override
    public void recordImpression(View view) {

    }
}
