/*
 * Receives a login's outcome: an authorization code on success, or a result string when the login
 * fails or is cancelled.
 */
package com.we.modoo.callback;

public interface LoginCallback {

    void loginSuccess(String code);

    void loginFailed(String result);

    void loginCancel(String result);
}
