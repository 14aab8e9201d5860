/*
 * Full-screen consent dialog that inflates its own layout, shows the agreement text built by
 * AgreementDialog and forwards the two button taps to a PrivacyListener. The constructor calls
 * setup right after super; setup stores the context, inflates and binds the views, sizes the
 * window and installs the text. The checkbox only restyles the agree button through
 * onCheckedChanged. A tap on agree calls onAgree whatever the checkbox state.
 */
package com.we.modoo.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.draralia.privacy.policy.R;
import com.we.modoo.listener.PrivacyListener;

public class PrivacyDialog extends AgreementDialog implements CompoundButton.OnCheckedChangeListener {

    public TextView descriptionView;

    public TextView disagreeView;
    public TextView agreeView;
    public TextView titleView;
    public CheckBox privacyCheck;
    public Context context;
    public PrivacyListener listener;
    public PrivacyDialog(Context context, PrivacyListener privacyListener, boolean showServiceAgreement) {
        super(context, R.style.privacy_dialog, showServiceAgreement);
        // The handlers read this field at tap time rather than copying it.
        listener = privacyListener;
        setup(context);
    }

    public final void setup(Context context) {
        // Must be set before bindViews, which reads this.context for drawables and colors.
        this.context = context;
        View dialogView = View.inflate(context, R.layout.default_privacy_dialog_layout, null);
        setContentView(dialogView);
        bindViews(dialogView);
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only forwards the tap; it does not dismiss itself here.
                listener.onDisagree();
            }
        });
        agreeView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onClick(View view) {
                listener.onAgree();
            }
        });
        setupDescription();
    }

    public final void bindViews(View dialogView) {
        descriptionView = (TextView) dialogView.findViewById(R.id.description);
        disagreeView = (TextView) dialogView.findViewById(R.id.disagree_tv);
        agreeView = (TextView) dialogView.findViewById(R.id.agree_tv);
        titleView = (TextView) dialogView.findViewById(R.id.title);
        privacyCheck = (CheckBox) dialogView.findViewById(R.id.privacy_check);
        // Registering this dialog routes every checkbox toggle to onCheckedChanged.
        privacyCheck.setOnCheckedChangeListener(this);
        // Justification mode exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            descriptionView.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);  // 设置文本对齐方式
        }
        titleView.setText("用户协议和隐私政策");
        disagreeView.setText("不同意");
        agreeView.setText("同意并继续");
        // Starts with the same look onCheckedChanged gives a checked box.
        agreeView.setBackground(context.getResources().getDrawable(R.drawable.privacy_dialog_btn_bg_true));
        agreeView.setTextColor(context.getResources().getColor(R.color.white));
    }

    public final void setupDescription() {
        // Without LinkMovementMethod the ClickableSpans in the text would not receive taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        // dark_blue becomes the color of each agreement link span.
        descriptionView.setText(buildAgreementText(getContext().getResources().getColor(R.color.dark_blue)));
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Switches between the true and false drawable and text color; the checked state itself is
        // not stored here.
        if (isChecked) {
            agreeView.setBackground(context.getResources().getDrawable(R.drawable.privacy_dialog_btn_bg_true));
            agreeView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            agreeView.setBackground(context.getResources().getDrawable(R.drawable.privacy_dialog_btn_bg_false));
            agreeView.setTextColor(context.getResources().getColor(R.color.privacy_button_false));
        }
    }
}
