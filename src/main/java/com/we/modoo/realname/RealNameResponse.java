/*
 * Immutable result of one real-name check, built from the service's reply or from a local failure.
 */
package com.we.modoo.realname;

import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;

/**
 * The outcome of a real-name verification. Code 0 is verified (with the player's id and age),
 * 2 a failure; a user who never tried holds code -1.
 */
public class RealNameResponse implements RealNameResult {
    public static final int CODE_NONE = -1;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 2;

    private final int code;
    private final String msg;
    private final String playerId;
    private final int age;

    /**
     * Results without a player, such as failures, use an empty player id and age 0.
     */
    public RealNameResponse(int code, String msg) {
        this(code, msg, "", 0);
    }

    public RealNameResponse(int code, String msg, String playerId, int age) {
        this.code = code;
        this.msg = msg;
        this.playerId = playerId;
        this.age = age;
    }

    @Override
    public boolean isSuccess() {
        // Only code 0 counts as success; CODE_FAIL, CODE_NONE and any other code the service
        // returns are failures.
        return code == CODE_SUCCESS;
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getAge() {
        return age;
    }

    /**
     * toString returns this as well, so logs show every field, the player id and age included.
     */
    public String describe() {
        return "RealNameResponse{code=" + code + ", msg='" + msg + "', playerId='" + playerId + "', age=" + age + '}';
    }

    @Override
    public String toString() {
        return describe();
    }
}
