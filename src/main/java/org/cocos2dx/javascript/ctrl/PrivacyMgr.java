/*
 * Lazily created singleton that builds a privacy listener from a context and uses it to open the
 * privacy policy or the user agreement. init must be called before either show method, because the
 * helper stays null until then.
 */
package org.cocos2dx.javascript.ctrl;

import android.content.Context;

import com.we.modoo.privacy.PrivacyListener;

public class PrivacyMgr {
    private PrivacyListener privacyPolicyHelper = null;
    private static PrivacyMgr _instance;
    private PrivacyMgr() {}

    public static PrivacyMgr getInstance() {
        if (_instance == null) {
            _instance = new PrivacyMgr();
        }
        return _instance;
    }

    public void init(Context context) {
        privacyPolicyHelper = new PrivacyListener.Builder(context).build();
    }

    public void showPrivacyPolicy() {
        privacyPolicyHelper.openPrivacyPolicy();
    }

    public void showUserAgreement() {
        privacyPolicyHelper.openUserAgreement();
    }
}
