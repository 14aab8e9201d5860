package com.fenvitro.unified.antiaddiction.api.timelimit;

public interface TimeLimitCallback {

    /**
     * Called on the time-limit thread when the player reaches a limit, or comes close to one.
     */
    void onTimeLimit(TimeLimit timeLimit);
}
