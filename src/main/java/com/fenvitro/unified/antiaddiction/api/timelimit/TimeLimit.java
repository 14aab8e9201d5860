package com.fenvitro.unified.antiaddiction.api.timelimit;

import android.content.Context;

import com.fenvitro.unified.antiaddiction.R$string;

/**
 * The play-time state of the player. Reason 0 is no limit, 1 the tourist's total play time, 2 the
 * hours a minor may play in, 3 and 4 a minor's daily play time on holidays and workdays. A limit
 * without time to it is reached; one with time to it is an advance warning.
 */
public class TimeLimit {
    private final int reason;
    private final long timeToLimit;
    private final LimitTip limitTip;

    public TimeLimit(Context context, int reason) {
        this(context, reason, 0);
    }

    public TimeLimit(Context context, int reason, long timeToLimit) {
        this.reason = reason;
        this.timeToLimit = timeToLimit;
        this.limitTip = new LimitTip(describe(context, reason, timeToLimit));
    }

    private static String describe(Context context, int reason, long timeToLimit) {
        int reached;
        int warning;
        if (reason == 1) {
            reached = R$string.time_limit_tourist;
            warning = R$string.time_limit_tourist_warning;
        } else if (reason == 2) {
            reached = R$string.time_limit_play_hours;
            warning = R$string.time_limit_play_hours_warning;
        } else if (reason == 3 || reason == 4) {
            reached = R$string.time_limit_daily;
            warning = R$string.time_limit_daily_warning;
        } else {
            return "";
        }
        if (timeToLimit <= 0) {
            return context.getString(reached);
        }
        // Whole minutes, rounded up, so the last seconds still read "1 minute".
        return context.getString(warning, (timeToLimit + 59999) / 60000);
    }

    public boolean isLimit() {
        return reason != 0;
    }

    public int getReason() {
        return reason;
    }

    /**
     * Milliseconds left before the limit; 0 once it is reached.
     */
    public long getTimeToLimit() {
        return timeToLimit;
    }

    public LimitTip getLimitTip() {
        return limitTip;
    }

    @Override
    public String toString() {
        return "TimeLimit{reason=" + reason + ", timeToLimit=" + timeToLimit + ", tip='" + limitTip.getDesc() + "'}";
    }

    /**
     * The text the player is shown for the limit.
     */
    public static class LimitTip {
        private final String desc;

        public LimitTip(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }
}
