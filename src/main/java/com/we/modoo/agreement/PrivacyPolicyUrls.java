package com.we.modoo.agreement;

import android.content.Context;

public class PrivacyPolicyUrls {

    /**
     * The path is built from the app's package name. COMMIT_ID is a literal path segment and is
     * not substituted. The host is a setting: the system property "policy.host" replaces it (runs
     * and tests point it at this machine).
     */
    public static String getPrivacyPolicyUrl(Context context) {
        String host = System.getProperty("policy.host", "https://cache.policy-host.example");
        return String.format("%1$s/privacy-policy/%2$s/COMMIT_ID", host, context.getPackageName());
    }
}
