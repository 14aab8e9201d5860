package com.we.modoo.listener;

/**
 * The user's answer in the privacy dialog.
 */
public interface PrivacyListener {

    void onAgree();

    void onDisagree();
}
