/*
 * Helpers for locating and managing Android views: finding the content container of an Activity or
 * of a view's hierarchy, generating view ids, detaching a view from its parent, and building a
 * view from a layout name or a class name. getTopmostView prefers the Activity's content view and
 * uses the root content of the given view only when no Activity view is found.
 */
package com.welsalin.ads.core.api.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.we.modoo.util.StringDecoder;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtil {

    public static final String TAG = StringDecoder.decode("");

    /**
     * Shared counter for generateId; it starts at 1 and never returns to 0.
     */
    public static final AtomicInteger nextViewId = new AtomicInteger(1);

    public static int generateId() {
        // Compare-and-set loop. If another thread moves the counter between get and compareAndSet,
        // the loop retries with the fresh value, so concurrent callers get distinct ids. After
        // 0x00FFFFFF (16777215) is returned, the counter resets to 1.
        for (; ; ) {
            final int result = nextViewId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (nextViewId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    @Nullable
    public static View getActivityContentView(@Nullable Context context) {
        // A null or non-Activity context yields null.
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity act = (Activity) context;
        Window window = act.getWindow();
        if (window == null) {
            return null;
        }
        View top = window.getDecorView().findViewById(android.R.id.content);
        return top;
    }

    @Nullable
    public static View getRootContentView(@Nullable View view) {
        if (view == null) {
            return null;
        }
        // A detached view is only logged, not rejected; getRootView then returns the view's own
        // topmost ancestor.
        if (!ViewCompat.isAttachedToWindow(view)) {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
        View rootView = view.getRootView();
        if (rootView == null) {
            return null;
        }
        // Prefers the android.R.id.content container under the root; if there is none, the root
        // itself is returned.
        View topContent = rootView.findViewById(android.R.id.content);
        if (topContent != null) {
            return topContent;
        }
        return rootView;
    }

    @Nullable
    public static View getTopmostView(@Nullable Context context, @Nullable View decor) {
        View top = ViewUtil.getActivityContentView(context);
        View rootContent = ViewUtil.getRootContentView(decor);
        if (top == null) {
            top = rootContent;
        }
        return top;
    }

    public static int generateViewIdCompat() {
        int id;
        // API 17 and later use the platform generator; older versions use the local counter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            id = View.generateViewId();
        } else {
            id = ViewUtil.generateId();
        }
        return id;
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent removes the view; with any other parent, or none, the view is
        // left untouched.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(view);
        }
    }

    public static View createViewFromXmlOrClass(Context context, String tag) {
        // A null context or an empty tag returns null before any lookup.
        if (context == null || TextUtils.isEmpty(tag)) {
            return null;
        }
        try {
            View view;
            // A tag with the decoded suffix is treated as a layout name. Every occurrence of that
            // string is removed, the remaining name is resolved in the app package, and the layout
            // is inflated with no parent.
            if (tag.endsWith(StringDecoder.decode(""))) {
                // layout XML
                String layoutName = tag.replace(StringDecoder.decode(""), "");
                int layoutId = context.getResources().getIdentifier(layoutName,
                        StringDecoder.decode(""), context.getPackageName());
                view = LayoutInflater.from(context).inflate(layoutId, null);
            } else {
                // Otherwise the tag must be a fully qualified class name with a public constructor
                // that takes only a Context.
                Class<?> cls = Class.forName(tag);
                Constructor<?> constructor = cls.getConstructor(Context.class);
                view = (View) constructor.newInstance(context);
            }
            return view;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }
}
