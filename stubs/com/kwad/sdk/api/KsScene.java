// Stand-in for the KuaiShou ad network SDK (an outside ad service, not rebuilt): what a load asks for.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {

    public static class Builder {

        public Builder(long posId) {
        }

        public Builder adNum(int count) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
