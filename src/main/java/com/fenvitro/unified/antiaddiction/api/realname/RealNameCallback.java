package com.fenvitro.unified.antiaddiction.api.realname;

import com.fenvitro.unified.antiaddiction.api.user.User;

public interface RealNameCallback {

    /**
     * Called on the main thread with the user as it stands after the attempt.
     */
    void onFinish(User user);
}
