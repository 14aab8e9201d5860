/*
 * Callbacks that mirror each stage of an Activity's lifecycle, from creation to destruction, plus
 * back presses. Each callback receives the non-null Activity that the event concerns.
 */
package com.welsalin.ads.core.api.ad.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface LifecycleListener {

    void onCreate(@NonNull Activity activity);

    void onStart(@NonNull Activity activity);

    void onRestart(@NonNull Activity activity);

    void onResume(@NonNull Activity activity);

    void onPause(@NonNull Activity activity);

    void onStop(@NonNull Activity activity);

    void onDestroy(@NonNull Activity activity);

    void onBackPressed(@NonNull Activity activity);

}
