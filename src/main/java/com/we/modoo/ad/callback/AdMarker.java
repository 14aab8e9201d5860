package com.we.modoo.ad.callback;

/**
 * Marker interface; implementing it requires no methods at all.
 */
public interface AdMarker {
}
