/*
 * Impression tracking contract: visibility thresholds in pixels, percent and time, plus a recorded
 * flag and a record call.
 */
package com.welsalin.ads.core.internal.impression;

import android.view.View;

public interface ImpressionInterface {

    Integer getImpressionMinVisiblePx();
    int getImpressionMinPercentageViewed();
    int getImpressionMinTimeViewed();
    boolean isImpressionRecorded();

    void setImpressionRecorded();

    void recordImpression(View testView);
}
