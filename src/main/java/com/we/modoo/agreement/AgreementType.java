package com.we.modoo.agreement;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The agreements the app shows. The ordinal is the "tag" that names one to WebActivity, so the
 * order is fixed.
 */
public enum AgreementType {
    USER_AGREEMENT,
    PRIVACY_POLICY,
    SERVICE_AGREEMENT;

    /** The page's name, both on the policy host (beside COMMIT_ID) and in the app's files. */
    public String getFileName() {
        return name().toLowerCase(Locale.US) + ".html";
    }

    /** Where CommitIdStore caches this agreement's page. */
    public String getFilePath(Context context) {
        return new File(context.getFilesDir(), getFileName()).getPath();
    }
}
