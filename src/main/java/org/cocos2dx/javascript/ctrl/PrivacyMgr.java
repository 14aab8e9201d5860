package org.cocos2dx.javascript.ctrl;

import android.content.Context;

import com.we.modoo.privacy.PrivacyListener;

public class PrivacyMgr {
    private PrivacyListener privacyPolicyHelper = null;
    private static PrivacyMgr _intance;
    private PrivacyMgr() {}

    public static PrivacyMgr getInstance() {
        if (_intance == null) {
            _intance = new PrivacyMgr();
        }
        return _intance;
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
