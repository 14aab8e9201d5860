// Stand-in for the KuaiShou ad network SDK (an outside ad service, not rebuilt): how a full-screen video plays.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public Builder skipThirtySecond(boolean skip) {
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
