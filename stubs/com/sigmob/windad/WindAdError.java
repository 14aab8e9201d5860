// Stand-in for the Sigmob ad network SDK (an outside ad service, not rebuilt): the errors a load answers with.
package com.sigmob.windad;

public enum WindAdError {
    ERROR_SIGMOB_NO_AD("no ad"),
    ERROR_SIGMOB_NOT_INIT("not initialised"),
    ERROR_SIGMOB_NETWORK("network error"),
    ERROR_SIGMOB_AD_TIME_OUT("ad timed out"),
    ERROR_SIGMOB_SPLASH_TIMEOUT("splash timed out");

    private final String message;

    WindAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
