/*
 * Stand-in for the GDT ad network SDK (an outside ad service, not rebuilt). It initialises with the app id and
 * has no ad to give: every load answers on the main thread through its listener with the network's no-fill error.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String id) {
    }
}
