package com.we.modoo.embed;

/**
 * The SDK's settings (set through EmbedSDK) and the install times it loads, with the durations of its timers.
 */
public final class TimeConfig {

    private static final long EC_TIMEOUT_SECONDS = 60;
    private static final long BR_TIMEOUT_SECONDS = 60;
    private static final long PERIODIC_SECONDS = 60;

    public static long eventExpiredDate;
    public static long firstInstallTimestamp;
    public static boolean appsFlyerEnabled;
    public static boolean blackListEnabled;
    public static boolean debugMode;
    public static boolean eventExpiredEnabled;
    public static boolean facebookEnabled;
    public static boolean fireBaseEnabled;
    public static boolean goEventEnabled;
    public static boolean umengEnabled;
    public static boolean whiteListEnabled;
    public static String eventExpiredConfigUrl;
    public static long expiredTimeUnit;
    public static long refreshConfigTimeUnit;

    /** The longest time an ad is counted as seen after it is shown. */
    public static long getEcTimeoutSeconds() {
        return EC_TIMEOUT_SECONDS;
    }

    /** The longest time counted as browsing what an ad click opened. */
    public static long getBrTimeoutSeconds() {
        return BR_TIMEOUT_SECONDS;
    }

    /** The period of the foreground report. */
    public static long getPeriodicSeconds() {
        return PERIODIC_SECONDS;
    }
}
