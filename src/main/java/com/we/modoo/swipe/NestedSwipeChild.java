/*
 * Adds a library-restricted switch for nested swipe handling to SwipeBase.
 */
package com.we.modoo.swipe;

import androidx.annotation.RestrictTo;

public interface NestedSwipeChild extends SwipeBase {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setNestedEnabled(boolean enabled);
}
