package com.fenvitro.unified.sdk.api;

import android.content.Context;

import com.we.modoo.asset.AssetManager;

/** The unified SDK's entry for the app. */
public class FenviTro {

    /** Forgets what the app keeps about the user who logged out: the local snapshot of their assets and withdrawals. */
    public static void clearCache(Context context) {
        AssetManager manager = AssetManager.getInstance();
        manager.assetAmounts.clear();
        manager.totalWithdraw = 0;
        manager.assetValue = 0;
        context.getSharedPreferences(AssetManager.assetPrefsName, Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences(AssetManager.withdrawPrefsName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
