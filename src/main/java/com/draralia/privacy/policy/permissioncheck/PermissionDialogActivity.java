/*
 * Shows a narrow dialog-style activity that lists the permissions passed in the "permissions"
 * intent extra and asks the system for all of them in one request. onCreate reads the extra, a map
 * of permission name to caller text. It fills pendingPermissions and permissionDescMap, hands the
 * map to PermissionRvAdapter and immediately calls requestPendingPermissions. The agree button
 * issues that same request again. Pressing disagree or receiving the system result both call
 * PermissionCallbackManager.notifyResult with a success flag and a permission list, then finish().
 * Back presses and outside taps are ignored, so these are the ways out.
 */
package com.draralia.privacy.policy.permissioncheck;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.privacy.policy.R;
import com.we.modoo.permission.PermissionCallbackManager;
import com.welsalin.ads.core.api.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 权限申请对话框
 * </pre>
 */

public class PermissionDialogActivity extends Activity {

    /**
     * Log tag, the simple class name, shared by every Log call in this class.
     */
    public static final String TAG = PermissionDialogActivity.class.getSimpleName();

    /**
     * Filled once in onCreate and then displayed by the adapter; the comment in onCreate explains
     * how its keys and values are chosen.
     */
    public HashMap<String, String> permissionDescMap = new HashMap<>();

    // Permissions we need to ask user
    public List<String> pendingPermissions = new ArrayList<>();
    /**
     * Both buttons are bound in initViews and stay null until onCreate has called it.
     */
    public Button disagreeButton;
    public Button agreeButton;

    /**
     * Bound in initViews and given its adapter at the end of onCreate.
     */
    public RecyclerView recyclerView;

    // mapping permission item to human readable sentence
    public final String getPermissionDescription(String permission) {

        String permissionDesc = "";

        // A String switch throws NullPointerException on null, but onCreate only passes non-empty
        // keys.
        switch (permission) {
            case Manifest.permission.CAMERA:
                permissionDesc = "访问摄像头进行拍照和摄像"; break;
            case Manifest.permission.CALL_PHONE:
                permissionDesc = "拨打电话"; break;
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                permissionDesc = "显示系统警示窗口"; break;
            case Manifest.permission.WRITE_CONTACTS:
                permissionDesc = "修改联系人信息"; break;
            case Manifest.permission.READ_CONTACTS:
                permissionDesc = "读取用户联系人信息"; break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                permissionDesc = "通过无线网络获取定位"; break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permissionDesc = "GPS定位"; break;
            case Manifest.permission.READ_CALENDAR:
                permissionDesc = "读取系统日程"; break;
            case Manifest.permission.WRITE_CALENDAR:
                permissionDesc = "修改系统日程"; break;
            case Manifest.permission.GET_ACCOUNTS:
                permissionDesc = "获取Gmail列表服务"; break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionDesc = "读取存储设备的内容"; break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionDesc = "修改存储设备的内容"; break;
            case Manifest.permission.RECORD_AUDIO:
                permissionDesc = "通过麦克风录制声音"; break;
            case Manifest.permission.GET_TASKS:
                permissionDesc = "获取系统任务"; break;
            case Manifest.permission.MODIFY_AUDIO_SETTINGS:
                permissionDesc = "修改声音设置信息"; break;
            case Manifest.permission.RECEIVE_BOOT_COMPLETED:
                permissionDesc = "开机自动启动"; break;
            case Manifest.permission.READ_LOGS:
                permissionDesc = "读取日志"; break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionDesc = "获取手机状态"; break;
            case Manifest.permission.VIBRATE:
                permissionDesc = "允许手机震动"; break;
            case Manifest.permission.RECEIVE_SMS:
                permissionDesc = "获取短信状态"; break;
            case Manifest.permission.READ_SMS:
                permissionDesc = "读取用户短信"; break;
            case Manifest.permission.READ_CALL_LOG:
                permissionDesc = "读取用户通话记录"; break;
            case Manifest.permission.WRITE_CALL_LOG:
                permissionDesc = "新增通话记录"; break;
            default:
                Log.e(TAG, "Mismatched permission mapping : " + permission);
        }

        return permissionDesc;
    }

