// Stand-in for the Baidu ad network SDK (an outside ad service, not rebuilt): what a load asks for.
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    public static class Builder {

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
