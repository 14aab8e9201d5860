/*
 * Callback through which the swipe state of a layout holder is reported, passing both the earlier
 * and the new state; only library and subclass code may call it.
 */
package com.we.modoo.ad.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.we.modoo.constant.SwipeState;
import com.we.modoo.swipe.LayoutHolder;

public interface AdEventDispatcher {
    @RestrictTo(
            {RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP,
                    RestrictTo.Scope.SUBCLASSES})
    void onAdEvent(@NonNull LayoutHolder holder,
                   @NonNull SwipeState previousEvent,
                   @NonNull SwipeState currentEvent);
}
