/*
 * Holds the player's name, id number and real-name result, and derives age, tourist status and
 * child status from that one result. While the result is not a success, the user is a tourist aged
 * 0 and is never a child.
 */
package com.we.modoo.user;

import com.fenvitro.unified.antiaddiction.api.user.User;
import com.we.modoo.account.UserAccount;
import com.we.modoo.realname.RealNameResponse;

public class UserImpl implements User, UserAccount {
    String name = "";
    String idNumber = "";
    /**
     * The fields are package-private so UserManager can fill and store them directly.
     */
    RealNameResponse realNameResult = new RealNameResponse(RealNameResponse.CODE_NONE, "");

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    @Override
    public RealNameResponse getRealNameResult() {
        return realNameResult;
    }

    public void setRealNameResult(RealNameResponse realNameResult) {
        this.realNameResult = realNameResult;
    }

    @Override
    public int getAge() {
        return realNameResult.isSuccess() ? realNameResult.getAge() : 0;
    }

    @Override
    public boolean isTourist() {
        return !realNameResult.isSuccess();
    }

    @Override
    public boolean isChild() {
        // A verified age of 17 gives true and 18 gives false, and an unverified player is never a
        // child even though getAge reports 0.
        return realNameResult.isSuccess() && realNameResult.getAge() < 18;
    }

    @Override
    public String toString() {
        return "UserImpl{realNameResult=" + realNameResult + '}';
    }
}
