/*
 * Gathers screen facts for ad layout: pixel sizes and dp conversions, orientation, screen-on and
 * lock state, tablet detection, status bar height and cutout detection. Size and status bar
 * lookups return 0 when a service or resource is unavailable. Cutout detection runs several
 * reflective or feature-flag probes in a fixed order. All methods are static, and the class holds
 * no state beyond two constant flags.
 */
package com.welsalin.ads.core.api.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.we.modoo.util.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenUtil {

    public static final int VIVO_FILLET = 8;
    /**
     * Passed as the int argument of the reflective call in hasNotchAtVivo.
     */
    public static final int VIVO_NOTCH = 32;

    public static int getScreenWidth(Context context) {
        // Starts at 0, so any failure, such as a null service cast and dereferenced or a missing
        // display, returns 0 instead of throwing.
        int width = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            // Fills a fresh DisplayMetrics from the default display; widthPixels is in physical
            // pixels, not dp.
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
            windowManager.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    public static int getScreenWidthDp(Context context) {
        // Feeds the pixel width to px2dp, so the result is truncated and a failed lookup still
        // gives 0.
        return px2dp(context, getScreenWidth(context));
    }

    public static int getScreenHeight(Context context) {
        // Same pattern as getScreenWidth but reads heightPixels; returns 0 on failure.
        int height = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
            windowManager.getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public static int getScreenHeightDp(Context context) {
        return px2dp(context, getScreenHeight(context));
    }

    public static int px2dp(Context context, int pxValue) {
        // Widens to float so both overloads share a single truncating division.
        return px2dp(context, Float.valueOf(pxValue));
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The int cast truncates toward zero; with density 2.75, 1080 px gives 392.7, which is
        // returned as 392.
        return (int) (pxValue / scale);
    }

    public static int dp2px(Context context, int dipValue) {
        // Float.valueOf unboxes to float, which selects the float overload.
        return dp2px(context, Float.valueOf(dipValue));
    }

    public static int dp2px(Context context, float dipValue) {
        // applyDimension multiplies by density, and the cast truncates; 10 dp at density 2.75
        // gives 27.5, which is returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue,
                context.getResources().getDisplayMetrics());
    }

    @Deprecated
    public static int dip2px(Context context, float dipValue) {
        // Does the same multiply-and-truncate as dp2px, without going through TypedValue.
        return (int) (dipValue * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 获取屏幕方向
     */
    public static int getScreenOrientation(@NonNull Activity activity) {
        // The current display rotation and the configuration orientation both come from this
        // Activity and are mapped together by resolveScreenOrientation.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = activity.getResources().getConfiguration().orientation;
        return resolveScreenOrientation(rotation, orientation);
    }

    /**
     * 解析横竖屏，默认反向竖屏
     */
    public static int resolveScreenOrientation(int rotation, int orientation) {
        int requestedOrientation;
        // Rotations 180 and 270 select the reverse variant. Landscape with ROTATION_270 gives
        // SCREEN_ORIENTATION_REVERSE_LANDSCAPE, while landscape with ROTATION_90 gives plain
        // SCREEN_ORIENTATION_LANDSCAPE.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else {
            // Any other orientation value, such as undefined or square, is logged and mapped to
            // reverse portrait.
            LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
        return requestedOrientation;
    }

    /**
     * 当前手机是否是横屏显示
     */
    public static boolean isScreenLandscape(Context context) {
        return Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
    }

    /**
     * 当前手机是否是竖屏显示
     */
    public static boolean isScreenPortrait(Context context) {
        // For an undefined or square orientation, neither this method nor isScreenLandscape
        // returns true.
        return Configuration.ORIENTATION_PORTRAIT == context.getResources().getConfiguration().orientation;
    }

    public static boolean isTablet(Context context) {
        // Masks screenLayout down to its size bucket; large and xlarge both pass because their
        // constants are at or above SCREENLAYOUT_SIZE_LARGE.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getInt(String key, Context context) {
        // Stays 0 and is returned unchanged when isMiui is false or any caught reflection
        // exception occurs.
        int val = 0;
        if (isMiui()) {
            try {
                Class<?> c = context.getClassLoader().loadClass(StringDecoder.decode(""));
                Method get;
                Object[] args;

                // Resolves a public method taking (String, int) on the loaded class and invokes it
                // with the Class object as receiver and 0 as the int argument.
                get = c.getMethod(StringDecoder.decode(""), String.class, int.class);
                args = new Object[]{new String(key), Integer.valueOf(0)};
                val = (Integer) get.invoke(c, args);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public static boolean isMiui() {
        try {
            // Class.forName never returns null, so success means true, and any load failure falls
            // through the catch to false.
            Class<?> c = Class.forName(StringDecoder.decode(""));
            return c != null;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Ensure the device is not locked
     */
    public static boolean isScreenOn(Context context) {
        // Returns false if the screen is off or the keyguard restricts input, and true otherwise.
        // A null service skips its check, and any Exception or Error yields false.
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode(""));
            if (powerManager != null) {
                if (!powerManager.isScreenOn())
                    return false;
            }
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(StringDecoder.decode(""));
            if (keyguardManager != null) {
                if (keyguardManager.inKeyguardRestrictedInputMode())
                    return false;
            }
            return true;
        } catch (Exception e) {

        } catch (Error e) {

        }
        return false;
    }

    /**
     * 判断是否全面屏
     */
    public static boolean hasNotchScreen(Context context) {
        // Short-circuits left to right, so each later probe runs only while the earlier ones
        // report no cutout. The first test needs getInt to return exactly 1.
        return getInt(StringDecoder.decode(""), context) == 1
                || hasNotchAtHuawei(context)
                || hasNotchAtOPPO(context)
                || hasNotchAtVivo(context)
                || isAndroidPHasNotch(context);
    }

    /**
     * 判断是否有刘海
     */
    public static boolean isAndroidPHasNotch(Context context) {
        boolean ret = false;
        // Below API level 28 the method answers false without probing.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Class<?> cutoutClass = Class.forName(StringDecoder.decode(""));
                Method method = cutoutClass.getMethod(StringDecoder.decode(""));
                // Any non-null return from the invoked method counts as a cutout, whatever it
                // contains.
                Object invoke = method.invoke(cutoutClass);
                if (invoke != null) {
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 判断是否是华为全面屏
     */
    public static boolean hasNotchAtHuawei(Context context) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass(StringDecoder.decode(""));
            Method get = clazz.getMethod(StringDecoder.decode(""));
            // A reflection error or a null result that fails to unbox is caught as a Throwable and
            // reported as false.
            return (boolean) get.invoke(clazz);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 判断是否是OPPO全面屏
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // Depends only on a declared system feature, so it needs no reflection or catch.
        return context.getPackageManager().hasSystemFeature(StringDecoder.decode(""));
    }

    /**
     * 判断是否是vivo全面屏
     */
    public static boolean hasNotchAtVivo(Context context) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass(StringDecoder.decode(""));
            Method get = clazz.getMethod(StringDecoder.decode(""), int.class);
            // Invokes a one-int method with VIVO_NOTCH and takes its boolean result as the answer;
            // any failure gives false.
            return (boolean) get.invoke(clazz, VIVO_NOTCH);
        } catch (Throwable e) {
            return false;
        }
    }

    public static float getStatusBarHeight(Context baseCtx) {
        // Resolves a dimension resource by name through the application context. getIdentifier
        // returns 0 when no such resource exists, which makes this method return 0.
        int resourceId = baseCtx.getApplicationContext().getResources()
                .getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        if (resourceId > 0) {
            // getDimensionPixelSize returns whole pixels, so the float result never has a
            // fraction.
            return baseCtx.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
