package com.we.modoo.runtime;

/**
 * Marks a constructor that fills in default arguments; always passed as null.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
