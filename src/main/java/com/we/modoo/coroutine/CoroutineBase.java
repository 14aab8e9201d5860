package com.we.modoo.coroutine;

/** Base of the suspend helpers. */
public class CoroutineBase {
}
