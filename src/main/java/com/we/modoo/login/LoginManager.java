/*
 * A singleton that routes login requests to a provider chosen by LoginType. init stores the
 * context that each login hands to the provider's init. A provider must report itself available
 * before its login runs; otherwise the callback receives loginFailed.
 */
package com.we.modoo.login;

import android.content.Context;
import android.util.Log;

import com.we.modoo.auth.AliPayLoginProvider;
import com.we.modoo.auth.LoginProvider;
import com.we.modoo.auth.WechatLoginProvider;
import com.we.modoo.callback.LoginCallback;
import com.we.modoo.core.LoginType;

public class LoginManager {

    public static LoginManager instance;
    public Context context;
    public LoginProvider provider;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Types other than Wechat and AliPay leave provider unchanged, so the provider chosen by the
     * previous call stays in use. A null loginType throws here.
     */
    public final void selectProvider(LoginType loginType) {
        if (loginType.equals(LoginType.Wechat)) {
            provider = WechatLoginProvider.getInstance();
        } else if (loginType.equals(LoginType.AliPay)) {
            provider = AliPayLoginProvider.getInstance();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Must run before login; otherwise provider.init receives a null context.
     */
    public void init(Context context) {
        setContext(context);
    }

    /** The game asks for a WeChat authorization code. */
    public void login(LoginCallback loginCallback) {
        login(LoginType.Wechat, loginCallback);
    }

    public void login(LoginType loginType, LoginCallback loginCallback) {
        selectProvider(loginType);
        if (provider != null) {
            provider.init(context);
            boolean success = provider.isAvailable();
            if (success) {
                provider.login(loginCallback);
            } else {
                loginCallback.loginFailed("login provider is not available");
            }
        } else {
            Log.e("LoginManager", "login instance is null");
        }
    }
}
