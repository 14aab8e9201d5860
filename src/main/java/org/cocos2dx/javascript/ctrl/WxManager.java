/*
 * Starts a WeChat login through ModooHelper with a callback that only logs. It logs the login code
 * on success, or the result text on failure or cancel. The code is neither stored nor passed on.
 */
package org.cocos2dx.javascript.ctrl;

import android.util.Log;

import com.we.modoo.ModooHelper;
import com.we.modoo.callback.LoginCallback;
import com.we.modoo.core.LoginType;

public class WxManager {
    private static String TAG = "WxManager";


    private void weChatLogin() {
        ModooHelper.login(LoginType.Wechat, new LoginCallback() {
            @Override
            public void loginSuccess(String code) {
                Log.d(TAG, "loginSuccess, code: " + code);
            }

            @Override
            public void loginFailed(String result) {
                Log.d(TAG, "loginFailed, result: " + result);
            }

            @Override
            public void loginCancel(String result) {
                Log.d(TAG, "loginCancel, result: " + result);
            }
        });
    }
}
