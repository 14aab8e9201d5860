package com.we.modoo.account;

import android.content.Context;

import com.we.modoo.user.UserManager;

/**
 * The player store of {@link UserManager}, seen as an account.
 */
public class UserAccountManager {
    public static final UserAccountManager instance = new UserAccountManager();

    public UserAccount getUserAccount(Context context) {
        return UserManager.instance.getUser(context);
    }
}
