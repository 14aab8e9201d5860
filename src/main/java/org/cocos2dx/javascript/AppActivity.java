package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.cocos2dx.javascript.ctrl.DataRangerMgr;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: runs the Cocos game and is the Java side's window on it. The JavaScript game reaches it
 * through {@link org.cocos2dx.javascript.util.NativeUtil}.
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity instance;

    /** Holds the age-rating icon over the game view; hidden until the game asks for the icon. */
    private LinearLayout ageTipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        ageTipLayout = new LinearLayout(this);
        ageTipLayout.setVisibility(View.INVISIBLE);
        mFrameLayout.addView(ageTipLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        DataRangerMgr.getInstance().init(this);
    }

    public LinearLayout getAgeTipLayout() {
        return ageTipLayout;
    }

    /** Asks for the permissions the app uses and answers the game under callbackId. */
    public void requestPermissions(int callbackId) {
    }
}
