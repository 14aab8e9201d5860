/*
 * Treats a line item as stale when its last display time, read from AdDisplayLimiter, lies in a
 * different clock minute than now in local time. isSameMinute breaks both instants into Time
 * fields and requires year, month, day, hour and minute all to match, logging each formatted time
 * before comparing.
 */
package com.we.modoo.timecheck;

import android.text.format.Time;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.adunit.MediationLineItem;

public class MinuteChecker implements Checker {
    public final String tag = StringDecoder.decode("");
    @Override
    public boolean isStale(MediationLineItem mediationLineItem) {
        AdDisplayLimiter limiter = AdDisplayLimiter.getInstance();
        long time = limiter.getLastShownTime(mediationLineItem);
        boolean sameMinute = isSameMinute(time);
        return !sameMinute;
    }

    @Override
    public String format(Time time) {
        // The month is zero-based here too, as in the other checkers' format.
        return new StringBuilder()
                .append(time.year)
                .append(StringDecoder.decode(""))
                .append(time.month)
                .append(StringDecoder.decode(""))
                .append(time.monthDay)
                .append(" ")
                .append(time.hour)
                .append(StringDecoder.decode(""))
                .append(time.minute)
                .append(StringDecoder.decode(""))
                .toString();
    }

    /**
     * Boundaries are calendar minutes: 10:15:59 and 10:16:00 differ after one second, yet 10:15:00
     * and 10:15:59 match, because seconds never take part.
     */
    public final boolean isSameMinute(long time) {
        Time lastTime = new Time();
        lastTime.set(time);
        int lastYear = lastTime.year;
        int lastMonth = lastTime.month;
        int lastDay = lastTime.monthDay;
        int lastHour = lastTime.hour;
        int lastMinute = lastTime.minute;

        LogUtil.d(tag, StringDecoder.decode("") + format(lastTime));

        Time currentTime = new Time();
        currentTime.set(System.currentTimeMillis());
        LogUtil.d(tag, StringDecoder.decode("") + format(currentTime));

        // Every field is needed, since the same hour and minute on another day would otherwise
        // count as current.
        boolean sameYear    = lastYear      == currentTime.year;
        boolean sameMonth   = lastMonth     == currentTime.month;
        boolean sameDay     = lastDay       == currentTime.monthDay;
        boolean sameHour    = lastHour      == currentTime.hour;
        boolean sameMinute  = lastMinute    == currentTime.minute;

        return sameYear && sameMonth && sameDay && sameHour && sameMinute;
    }
}
