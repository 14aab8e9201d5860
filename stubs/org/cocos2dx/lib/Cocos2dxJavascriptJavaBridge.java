/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (a host program that is not rebuilt here). No script
 * engine runs: the JavaScript that Java hands to the game is printed, one line a call.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String js) {
        System.out.println("evalString: " + js);
        return 1;
    }
}
