package com.we.modoo.internal;

/** Only tells one constructor overload from another; never created. */
public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}
