/*
 * Judges whether a line item's last display is outside the current period.
 */
package com.we.modoo.timecheck;

import android.text.format.Time;

import com.we.modoo.adunit.MediationLineItem;

public interface Checker {
    boolean isStale(MediationLineItem mediationLineItem);
    String format(Time time);
}
