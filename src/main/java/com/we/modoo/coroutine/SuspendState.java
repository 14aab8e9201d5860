/*
 * Three coroutine states; SuspendIntrinsics returns COROUTINE_SUSPENDED as its marker.
 */
package com.we.modoo.coroutine;

public enum SuspendState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
