package com.we.modoo.auth;

import android.content.Context;

import com.we.modoo.callback.LoginCallback;

import signin.SignInApp;

/** A login handed to the sign-in service's app, which answers with an authorization code. */
abstract class SignInLoginProvider implements LoginProvider {

    private SignInApp app;

    @Override
    public void init(Context context) {
        app = new SignInApp();
    }

    @Override
    public boolean isAvailable() {
        return app.isInstalled();
    }

    @Override
    public void login(LoginCallback loginCallback) {
        app.authorize(loginCallback::loginSuccess);
    }
}
