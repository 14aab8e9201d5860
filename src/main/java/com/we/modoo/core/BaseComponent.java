package com.we.modoo.core;

/** Base of the SDK's components (base.ModooBaseComponent). */
public abstract class BaseComponent {
}
