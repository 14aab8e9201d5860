/*
 * Process-wide holder that hands out shared minute, hour or day checkers, chosen from a line
 * item's configuration. getInstance creates the provider lazily on first call, and each checker
 * getter creates its checker on first use under the provider's lock, then keeps returning that
 * same object.
 */
package com.we.modoo.timecheck;

import androidx.annotation.Nullable;

import com.we.modoo.adunit.MediationLineItem;

public class CheckerProvider {
    public static CheckerProvider instance = null;
    public Checker minuteChecker;
    public Checker hourChecker;
    public Checker dayChecker;
    
    public static CheckerProvider getInstance() {
        if (null == instance) {
            synchronized (CheckerProvider.class) {
                if (null == instance) {
                    instance = new CheckerProvider();
                }
            }
        }
        return instance;
    }

    @Nullable
    public Checker selectChecker(MediationLineItem line) {
        Checker checker = null;
        // Flags are tested in this order, so a config reporting several units gets the first
        // match; if none is true the result is null, which callers must handle.
        if (line.getConfigA().isFirstUnit()) {
            checker = getMinuteChecker();
        } else if (line.getConfigA().isSecondUnit()) {
            checker = getHourChecker();
        } else if (line.getConfigA().isThirdUnit()) {
            checker = getDayChecker();
        }
        return checker;
    }
    
    public synchronized Checker getMinuteChecker() {
        if (null == minuteChecker) {
            minuteChecker = new MinuteChecker();
        }
        return minuteChecker;
    }
    
    public final synchronized Checker getHourChecker() {
        if (null == hourChecker) {
            hourChecker = new HourChecker();
        }
        return hourChecker;
    }

    public final synchronized Checker getDayChecker() {
        if (null == dayChecker) {
            dayChecker = new DayChecker();
        }
        return dayChecker;
    }
}
