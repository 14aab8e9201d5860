package com.we.modoo.roxmodule;

import com.richox.base.RichOX;

/**
 * The app's client of the rewards SDK's modules: it runs on that SDK, so its version is the SDK's.
 */
public final class ModuleClient {

    public static String getVersion() {
        return RichOX.getVersionName();
    }
}
