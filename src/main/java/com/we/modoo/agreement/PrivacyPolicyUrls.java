package com.we.modoo.agreement;

import android.content.Context;

public class PrivacyPolicyUrls {

    /**
     * The path is built from the app's package name. COMMIT_ID is a literal path segment and is
     * not substituted.
     */
    public static String getPrivacyPolicyUrl(Context context) {
        return String.format("https://cache.policy-host.example/privacy-policy/%1$s/COMMIT_ID", context.getPackageName());
    }
}
