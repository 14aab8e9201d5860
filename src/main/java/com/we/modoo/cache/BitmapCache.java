/*
 * Contract for a string-keyed bitmap store that can get, put, peek and list its keys.
 */
package com.we.modoo.cache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {

    Bitmap getBitmap(String key);

    boolean putBitmap(String key, Bitmap bitmap);

    Collection<String> getKeys();

    Bitmap peekBitmap(String key);
}
