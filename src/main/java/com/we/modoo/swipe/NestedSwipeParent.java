/*
 * Extends SwipeBase without adding members, marking nested swipe parents.
 */
package com.we.modoo.swipe;

public interface NestedSwipeParent extends SwipeBase {
}
