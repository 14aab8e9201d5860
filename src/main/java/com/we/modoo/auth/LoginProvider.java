package com.we.modoo.auth;

import android.content.Context;

import com.we.modoo.callback.LoginCallback;

/** One sign-in service: set up with a context, then asked whether its app is present before a login. */
public interface LoginProvider {

    void init(Context context);

    boolean isAvailable();

    void login(LoginCallback loginCallback);
}
