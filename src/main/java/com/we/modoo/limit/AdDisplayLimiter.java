/*
 * Enforces per-item display caps using two SharedPreferences files keyed by the item's id value.
 * One file holds the show count for the current period, the other holds the last show time in
 * epoch milliseconds. isLimitReached compares the count with the UnitConfig from getConfigA(), and
 * isIntervalLimited compares time since the last show with the DurationConfig from getConfigB().
 * recordShown updates both after a show, and the Checker chosen for the item decides when a
 * period's count is stale.
 */
package com.we.modoo.limit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.model2.UnitConfig;
import com.we.modoo.model2.DurationConfig;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.timecheck.Checker;
import com.we.modoo.timecheck.CheckerProvider;
import com.we.modoo.util.StringDecoder;

public class AdDisplayLimiter {
    public static final String TAG = StringDecoder.decode("");

    public static AdDisplayLimiter instance;

    public final String countPrefsName = StringDecoder.decode("");

    public final String timePrefsName = StringDecoder.decode("");

    public SharedPreferences countPrefs;

    public SharedPreferences timePrefs;

    /**
     * Built lazily on first call; the inner check stops two threads that both saw null from each
     * creating one.
     */
    public static AdDisplayLimiter getInstance() {
        if (instance == null) {
            synchronized (AdDisplayLimiter.class) {
                if (instance == null) {
                    instance = new AdDisplayLimiter();
                }
            }
        }

        return instance;
    }

    public boolean isLimitReached(MediationLineItem item) {
        UnitConfig config = item.getConfigA();

        if (!config.isEnabled()) {
            return false;
        }

        AdDisplayLimiter limiter = getInstance();
        // Reading the count may reset the stored value to 0 when the period has rolled over.
        int shownCount = limiter.getShownCount(item);

        int value = item.getConfigA().getValue();
        // With a cap of 3, counts 0 to 2 pass and 3 is reached; a cap of 0 blocks even an item
        // that was never shown.
        boolean isReached = (shownCount >= value);

        // log below
        Time lastTime = new Time();
        long lastShownTime = this.getLastShownTime(item);
        lastTime.set(lastShownTime);
        Checker checker = CheckerProvider.getInstance().selectChecker(item);
        String log = (item.getName()
                + StringDecoder.decode("") + config
                + StringDecoder.decode("") + shownCount
                + StringDecoder.decode("") + value
                + StringDecoder.decode("") + isReached
                + StringDecoder.decode("") + (checker != null ? checker.format(lastTime) : (lastShownTime + StringDecoder.decode(""))));
        if (isReached) {
            LogUtil.e(TAG, log);
        } else {
            LogUtil.d(TAG, log);
        }

        return isReached;
    }

    public boolean isIntervalLimited(MediationLineItem item) {
        DurationConfig config = item.getConfigB();

        if (!config.isEnabled()) {
            return false;
        }

        long lastShownTime = this.getLastShownTime(item);
        // An item that was never shown has time 0, so the distance is the whole current epoch time
        // in milliseconds.
        long distance = System.currentTimeMillis() - lastShownTime;
        // If toMillis() gives 60000 and the last show was 45000 ms ago, the item is limited; at
        // 60000 ms it is free again.
        boolean isLimited = distance < config.toMillis();

        // log below
        Time lastTime = new Time();
        lastTime.set(lastShownTime);
        Checker checker = CheckerProvider.getInstance().getMinuteChecker();
        String log = item.getName() + StringDecoder.decode("") + config
                + StringDecoder.decode("") + distance / 1000
                + StringDecoder.decode("") + isLimited
                + StringDecoder.decode("") + checker.format(lastTime);
        if (isLimited) {
            LogUtil.e(TAG, log);
        } else {
            LogUtil.d(TAG, log);
        }

        return isLimited;
    }

    public void recordShown(MediationLineItem item) {
        if (item.getConfigA().isEnabled()) {
            Checker checker = CheckerProvider.getInstance().selectChecker(item);
            if (checker != null) {
                // A stale count means a new period has begun, so this show is stored as 1 instead
                // of being added to the old total.
                if (checker.isStale(item)) {
                    getCountPrefs().edit().putInt(item.getIdValue(), 1).apply();
                    LogUtil.d(TAG, item.getName() + StringDecoder.decode(""));
                } else {
                    // Otherwise the stored count is incremented, for example 2 becomes 3; an item
                    // with no entry starts at 1.
                    int shownCount = getCountPrefs()
                            .getInt(item.getIdValue(), 0) + 1;
                    getCountPrefs().edit().putInt(item.getIdValue(), shownCount).apply();
                    LogUtil.d(TAG, item.getName()
                            + StringDecoder.decode("") + shownCount);
                }
            } else {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
        }

        // The show time is written even when the count config is disabled, so interval limits keep
        // working.
        getTimePrefs().edit().putLong(item.getIdValue(), System.currentTimeMillis()).apply();
    }

    public long getLastShownTime(MediationLineItem item) {
        return getTimePrefs().getLong(item.getIdValue(), 0);
    }

    public final int getShownCount(MediationLineItem item) {
        // Without a checker the count reads as 0 and nothing is stored.
        Checker checker = CheckerProvider.getInstance().selectChecker(item);
        int shownCount = 0;
        if (checker != null) {
            if (checker.isStale(item)) {
                LogUtil.d(TAG, item.getName() + StringDecoder.decode(""));
                getCountPrefs().edit().putInt(item.getIdValue(), 0).apply();
            } else {
                shownCount = getCountPrefs()
                        .getInt(item.getIdValue(), 0);
            }
        }

        return shownCount;
    }

    public final SharedPreferences getCountPrefs() {
        // Opened on first use from the default ads instance's context, which must be available by
        // then.
        if (countPrefs == null) {
            countPrefs = WelsaLinAds.getDefault().getContext()
                    .getSharedPreferences(countPrefsName, Context.MODE_PRIVATE);
        }

        return countPrefs;
    }

    public final SharedPreferences getTimePrefs() {
        if (timePrefs == null) {
            timePrefs = WelsaLinAds.getDefault().getContext()
                    .getSharedPreferences(timePrefsName, Context.MODE_PRIVATE);
        }

        return timePrefs;
    }

}
