/*
 * One lazily made process-wide instance of the sign-in provider. Call init before isAvailable or
 * login.
 */
package com.we.modoo.auth;

public class WechatLoginProvider extends SignInLoginProvider {

    private static WechatLoginProvider instance;

    public static synchronized WechatLoginProvider getInstance() {
        if (instance == null) {
            instance = new WechatLoginProvider();
        }
        return instance;
    }
}
