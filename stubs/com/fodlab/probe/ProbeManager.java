/*
 * Stand-in for the device probe SDK (an outside SDK, not rebuilt here): init takes the application it runs
 * in, and nothing is probed or sent.
 */
package com.fodlab.probe;

import android.content.Context;

public class ProbeManager {

    private static final ProbeManager instance = new ProbeManager();

    private Context context;

    public static ProbeManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getVersionName() {
        return "1.0.0";
    }
}
