/*
 * Collects a name and ID number, rejects them locally when checkNameAndIdNumber returns an error
 * text, and otherwise sends them with submitRealName while the button is disabled. A successful
 * answer, or a back press while RealNameManager.instance.mandatory is false, ends in finishWith,
 * which hands the response to RealNameManager.instance.pageListener once and closes the page. A
 * failed answer shows its message and re-enables the button so the player can try again. isShowing
 * follows the activity from onCreate to onDestroy.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitro.unified.antiaddiction.R$id;
import com.fenvitro.unified.antiaddiction.R$layout;
import com.fenvitro.unified.antiaddiction.R$string;
import com.we.modoo.realname.RealNameListener;
import com.we.modoo.realname.RealNameManager;
import com.we.modoo.realname.RealNameResponse;

/**
 * The real-name form: name and ID number, checked here and verified by the anti-addiction service.
 * It stays open until the player is verified or leaves it, and then tells the listener that
 * {@link RealNameManager#showRealNamePage} was given.
 */
public class RealNameActivity extends Activity {
    /**
     * Volatile so other threads reading it see the latest value; it is cleared only in onDestroy.
     */
    public static volatile boolean isShowing;

    public EditText nameView;
    public EditText idNumberView;
    public TextView errorView;
    public Button submitView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, RealNameActivity.class);
        // NEW_TASK lets a non-activity context start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.activity_real_name);
        // A touch outside the window does not close it, so only a verified answer or an allowed
        // back press ends the page.
        setFinishOnTouchOutside(false);
        isShowing = true;
        nameView = (EditText) findViewById(R$id.real_name_name);
        idNumberView = (EditText) findViewById(R$id.real_name_id_number);
        errorView = (TextView) findViewById(R$id.real_name_error);
        submitView = (Button) findViewById(R$id.real_name_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    public final void submit() {
        String name = nameView.getText().toString().trim();
        String idNumber = idNumberView.getText().toString().trim();
        String error = RealNameManager.checkNameAndIdNumber(this, name, idNumber);
        // Any non-empty text from the check is shown, and nothing is sent.
        if (!TextUtils.isEmpty(error)) {
            errorView.setText(error);
            return;
        }
        errorView.setText("");
        submitView.setEnabled(false);
        RealNameManager.instance.submitRealName(this, name, idNumber, new RealNameListener() {
            @Override
            public void onFinish(RealNameResponse response) {
                if (response.isSuccess()) {
                    finishWith(response);
                } else {
                    errorView.setText(response.getMsg());
                    submitView.setEnabled(true);
                }
            }
        });
    }

    public final void finishWith(RealNameResponse response) {
        RealNameListener listener = RealNameManager.instance.pageListener;
        // The listener is cleared before it is called, so a second finishWith finds null and the
        // listener hears only one result.
        RealNameManager.instance.pageListener = null;
        if (listener != null) {
            listener.onFinish(response);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // While mandatory is set, back does nothing and the page stays open.
        if (!RealNameManager.instance.mandatory) {
            finishWith(new RealNameResponse(RealNameResponse.CODE_FAIL, getString(R$string.real_name_cancelled)));
        }
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }
}
