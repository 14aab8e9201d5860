/*
 * Declares one final accessor whose return type is ViewExposureConfig.
 */
package com.we.modoo.exposure;

public final class ExposureConfigProvider {
    public final ViewExposureConfig getExposureConfig() {
        throw null;
    }
}
