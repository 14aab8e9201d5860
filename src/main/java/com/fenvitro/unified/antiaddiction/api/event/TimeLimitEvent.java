package com.fenvitro.unified.antiaddiction.api.event;

/**
 * The time-limit event of {@link EventCallback}. Nothing in the SDK posts one.
 */
public class TimeLimitEvent {
}
