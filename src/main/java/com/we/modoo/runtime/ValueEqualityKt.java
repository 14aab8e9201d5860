/*
 * A static holder for an equality test that accepts nulls.
 */
package com.we.modoo.runtime;

public final class ValueEqualityKt {
    private ValueEqualityKt() {
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal, and a null first argument never equals a non-null second.
        return first == null ? second == null : first.equals(second);
    }
}
