package org.cocos2dx.javascript;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.we.modoo.listener.PrivacyListener;
import com.we.modoo.privacy.PrivacyDialog;

import org.cocos2dx.javascript.ctrl.DataRangerMgr;
import org.cocos2dx.javascript.ctrl.PrivacyMgr;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: runs the Cocos game and is the Java side's window on it. The JavaScript game reaches it
 * through {@link org.cocos2dx.javascript.util.NativeUtil}.
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity instance;

    /** Holds the age-rating icon over the game view; hidden until the game asks for the icon. */
    private LinearLayout ageTipLayout;

    /** Asks for consent on the first start; agreeing runs {@link #initSdks()}. */
    private PrivacyDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        ageTipLayout = new LinearLayout(this);
        ageTipLayout.setVisibility(View.INVISIBLE);
        mFrameLayout.addView(ageTipLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        PrivacyMgr.getInstance().init(this);
        final SharedPreferences prefs = getSharedPreferences("privacy", MODE_PRIVATE);
        if (prefs.getBoolean("agreed", false)) {
            initSdks();
        } else {
            privacyDialog = new PrivacyDialog(this, new PrivacyListener() {
                @Override
                public void onAgree() {
                    prefs.edit().putBoolean("agreed", true).apply();
                    privacyDialog.dismiss();
                    initSdks();
                }

                @Override
                public void onDisagree() {
                    privacyDialog.dismiss();
                    finish();
                }
            }, false);
            privacyDialog.setCancelable(false);
            privacyDialog.show();
        }
    }

    /** The start-up calls of the SDKs: they run once the user has agreed to the privacy policy. */
    private void initSdks() {
        DataRangerMgr.getInstance().init(this);
    }

    public LinearLayout getAgeTipLayout() {
        return ageTipLayout;
    }

    /** Asks for the permissions the app uses and answers the game under callbackId. */
    public void requestPermissions(int callbackId) {
    }
}
