// Stand-in for the KuaiShou ad network SDK (an outside ad service, not rebuilt): its start-up settings.
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {

        public Builder appId(String id) {
            return this;
        }

        public Builder appName(String name) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
