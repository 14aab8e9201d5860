/*
 * Mutable settings for the analytics client: app id and channel are fixed at construction, and the
 * rest come from setters, left at false, zero or null otherwise.
 */
package com.we.modoo.rangers;

/** What the analytics client is started with: the app, its channel, the device and the log switches. */
public class RangersConfig {

    final String appId;
    final String channel;
    String deviceId;
    int logLevel;
    boolean enableLog;
    boolean enableAbTest;
    boolean enableEventV3;
    /**
     * RangersClient logs events to it only when enableLog is also true.
     */
    RangersLogger logger;

    public RangersConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setEnableAbTest(boolean enableAbTest) {
        this.enableAbTest = enableAbTest;
    }

    public void setEnableEventV3(boolean enableEventV3) {
        this.enableEventV3 = enableEventV3;
    }

    public void setLogger(RangersLogger logger) {
        this.logger = logger;
    }
}
