package com.fenvitro.unified.antiaddiction.api.event;

import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;

public class RealNameEvent {
    private final int source;
    private final int action;
    private final RealNameResult result;

    /**
     * @param source where the verification was asked from (0 the SDK page, 1 name and id number)
     * @param action 2 when the event carries the verification's result
     */
    public RealNameEvent(int source, int action, RealNameResult result) {
        this.source = source;
        this.action = action;
        this.result = result;
    }

    public int getAction() {
        return action;
    }

    public RealNameResult getResult() {
        return result;
    }
}
