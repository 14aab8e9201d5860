package com.we.modoo.account;

import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;

/**
 * The player as the play-time rules see them.
 */
public interface UserAccount {

    /**
     * True while the player has not passed real-name verification.
     */
    boolean isTourist();

    /**
     * True for a verified player under 18.
     */
    boolean isChild();

    RealNameResult getRealNameResult();
}
