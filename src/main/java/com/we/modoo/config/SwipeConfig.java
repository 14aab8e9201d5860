package com.we.modoo.config;

/**
 * What {@code SwipeBuilder.setConfig} is handed; nothing in the tree builds or reads one.
 */
public final class SwipeConfig {
}
