/*
 * Forwards a login, with its type and callback, to the LoginManager singleton.
 */
package com.we.modoo;

import com.we.modoo.callback.LoginCallback;
import com.we.modoo.core.LoginType;
import com.we.modoo.login.LoginManager;

public class ModooHelper {

    public static void login(LoginType loginType, LoginCallback loginCallback) {
        LoginManager.getInstance().login(loginType, loginCallback);
    }
}
