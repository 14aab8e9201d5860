package com.fenvitro.unified.antiaddiction.api.user;

public interface RealNameResult {

    boolean isSuccess();

    /**
     * The id the anti-addiction service gives a verified player.
     */
    String getPlayerId();
}
