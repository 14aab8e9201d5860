/*
 * Stand-in for the Cocos2d-x engine's web view helper (a host program that is not rebuilt here). The engine
 * asks the game's script whether a URL may load; with no script running, every URL may.
 */
package org.cocos2dx.lib;

public class Cocos2dxWebViewHelper {

    public static boolean _shouldStartLoading(int viewTag, String url) {
        return true;
    }
}
