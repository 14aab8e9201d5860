package com.we.modoo.config;

import android.content.Context;

/**
 * Holds the anti-addiction rules in force: the defaults of {@link AntiAddictionConfig}.
 */
public class ConfigManager {
    public static final ConfigManager instance = new ConfigManager();

    private AntiAddictionConfig config;

    public void init(Context context) {
        getConfig();
    }

    public synchronized AntiAddictionConfig getConfig() {
        if (config == null) {
            config = new AntiAddictionConfig();
        }
        return config;
    }

    /**
     * Drops any change made to the rules; the next getConfig gives the defaults again.
     */
    public synchronized void reset() {
        config = null;
    }
}
