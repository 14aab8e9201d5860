/*
 * Wraps one private SharedPreferences file in a lazily created singleton with typed get and put
 * helpers. The file is opened on first use from the context given to init, or else from
 * WelsaLinAds.getDefault().getContext(). Until a context exists it stays null, and each call tries
 * again. The scalar getters return the caller's default on a missing key or on any failure. Most
 * writers commit synchronously and swallow failures, but the string-set pair writes with apply and
 * lets errors propagate.
 */
package com.welsalin.ads.core.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.we.modoo.util.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public class SpUtil {

    public SharedPreferences preferences;
    public static SpUtil instance;
    public Context context;

    /**
     * Re-checks under the class lock, so two racing first calls cannot both construct an instance.
     */
    public static SpUtil getDefault() {
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) {
                    instance = new SpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the file with MODE_PRIVATE through the application context. If neither a stored
     * context nor the SDK's context is available, it returns null, and the try-wrapped helpers
     * then fall back to their default or do nothing.
     */
    public final SharedPreferences getPreferences() {
        if (preferences == null) {
            if(context==null){
                context = WelsaLinAds.getDefault().getContext();
            }
            if(context!=null){
                preferences = context.getApplicationContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    /**
     * Keeps the application context rather than the given one. Opening the file here spares later
     * calls the fallback lookup; if the file was already open, only the stored context changes.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        getPreferences();
    }

    public void clear() {
        try {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.clear();
            editor.commit();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void putInt(String key, int value) {
        try {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * The contains check returns def for a missing key, so getInt("k", 5) with k unset gives 5. A
     * value of another type under the key makes getInt throw ClassCastException, which is caught
     * and also yields def.
     */
    public int getInt(String key, int def) {
        try {
            if (!getPreferences().contains(key)) {
                return def;
            }
            return getPreferences().getInt(key, def);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return def;
        }
    }

    public void putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        try {
            if (!getPreferences().contains(key)) {
                return def;
            }
            return getPreferences().getString(key, def);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return def;
        }
    }

    public void putBoolean(String key, boolean b) {
        try {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putBoolean(key, b);
            editor.commit();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        try {
            if (!getPreferences().contains(key)) {
                return def;
            }
            return getPreferences().getBoolean(key, def);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return def;
        }
    }

    public void putLong(String key, long l) {
        try {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putLong(key, l);
            editor.commit();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        try {
            if (!getPreferences().contains(key)) {
                return def;
            }
            return getPreferences().getLong(key, def);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return def;
        }
    }

    public void remove(String key) {
        try {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes with apply, so a getStringSet right afterwards sees the new value in memory while the
     * disk write may still be pending.
     */
    public void putStringSet(String key, Set<String> set) {
        getPreferences().edit().putStringSet(key, set).apply();
    }

    /**
     * Returns a new empty HashSet when the key is absent. Unlike the other getters it has no try
     * block, so a null preferences or a value of another type throws to the caller.
     */
    public Set<String> getStringSet(String key) {
        return getPreferences().getStringSet(key, new HashSet<String>());
    }
}
