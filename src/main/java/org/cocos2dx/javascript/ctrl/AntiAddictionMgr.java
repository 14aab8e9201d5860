/*
 * Shows and hides the age-tips icon that the anti-addiction SDK draws inside the activity's
 * age-tip layout. The singleton reads that layout from AppActivity.instance, so the activity must
 * exist before either method runs. Showing makes the layout visible and hands it to the SDK with a
 * listener whose callbacks only log. Hiding sets the layout invisible without calling the SDK.
 */
package org.cocos2dx.javascript.ctrl;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;

import org.cocos2dx.javascript.AppActivity;

public class AntiAddictionMgr {
    private static final String TAG = "AntiAddictionMgr_TAG";

    private static AntiAddictionMgr instance;

    public static AntiAddictionMgr getInstance() {
        if (instance == null) {
            instance = new AntiAddictionMgr();
        }
        return instance;
    }

    public void closeAgeTipsIcon() {
        LinearLayout layout = AppActivity.instance.getAgeTipLayout();
        // INVISIBLE keeps the layout's space in the view hierarchy, unlike GONE, so neighbouring
        // views do not shift when the icon is hidden.
        layout.setVisibility(View.INVISIBLE);
    }

    public void showAgeTipsIcon() {
        LinearLayout layout = AppActivity.instance.getAgeTipLayout();
        layout.setVisibility(View.VISIBLE);

        // The container is made visible before this call. Whether the SDK managed to draw its icon
        // is reported only through onIconShowSuccess or onIconShowFail, and both just log here.
        AntiAddiction.getInstance().showAgeTipsIcon(layout, new AgeTipsListener() {
            @Override
            public void onIconShowSuccess() {
                Log.d(TAG, "onIconShowSuccess");
            }

            @Override
            public void onIconClick() {
                Log.d(TAG, "onIconClick");
            }

            @Override
            public void onAgeTipsOpen() {
                Log.d(TAG, "onAgeTipsOpen");
            }

            @Override
            public void onAgeTipsClose() {
                Log.d(TAG, "onAgeTipsClose");
            }

            @Override
            public void onIconShowFail(String errorMsg) {
                Log.d(TAG, "onIconShowFail, error is : " + errorMsg);
            }
        });
    }
}
