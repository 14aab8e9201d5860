/* Stand-in for the rewards SDK's settings (see RichOX). */
package com.richox.base;

public class CommonBuilder {

    private final String appId;
    private final String deviceId;
    private final String channel;

    private CommonBuilder(Builder builder) {
        appId = builder.appId;
        deviceId = builder.deviceId;
        channel = builder.channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public static class Builder {
        private String appId;
        private String deviceId;
        private String channel;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public CommonBuilder build() {
            return new CommonBuilder(this);
        }
    }
}
