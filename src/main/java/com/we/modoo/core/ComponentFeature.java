package com.we.modoo.core;

/** Marks a class as one of the SDK's components. */
public interface ComponentFeature {
}
