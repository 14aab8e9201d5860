/*
 * Holds settings for draw-style feed ads (a pause icon, its size and whether video play can be
 * interrupted) on top of the inherited app-download settings. Callers take a builder from
 * Builder(), chain setters and call build(). The config keeps a reference to that builder, and
 * every getter reads the builder's fields, so changes made to the builder after build() show
 * through. When a drawable conversion or resource decode throws, getPauseIcon falls back to the
 * default icon resource.
 */
package com.welsalin.ads.mediation.networkconfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.utils.BitmapUtil;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.R;

public class TikTokDrawFeedListConfig extends TikTokAppDownloadConfig {
    /**
     * Public and not final, so other code can swap the default icon. The builder's field
     * initializer reads it when a builder is created, and decodePauseIconResource reads it at
     * decode time.
     */
    public static int DEFAULT_PAUSE_ICON = R.drawable.ic_toutiao_pause_icon;

    private Builder builder;


    /**
     * Sets the inherited static tag used by the log calls before returning a builder. The tag is
     * one shared field, so the last factory called among these config classes decides it.
     */
    public static Builder Builder() {
        tag = "TikTokDrawFeedListConfig";
        return new Builder();
    }

    /**
     * Any Exception or Error, such as running out of memory, is printed and yields null.
     */
    private Bitmap decodePauseIconResource(Context context) {
        Bitmap pauseIconBitmap = null;
        try {
            pauseIconBitmap = BitmapFactory.decodeResource(context.getResources(), DEFAULT_PAUSE_ICON);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return pauseIconBitmap;
    }

    /**
     * 按照一定的优先级获取用户提供的pauseIcon
     * 1. bitmap（如果是bitmap就原样返回）
     * 2. drawable（如果是drawable转化为bitmap返回）
     * 3. resource（如果是resource转化为bitmap返回）
     * 4. null
     * */
    public Bitmap getPauseIcon(Context context) {
        if (builder.pauseIconBitmap != null) {
            return builder.pauseIconBitmap;
        }
        try {
            if (builder.pauseIconDrawable != null) {
                return BitmapUtil.drawableToBitmap(builder.pauseIconDrawable);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            // A failed drawable conversion skips the stored resource id and goes straight to the
            // default icon, which may itself be null.
            return decodePauseIconResource(context);
        }
        try {
            // A builder starts with the default icon id, so this returns null only after the id
            // was cleared by resetPauseIcon or set to 0.
            if (builder.pauseIconResId != 0) {
                return BitmapFactory.decodeResource(context.getResources(), builder.pauseIconResId);
            }
            return null;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return decodePauseIconResource(context);
        }
    }

    public int getPauseIconSize() {
        // Zero means the size was never set. The setter clamps values into [20, 200] (10 becomes
        // 20, 250 becomes 200), so 50 applies only when no size was given.
        int size = (builder.pauseIconSize > 0) ? builder.pauseIconSize : 50;
        return size;
    }

    public boolean isCanInterruptVideoPlay() {
        return builder.canInterruptVideoPlay;
    }

    private TikTokDrawFeedListConfig(@NonNull TikTokDrawFeedListConfig.Builder builder) {
        super(builder);

        this.builder = builder;
    }

    public static class Builder extends TikTokAppDownloadConfig.Builder {
        private int pauseIconResId = DEFAULT_PAUSE_ICON;
        private Bitmap pauseIconBitmap;
        private Drawable pauseIconDrawable;
        private int pauseIconSize;
        private boolean canInterruptVideoPlay;

        private Builder() {}

        /**
         * Clears all three sources so that the setter calling it leaves only its own source set.
         */
        private void resetPauseIcon() {
            pauseIconResId = 0;
            pauseIconBitmap = null;
            pauseIconDrawable = null;
        }

        public Builder setPauseIcon(int resId) {
            if (pauseIconBitmap != null || pauseIconDrawable != null) {
                LogUtil.e(tag, "Already Has setPauseIcon Bitmap Or Drawable, Id Will Override Them.");
                resetPauseIcon();
            }
            pauseIconResId = resId;
            return this;
        }

        public Builder setPauseIcon(@NonNull Bitmap bitmap) {
            // Only a positive id counts here, while setPauseIcon(int) checks the other two sources
            // by null. If an id remains, a stored bitmap still wins in getPauseIcon.
            if (pauseIconDrawable != null || pauseIconResId > 0) {
                LogUtil.e(tag, "Already Has setPauseIcon Drawable Or Id, Bitmap Will Override Them.");
                resetPauseIcon();
            }
            pauseIconBitmap = bitmap;
            return this;
        }

        public Builder setPauseIcon(@NonNull Drawable drawable) {
            if (pauseIconBitmap != null || pauseIconResId > 0) {
                LogUtil.e(tag, "Already Has setPauseIcon Bitmap Or Id, Drawable Will Override Them.");
                resetPauseIcon();
            }
            pauseIconDrawable = drawable;
            return this;
        }

        public Builder setPauseIconSize(int dp) {
            // The bounds themselves also log: 20 and 200 enter these branches and stay 20 and 200.
            if (dp <= 20) {
                LogUtil.e(tag, "Pause Icon Size Must in [20, 200].");
                dp = 20;
            } else if (dp >= 200) {
                LogUtil.e(tag, "Pause Icon Size Must in [20, 200].");
                dp = 200;
            }
            pauseIconSize = dp;
            return this;
        }

        @Override
        public TikTokDrawFeedListConfig build() {
            return new TikTokDrawFeedListConfig(this);
        }

        public Builder setCanInterruptVideoPlay (boolean bool) {
            canInterruptVideoPlay = bool;
            LogUtil.d(tag, "setCanInterruptVideoPlay: " + bool);
            return this;
        }

        @Override
        public Builder setAppDownloadListener(TikTokAppDownloadListener listener) {
            super.setAppDownloadListener(listener);
            return this;
        }
    }
}
