/*
 * Asks for permissions one system prompt at a time, showing the caller's hint for each in a window
 * pinned to the top of the screen. start() launches the activity in a new task, passing a map of
 * permission name to hint as the "permissions" extra. onCreate copies that map into
 * pendingPermissions and permissionDescMap, then calls requestNextPermission. Each result adds its
 * denials to deniedPermissions and requests the next permission, so pendingPermissions shrinks and
 * deniedPermissions grows across callbacks. When nothing is left,
 * PermissionCallbackManager.notifyResult gets true only if no denial was collected, and the
 * activity finishes.
 */
package com.draralia.privacy.policy.permissioncheck;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.draralia.privacy.policy.R;
import com.we.modoo.permission.PermissionCallbackManager;
import com.welsalin.ads.core.api.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 权限申请对话框
 * </pre>
 */

public class PermissionDialogActivityV2 extends Activity {

    /**
     * Log tag, the simple class name.
     */
    public static final String TAG = PermissionDialogActivityV2.class.getSimpleName();

    public HashMap<String, String> permissionDescMap = new HashMap<>();

    // Permissions we need to ask user
    public List<String> pendingPermissions = new ArrayList<>();
    /**
     * Gathers denials across every prompt of this activity. It is cleared in onCreate before the
     * first request and reported once at the end.
     */
    public List<String> deniedPermissions = new ArrayList<>();
    /**
     * Made visible each time a request is sent, together with the hint text.
     */
    public View rootView;
    public TextView hintText;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an activity. A HashMap is
     * required because onCreate casts the extra back to HashMap.
     */
    public static void start(Context context, HashMap<String, String> permissionDescMap) {
        Intent starter = new Intent(context, PermissionDialogActivityV2.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("permissions", permissionDescMap);
        context.startActivity(starter);
    }

    // mapping permission item to human readable sentence
    public final String getPermissionDescription(String permission) {

        String permissionDesc = "";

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
     * Looks up views in the permission_dialog_v2 layout, so it must run after setContentView.
     */
    public final void initViews() {
        hintText = findViewById(R.id.tvPermissionHint);
        rootView = findViewById(R.id.ll_root);
    }

    public final void setupWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is the screen width less 32 dp in pixels, with the height wrapping its
        // content.
        lp.width = ScreenUtil.getScreenWidth(this)-ScreenUtil.dp2px(this,32);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Anchors the window to the top edge of the screen.
        lp.gravity = Gravity.TOP;
        getWindow().setAttributes(lp);

        // Tapping outside the window does not dismiss it
        setFinishOnTouchOutside(false);
    }

    // Requests the next pending permission; storage permissions are requested together
    public final boolean requestNextPermission() {
        // Returns true when a system request was sent and false when nothing was pending. Both
        // callers treat false as finished and report the result.
        if(pendingPermissions.size()>0){
            // Takes from the front, so permissions are asked in the order onCreate added them,
            // which is HashMap iteration order.
            String permission = pendingPermissions.remove(0);
            // The hint is looked up through the permission name used when the map was filled in
            // onCreate.
            String hint  = permissionDescMap.get(permission);
            List<String> permissions = new ArrayList<>();
            permissions.add(permission);
            // Example: pending [WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE]. WRITE is
            // removed first and the loop pulls READ, so one request covers [WRITE, READ]. CAMERA
            // is left pending, and the shared storage text becomes the hint.
            if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
            ){
                Iterator<String> it = pendingPermissions.iterator();
                while (it.hasNext()){
                    String item = it.next();
                    if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(item)
                            || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(item)
                            ){
                        permissions.add(item);
                        it.remove();
                        // The fixed storage hint replaces the caller's text only when a second
                        // storage permission is found; a lone storage permission keeps its own
                        // hint.
                        hint = "用于保存和读取应用运行过程中产生的数据";
                    }
                }
            }
            // The list always holds at least the removed permission, so this branch is taken
            // whenever the outer one is.
            if(permissions.size()>0){
                String[] permissionArray = new String[permissions.size()];
                permissions.toArray(permissionArray);
                ActivityCompat.requestPermissions(this,
                        permissionArray, 10000);
                // The hint panel becomes visible only after a request is sent.
                rootView.setVisibility(View.VISIBLE);
                hintText.setText(hint);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog_v2);

        // Setup window
        setupWindow();

        initViews();

        // Load permission list
        HashMap<String, String> requestedPermissions = (HashMap<String, String>) getIntent().getSerializableExtra("permissions");

        // Prepare data source
        for(Map.Entry<String, String> entry: requestedPermissions.entrySet()){
            // Empty or null names are skipped and never requested.
            if(!TextUtils.isEmpty(entry.getKey())){
                pendingPermissions.add(entry.getKey());
                // Keyed by permission name, the same key requestNextPermission uses to look up the
                // hint.
                permissionDescMap.put(entry.getKey(),entry.getValue());
                Log.d(TAG, "NeedRequestPermissions: "+entry.getKey());
            }
        }
        // Starts each run with no denials, because the list only ever grows afterwards.
        deniedPermissions.clear();

        // Trigger permission system dialog
        if (!requestNextPermission()) {
            // With nothing to ask, success is reported straight away with the empty denial list,
            // and the window closes.
            PermissionCallbackManager.notifyResult(true, deniedPermissions);
            finish();
        }

    }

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

        // When the result is empty or carries another request code, as after an interruption,
        // failure is reported with the denials so far and the activity finishes.
        if(requestCode==10000
                && permissions.length>0
                && grantResults.length>0){
            // Loop to check result
            for(int i=0;i<grantResults.length;i++){
                // Collect permissions whose grant result is not PERMISSION_GRANTED
                if(grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                    // Denials are appended, so denials from earlier prompts are kept for the final
                    // report.
                    Log.d(TAG, "onRequestPermissionsResult: deniedPermissions :"+
                            permissions[i]);
                    deniedPermissions.add(permissions[i]);
                }
            }
            // The next prompt is sent from inside this callback. The report is made only once no
            // pending permission remains.
            if (!requestNextPermission()) {
                PermissionCallbackManager.notifyResult(deniedPermissions.size() == 0 ,deniedPermissions);
                // Dismiss dialog
                finish();
            }

        }else{
            Log.d(TAG, "onRequestPermissionsResult: " +
                    "Error, requestCode error or Array length = 0");
            // Reports failure with the denials gathered so far; any permissions still pending are
            // never asked.
            PermissionCallbackManager.notifyResult(false, deniedPermissions);
            finish();
        }

    }

}
