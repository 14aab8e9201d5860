/*
 * Native-ad-specific AdContentInfo subtype that adds no fields or behaviour.
 */
package com.welsalin.ads.core.api.tracker.contentinfo;

public class NativeData extends AdContentInfo {
}