    /**
     * Must run after setContentView, because it looks up views in the permission_dialog layout.
     * The list gets a vertical LinearLayoutManager, with nested scrolling and touch focus turned
     * off.
     */
    public final void initViews() {
        recyclerView = findViewById(R.id.permission_rv);
        agreeButton = findViewById(R.id.agree_btn);
        disagreeButton = findViewById(R.id.disagree_btn);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining reports failure with the whole pending list and closes without showing
                // any system prompt. The list passed is the activity's own list object, not a
                // copy.
                PermissionCallbackManager.notifyResult(false,getPendingPermissions(PermissionDialogActivity.this));
                finish();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-sends the request for every pending permission; onRequestPermissionsResult
                // then reports the outcome and finishes.
                triggerPermissionRequest(PermissionDialogActivity.this);
            }
        });
    }

    public final void setupWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is the screen width less 32 dp converted to pixels, leaving that much total
        // horizontal margin; the height wraps the content.
        lp.width = ScreenUtil.getScreenWidth(this)-ScreenUtil.dp2px(this,32);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        // Tapping outside the window does not dismiss it
        setFinishOnTouchOutside(false);
    }

    // Triggers a system dialog to request multiple permissions
    public final void requestPendingPermissions() {
        // With no pending permissions no request is made, so no result callback arrives. The
        // window then stays open until disagree is pressed.
        if(pendingPermissions.size()>0){
            String[] permissionArray = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissionArray);
            // Request code 10000 is the value onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this,
                    permissionArray, 10000);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.permission_dialog);

        // Setup window
        setupWindow();

        // Views must be bound before the adapter is attached to recyclerView further down.
        initViews();

        // Load permission list
        HashMap<String, String> requestedPermissions = (HashMap<String, String>) getIntent().getSerializableExtra("permissions");

        // Prepare data source
        for(Map.Entry<String, String> entry: requestedPermissions.entrySet()){
            // Entries with a null or empty name are dropped, so they appear neither in the request
            // nor in the list. Request order follows HashMap iteration order, which is
            // unspecified.
            if(!TextUtils.isEmpty(entry.getKey())){
                pendingPermissions.add(entry.getKey());
                // The description map is keyed by the readable description, or by the permission
                // name when none is known. Its values are the caller's texts from the intent, and the adapter
                // receives this map as is.
                String permissionDesc = getPermissionDescription(entry.getKey());
                // For example, CAMERA with caller text "x" is stored as its Chinese description
                // mapped to "x". A name missing from the switch is stored under the name itself.
                permissionDescMap.put(TextUtils.isEmpty(permissionDesc) ? entry.getKey() : permissionDesc,entry.getValue());
                Log.d(TAG, "NeedRequestPermissions: "+entry.getKey());
            }
        }

        // Recycler view
        PermissionRvAdapter adapter = new PermissionRvAdapter(this, permissionDescMap);
        // The list is filled before the system request below is sent.
        recyclerView.setAdapter(adapter);

        // Trigger permission system dialog
        requestPendingPermissions();

    }

    /**
     * Overridden without calling super, so the back key never closes the activity.
     */
    @Override
    public void onBackPressed() {
        // Intercept, can't back
    }

    // Permission grant status
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "onRequestPermissionsResult: permissions length :"+
                permissions.length+", grantResults length :"+ grantResults.length);

        // Request code 10000 matches the one passed in requestPendingPermissions. When the result
        // is empty or carries another code, failure is reported to PermissionCallbackManager with
        // every pending permission, and the activity still finishes below.
        if(requestCode==10000
                && permissions.length>0
                && grantResults.length>0){
            // Loop to check result
            boolean grantedAll = true;
            // Holds only the denied entries. permissions[i] is read at the same index as
            // grantResults[i], relying on the two arrays being parallel.
            ArrayList<String> deniedPermissions = new ArrayList<>();
            // Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] give
            // grantedAll=false and deniedPermissions=[RECORD_AUDIO].
            for(int i=0;i<grantResults.length;i++){
                // Set flag to false only when grant result is not PERMISSION_GRANTED
                if(grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                    grantedAll = false;
                    Log.d(TAG, "onRequestPermissionsResult: deniedPermissions :"+
                            permissions[i]);
                    deniedPermissions.add(permissions[i]);
                }
            }
            // Success is reported only when every entry was granted, and then with an empty list.
            PermissionCallbackManager.notifyResult(grantedAll,deniedPermissions);

        }else{
            Log.d(TAG, "onRequestPermissionsResult: " +
                    "Error, requestCode error or Array length = 0");
            // Failure carries the full pending list, since no per-permission result is usable
            // here.
            PermissionCallbackManager.notifyResult(false,getPendingPermissions(this));
        }

        // Dismiss dialog
        finish();
    }

    /**
     * Static accessor returning the activity's own pendingPermissions object as a raw List. It is
     * used by the disagree handler and the failure branch.
     */
    public static List getPendingPermissions(PermissionDialogActivity activity){
        return activity.pendingPermissions;
    }

    /**
     * Static wrapper called from the agree button listener.
     */
    public static void triggerPermissionRequest(PermissionDialogActivity activity){
        activity.requestPendingPermissions();
    }

}
