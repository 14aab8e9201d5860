/*
 * Treats a line item as stale when its last display time, read from AdDisplayLimiter, lies in a
 * different clock hour than now in local time. isSameHour splits both instants into calendar
 * fields with android.text.format.Time and compares year, month, day and hour, logging both
 * formatted values before comparing.
 */
package com.we.modoo.timecheck;

import android.text.format.Time;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.adunit.MediationLineItem;

public class HourChecker implements Checker {
    public final String tag = StringDecoder.decode("");
    @Override
    public boolean isStale(MediationLineItem mediationLineItem) {
        AdDisplayLimiter limiter = AdDisplayLimiter.getInstance();
        long time = limiter.getLastShownTime(mediationLineItem);
        boolean sameHour = isSameHour(time);
        return !sameHour;
    }

    @Override
    public String format(Time time) {
        // Time.month is zero-based, so the printed month is one less than the calendar month.
        return new StringBuilder()
                .append(time.year)
                .append(StringDecoder.decode(""))
                .append(time.month)
                .append(StringDecoder.decode(""))
                .append(time.monthDay)
                .append(StringDecoder.decode(""))
                .append(time.hour)
                .append(StringDecoder.decode(""))
                .toString();
    }

    /**
     * Comparing fields rather than elapsed time means 10:59 and 11:00 count as different hours,
     * while 10:00 and 10:59 match; minutes and seconds are ignored.
     */
    public final boolean isSameHour(long time) {
        Time lastTime = new Time();
        lastTime.set(time);
        int lastYear = lastTime.year;
        int lastMonth = lastTime.month;
        int lastDay = lastTime.monthDay;
        int lastHour = lastTime.hour;
        LogUtil.d(tag, StringDecoder.decode("") + format(lastTime));

        Time currentTime = new Time();
        currentTime.set(System.currentTimeMillis());
        LogUtil.d(tag, StringDecoder.decode("") + format(currentTime));

        boolean sameYear    = lastYear  == currentTime.year;
        boolean sameMonth   = lastMonth == currentTime.month;
        boolean sameDay     = lastDay   == currentTime.monthDay;
        boolean sameHour    = lastHour  == currentTime.hour;

        // All four fields must match, so the same hour on another day or in another month still
        // counts as stale.
        return sameYear && sameMonth && sameDay && sameHour;
    }
}
