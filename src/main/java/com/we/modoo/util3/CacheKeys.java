/*
 * Builds cache keys by appending the target width and height to a URI, each after its own
 * separator string. It also supplies a comparator that orders keys by their text before the last
 * occurrence of a decoded marker.
 */
package com.we.modoo.util3;

import com.we.modoo.display.Dimensions;
import com.we.modoo.util.StringDecoder;

import java.util.Comparator;

/**
 * Cache key utilities.
 */
public final class CacheKeys {

    public static final String widthSeparator = StringDecoder.decode("");
    public static final String heightSeparator = StringDecoder.decode("");

    public static String buildCacheKey(String uri, Dimensions targetSize) {
        StringBuilder sb = new StringBuilder(uri);
        sb.append(widthSeparator).append(targetSize.getWidth());
        sb.append(heightSeparator).append(targetSize.getHeight());
        return sb.toString();
    }

    public static Comparator<String> cacheKeyComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String k1, String k2) {
                // Every compared key must contain the marker; if it is absent, lastIndexOf gives
                // -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
                int i1 = k1.lastIndexOf(StringDecoder.decode(""));
                k1 = k1.substring(0, i1);

                int i2 = k2.lastIndexOf(StringDecoder.decode(""));
                k2 = k2.substring(0, i2);
                return k1.compareTo(k2);
            }
        };
    }

}
