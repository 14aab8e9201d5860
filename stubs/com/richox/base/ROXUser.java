/*
 * Stand-in for the rewards SDK's user service (see RichOX). The user (a visitor, later bound to a WeChat
 * account) is kept in the app's preferences.
 */
package com.richox.base;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.richox.base.bean.user.ROXUserInfo;

import java.util.UUID;

public class ROXUser {

    private static final String KEY_USER = "user";

    /** Answers the kept user, or registers this device's visitor (named {@code name}, or a default name). */
    public static void registerVisitor(String name, CommonCallback<ROXUserInfo> callback) {
        if (RichOX.getContext() == null) {
            callback.onFailed(1002, "not initialised");
            return;
        }
        ROXUserInfo user = load();
        if (user == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            user = new ROXUserInfo(id, TextUtils.isEmpty(name) ? "visitor_" + id.substring(0, 6) : name,
                    RichOX.getSettings().getDeviceId(), System.currentTimeMillis());
        }
        answer(user, callback);
    }

    /** Binds the kept user to a WeChat account, given the sign-in's authorization code. */
    public static void startBindAccount(String platform, String appId, String code,
            CommonCallback<ROXUserInfo> callback) {
        ROXUserInfo user = RichOX.getContext() == null ? null : load();
        if (user == null) {
            callback.onFailed(1003, "no user to bind");
        } else if (!"wechat".equals(platform) || TextUtils.isEmpty(code)) {
            callback.onFailed(1004, "a wechat authorization code is needed");
        } else {
            if (user.getWechatInfo() == null) {
                user.bindWechat(UUID.randomUUID().toString().replace("-", ""));
            }
            answer(user, callback);
        }
    }

    public static void logout(CommonCallback<Boolean> callback) {
        if (RichOX.getContext() == null) {
            callback.onFailed(1002, "not initialised");
            return;
        }
        prefs().edit().remove(KEY_USER).apply();
        callback.onSuccess(true);
    }

    private static void answer(ROXUserInfo user, CommonCallback<ROXUserInfo> callback) {
        user.setServerTime(System.currentTimeMillis());
        prefs().edit().putString(KEY_USER, user.toJson()).apply();
        callback.onSuccess(user);
    }

    private static ROXUserInfo load() {
        return ROXUserInfo.fromJson(prefs().getString(KEY_USER, null));
    }

    private static SharedPreferences prefs() {
        return RichOX.getContext().getSharedPreferences(RichOX.PREFS, android.content.Context.MODE_PRIVATE);
    }
}
