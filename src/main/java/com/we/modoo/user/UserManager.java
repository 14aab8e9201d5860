/*
 * Loads the player from the "anti_addiction_user" preferences on first use and keeps that user
 * cached, while saveUser replaces the cache and writes each field back. getUser, saveUser and
 * clear are synchronized on the one shared instance, so concurrent callers see a single cached
 * user.
 */
package com.we.modoo.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.we.modoo.realname.RealNameResponse;

/**
 * The one store of the player: kept in preferences, cached in memory. The SDK also sees it as the
 * account ({@link com.we.modoo.account.AccountManager}, {@link com.we.modoo.account.UserAccountManager}).
 */
public class UserManager {
    public static final UserManager instance = new UserManager();

    private UserImpl user;

    public synchronized UserImpl getUser(Context context) {
        // Keys that are missing fall back to empty strings, CODE_NONE and age 0, so a first run
        // builds a user with no stored result.
        if (user == null) {
            SharedPreferences prefs = prefs(context);
            UserImpl stored = new UserImpl();
            stored.name = prefs.getString("name", "");
            stored.idNumber = prefs.getString("id_number", "");
            stored.realNameResult = new RealNameResponse(prefs.getInt("code", RealNameResponse.CODE_NONE),
                    prefs.getString("msg", ""), prefs.getString("player_id", ""), prefs.getInt("age", 0));
            user = stored;
        }
        return user;
    }

    public synchronized void saveUser(Context context, UserImpl user) {
        // The cache is swapped before the write, and apply() commits to memory at once and to disk
        // later, so getUser returns the new user immediately. The user's result must not be null,
        // because its getters are called here.
        this.user = user;
        RealNameResponse result = user.realNameResult;
        prefs(context).edit()
                .putString("name", user.name)
                .putString("id_number", user.idNumber)
                .putInt("code", result.getCode())
                .putString("msg", result.getMsg())
                .putString("player_id", result.getPlayerId())
                .putInt("age", result.getAge())
                .apply();
    }

    /**
     * Forgets the cached user; the next getUser reads the preferences again.
     */
    public synchronized void clear() {
        user = null;
    }

    public static SharedPreferences prefs(Context context) {
        // The application context is used so that callers with any Context reach the same private
        // file.
        return context.getApplicationContext().getSharedPreferences("anti_addiction_user", Context.MODE_PRIVATE);
    }
}
