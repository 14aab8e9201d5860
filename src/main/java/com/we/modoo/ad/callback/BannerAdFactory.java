/*
 * Builds the banner swipe child for a layout holder; by its annotation the result must not be
 * null.
 */
package com.we.modoo.ad.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import com.we.modoo.swipe.LayoutHolder;
import com.we.modoo.swipe.NestedSwipeChild;

public interface BannerAdFactory {
    @NonNull
    NestedSwipeChild createBanner(@NonNull Context context, @NonNull LayoutHolder itemView);
}
