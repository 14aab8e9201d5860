package com.we.modoo.download;

/**
 * How long a download attempt may wait, and whether a failed one is tried again.
 */
public interface RetryPolicy {
    /** The connect and read timeout, in ms, of attempt {@code attempt} (0 is the first). */
    int getTimeout(int attempt);

    /** Whether another attempt follows {@code failedAttempts} failed ones. */
    boolean canRetry(int failedAttempts);
}
