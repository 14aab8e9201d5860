/*
 * Treats a line item as stale when its last display time, read from AdDisplayLimiter, does not
 * fall on today's date in the device time zone, logging both times first.
 */
package com.we.modoo.timecheck;

import android.text.format.DateUtils;
import android.text.format.Time;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.limit.AdDisplayLimiter;
import com.we.modoo.adunit.MediationLineItem;

public class DayChecker implements Checker {
    public final String tag = StringDecoder.decode("");
    @Override
    public boolean isStale(MediationLineItem mediationLineItem) {
        AdDisplayLimiter limiter = AdDisplayLimiter.getInstance();
        long time = limiter.getLastShownTime(mediationLineItem);
        Time lastTime = new Time();
        lastTime.set(time);
        LogUtil.d(tag, StringDecoder.decode("") + format(lastTime));
        Time currentTime = new Time();
        currentTime.set(System.currentTimeMillis());
        LogUtil.d(tag, StringDecoder.decode("") + format(currentTime));
        // This compares calendar days, not 24 hours: shown at 23:59 and checked at 00:01 the next
        // day gives stale although only two minutes passed.
        boolean today = DateUtils.isToday(time);
        return !today;
    }

    @Override
    public String format(Time time) {
        // Time.month is zero-based, so March prints as 2.
        return new StringBuilder()
                .append(time.year)
                .append(StringDecoder.decode(""))
                .append(time.month)
                .append(StringDecoder.decode(""))
                .append(time.monthDay)
                .toString();
    }
}
