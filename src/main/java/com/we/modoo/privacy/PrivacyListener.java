/*
 * Starts the agreement web page with an intent that names the agreement by ordinal; Builder only
 * carries the context to the constructor.
 */
package com.we.modoo.privacy;

import android.content.Context;
import android.content.Intent;

import com.draralia.privacy.policy.WebActivity;
import com.we.modoo.agreement.AgreementType;

/**
 * Opens the app's agreement pages on request (the game's "user agreement" and "privacy policy"
 * links).
 */
public class PrivacyListener {

    public final Context context;

    public PrivacyListener(Context context) {
        this.context = context;
    }

    public static String getVersion() {
        return "1.0.0";
    }

    public void openUserAgreement() {
        open(AgreementType.USER_AGREEMENT);
    }

    public void openPrivacyPolicy() {
        open(AgreementType.PRIVACY_POLICY);
    }

    public final void open(AgreementType agreementType) {
        Intent intent = new Intent(context, WebActivity.class);
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The page receives the enum ordinal, so reordering the AgreementType constants changes
        // which page opens.
        intent.putExtra("tag", agreementType.ordinal());
        context.startActivity(intent);
    }

    public static class Builder {

        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PrivacyListener build() {
            return new PrivacyListener(context);
        }
    }
}
