/*
 * Runs one delayed retry of a verification post: it advances RewardVerifier's retry state, then
 * resends the stored request through NetworkCheckListener.
 */
package com.we.modoo.ad.toast;

public class RetryTask implements Runnable {
    public final PollHandler handler;

    public RetryTask(PollHandler pollHandler) {
        this.handler = pollHandler;
    }

    @Override
    public void run() {
        // The retry state moves on before resending, so the next reply's check in PollHandler sees
        // the updated count.
        RewardVerifier.nextRetry();
        PollHandler pollHandler = this.handler;
        NetworkCheckListener.resend(pollHandler.owner, pollHandler.params, pollHandler.body, pollHandler.uri, pollHandler.rwvId);
    }
}
