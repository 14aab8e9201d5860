/*
 * Hands out the shared COROUTINE_SUSPENDED constant as the suspension marker.
 */
package com.we.modoo.coroutine;

public class SuspendIntrinsics extends CoroutineBase {
    public static final Object getSuspendedMarker() {
        return SuspendState.COROUTINE_SUSPENDED;
    }
}
