package org.cocos2dx.javascript;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.draralia.privacy.policy.permissioncheck.PermissionDialogActivityV2;
import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.we.modoo.listener.PrivacyListener;
import com.we.modoo.permission.PermissionCallbackManager;
import com.we.modoo.privacy.PrivacyDialog;

import org.cocos2dx.javascript.ctrl.DataRangerMgr;
import org.cocos2dx.javascript.ctrl.PrivacyMgr;
import org.cocos2dx.javascript.ctrl.TauruxManager;
import org.cocos2dx.javascript.define.AppConfig;
import org.cocos2dx.javascript.util.NativeUtil;
import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher: runs the Cocos game and is the Java side's window on it. The JavaScript game reaches it
 * through {@link org.cocos2dx.javascript.util.NativeUtil}.
 */
public class AppActivity extends Cocos2dxActivity {

    /** The permissions the privacy text names, each with the text's own words for why it is asked. */
    private static final String[][] PERMISSION_HINTS = {
            {Manifest.permission.READ_PHONE_STATE, "用于账号安全风控，保障您的账户安全"},
            {Manifest.permission.READ_EXTERNAL_STORAGE, "用于保存或读取应用程序运行过程中产生的数据"},
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, "用于保存或读取应用程序运行过程中产生的数据"},
    };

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

    /**
     * The start-up calls of the SDKs: they run once the user has agreed to the privacy policy.
     * AntiAddiction starts the embedded analytics (EmbedSDK) too.
     */
    private void initSdks() {
        AntiAddiction.getInstance().init(this, AppConfig.DrAppId);
        DataRangerMgr.getInstance().init(this);
        TauruxManager.getInstance().init(this);
        TauruxManager.getInstance().initAD();
    }

    public LinearLayout getAgeTipLayout() {
        return ageTipLayout;
    }

    /** Asks for the permissions the app uses and answers the game under callbackId. */
    public void requestPermissions(final int callbackId) {
        HashMap<String, String> permissions = new HashMap<>();
        for (String[] permissionHint : PERMISSION_HINTS) {
            if (ContextCompat.checkSelfPermission(this, permissionHint[0]) != PackageManager.PERMISSION_GRANTED) {
                permissions.put(permissionHint[0], permissionHint[1]);
            }
        }
        if (permissions.isEmpty()) {
            answerPermissions(callbackId, true, new ArrayList<String>());
            return;
        }
        PermissionCallbackManager.setCallback(new PermissionCallbackManager.PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> deniedPermissions) {
                answerPermissions(callbackId, allGranted, deniedPermissions);
            }
        });
        PermissionDialogActivityV2.start(this, permissions);
    }

    /** The answer to the game: SUCCESS_CODE when all are granted, else FAIL_CODE, with the denied ones. */
    private void answerPermissions(int callbackId, boolean allGranted, List<String> deniedPermissions) {
        int code = allGranted ? AppConfig.SUCCESS_CODE : AppConfig.FAIL_CODE;
        HashMap<String, Object> res = new HashMap<>();
        res.put("deniedPermissions", new ArrayList<>(deniedPermissions));
        NativeUtil.callMapResult(code, callbackId, res);
    }
}
