/*
 * Opened through show, which passes the limit's text, and whether the limit is reached, as extras;
 * onCreate reads them, sets the text and labels the one button to match. When the limit is
 * reached, the button closes every activity of the task's affinity and back is ignored; otherwise
 * both the button and back just close the page.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.timelimit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvitro.unified.antiaddiction.R$id;
import com.fenvitro.unified.antiaddiction.R$layout;
import com.fenvitro.unified.antiaddiction.R$string;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;

/**
 * Tells the player of a play-time limit. A warning is dismissed; a reached limit leaves only the
 * way out of the game.
 */
public class TimeLimitActivity extends Activity {
    public static volatile boolean isShowing;

    public boolean reached;

    public static void show(Context context, TimeLimit timeLimit) {
        Intent intent = new Intent(context, TimeLimitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tip", timeLimit.getLimitTip().getDesc());
        // Only a timeToLimit of exactly 0 counts as reached here.
        intent.putExtra("reached", timeLimit.getTimeToLimit() == 0);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.activity_time_limit);
        // An outside touch can't dismiss the page, so the button or back decides.
        setFinishOnTouchOutside(false);
        isShowing = true;
        // A missing extra defaults to reached, which gives the exit button and the locked back
        // key.
        reached = getIntent().getBooleanExtra("reached", true);
        ((TextView) findViewById(R$id.time_limit_tip)).setText(getIntent().getStringExtra("tip"));
        Button confirm = (Button) findViewById(R$id.time_limit_confirm);
        // time_limit_exit labels the button for a reached limit, anti_addiction_confirm for a
        // warning.
        confirm.setText(reached ? R$string.time_limit_exit : R$string.anti_addiction_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reached) {
                    // Closes the game's activities too: the player can't go on playing.
                    finishAffinity();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!reached) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }
}
