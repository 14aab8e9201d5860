package com.we.modoo.anim;

import com.airbnb.lottie.LottieListener;

/**
 * Hears why a Lottie animation failed to load; {@code onResult} gets the {@code Throwable}.
 */
@SuppressWarnings("rawtypes")
public interface FailureListener extends LottieListener {
}
