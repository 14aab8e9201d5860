/*
 * One lazily made process-wide instance of the sign-in provider. Call init before isAvailable or
 * login.
 */
package com.we.modoo.auth;

public class AliPayLoginProvider extends SignInLoginProvider {

    private static AliPayLoginProvider instance;

    public static synchronized AliPayLoginProvider getInstance() {
        if (instance == null) {
            instance = new AliPayLoginProvider();
        }
        return instance;
    }
}
