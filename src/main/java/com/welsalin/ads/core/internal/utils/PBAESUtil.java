/*
 * Declares an empty utility class with no fields or methods.
 */
package com.welsalin.ads.core.internal.utils;

public class PBAESUtil {

}
