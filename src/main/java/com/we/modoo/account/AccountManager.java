package com.we.modoo.account;

import android.content.Context;

import com.we.modoo.user.UserManager;

/**
 * Signs the player in and out of the SDK; the player's data lives in {@link UserManager}.
 */
public class AccountManager {
    public static final AccountManager instance = new AccountManager();

    /**
     * Loads the stored player, so that the first checks find them at hand.
     */
    public void init(Context context) {
        UserManager.instance.getUser(context);
    }

    /**
     * Deletes the stored player: the next one starts as a tourist.
     */
    public void logout(Context context) {
        UserManager.prefs(context).edit().clear().apply();
    }
}
