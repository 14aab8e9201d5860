package com.we.modoo.download;

/**
 * One more attempt after a failure; 5 s to connect and for each read, twice as long on the retry.
 */
public class DefaultRetryPolicy implements RetryPolicy {
    private static final int INITIAL_TIMEOUT_MS = 5000;
    private static final int MAX_RETRIES = 1;

    @Override
    public int getTimeout(int attempt) {
        return INITIAL_TIMEOUT_MS << attempt;
    }

    @Override
    public boolean canRetry(int failedAttempts) {
        return failedAttempts <= MAX_RETRIES;
    }
}
