/*
 * Callback receiving separate opening and closing flags on each change.
 */
package com.we.modoo.ad.callback;

public interface AdStateListener {
    void onStateChanged(boolean isOpening, boolean isClosing);
}
