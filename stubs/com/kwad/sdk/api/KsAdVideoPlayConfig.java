// Stand-in for the KuaiShou ad network SDK (an outside ad service, not rebuilt): how a feed video plays.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {

    public static class Builder {

        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
