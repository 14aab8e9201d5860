/*
 * Static helpers that open intents and URIs from any context. launchIntent starts an intent when
 * some activity resolves it. Otherwise it routes through openUri a fallback URI read from an
 * intent extra, or a URI built from the intent's package. openUri wraps a URI in an intent with a
 * decoded action; when nothing resolves it, it reformats the URI's query into a template looked up
 * by scheme in SCHEME_FALLBACKS. launchIntent and openUri call each other, and the chain ends when
 * an intent resolves or a branch only logs.
 */
package com.we.modoo.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentLauncher {
    public static final String TAG = StringDecoder.decode("");

    /**
     * Maps a URI scheme to a String.format template that receives the URI's query as its only
     * argument; the map cannot be modified after the static block.
     */
    public static final Map<String, String> SCHEME_FALLBACKS;

    static {
        final HashMap<String, String> fallbacks = new HashMap<>();
        fallbacks.put(StringDecoder.decode(""), StringDecoder.decode(""));
        fallbacks.put(StringDecoder.decode(""), StringDecoder.decode(""));
        SCHEME_FALLBACKS = Collections.unmodifiableMap(fallbacks);

    }

    public static void launchIntent(@NonNull Context context, @NonNull Intent intent) {
        if (canResolve(context, intent)) {
            String errorMessage = StringDecoder.decode("") + intent;

            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; the
            // caller's intent is changed in place.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            startActivityOrLog(context, intent, errorMessage);
        } else {
            // Nothing handles the intent, so look for a fallback URI stored in a decoded string
            // extra.
            String fallbackUriString = intent.getStringExtra(StringDecoder.decode(""));

            if (TextUtils.isEmpty(fallbackUriString)) {

                // Schemes that have a fallback template are only logged here; any other scheme is
                // retried with a URI built from the intent's package.
                if (!SCHEME_FALLBACKS.containsKey(intent.getScheme())) {
                    openUri(context, getPackageUri(intent));
                } else {
                    LogUtil.d(TAG, StringDecoder.decode("") + intent.toString());
                }
            } else {
                Uri uri = Uri.parse(fallbackUriString);
                uri.getScheme();
                openUri(context, uri);
            }
        }
    }

    public static boolean canResolve(@NonNull Context context, @NonNull Intent intent) {
        try {
            // Flags 0 means no filtering, and any matching activity counts.
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            return !resolveInfos.isEmpty();
        } catch (NullPointerException e) {
            return false;
        }
    }

    public static void openUri(@NonNull Context context, @NonNull Uri uri) {
        Intent intent = new Intent(StringDecoder.decode(""), uri);

        if (canResolve(context, intent)) {
            launchIntent(context, intent);
        } else if (!SCHEME_FALLBACKS.containsKey(intent.getScheme()) || intent.getData() == null || TextUtils.isEmpty(intent.getData().getQuery())) {
            String error = StringDecoder.decode("") + uri + StringDecoder.decode("");
            LogUtil.d(TAG, error);
        } else {
            String uriString = String.format(SCHEME_FALLBACKS.get(intent.getScheme()), intent.getData().getQuery());
            Intent fallbackIntent = new Intent(StringDecoder.decode(""), Uri.parse(uriString));
            launchIntent(context, fallbackIntent);
        }
    }

    @NonNull
    public static Uri getPackageUri(@NonNull Intent intent) {
        // The package name is appended to a decoded prefix.
        return Uri.parse(StringDecoder.decode("") + intent.getPackage());
    }

    public static void startActivitySafely(@NonNull Context context, @NonNull Intent intent) {
        // 如果传递过来的context不是Activity对应的上下文，我们需要强制制定flag，开启一个全新的页面
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            // Exceptions and Errors are swallowed here, so nothing from the start call reaches
            // startActivityOrLog's catch.
            context.startActivity(intent);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * exceptionReason may be null. It is logged only if startActivitySafely lets an Exception
     * escape.
     */
    public static void startActivityOrLog(@NonNull Context context, @NonNull Intent intent, @Nullable String exceptionReason) {
        try {
            startActivitySafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, exceptionReason);
        }
    }

    /**
     * Unlike openUri, there is no resolve check or fallback; the URI is started directly, and the
     * reason is logged on failure.
     */
    public static void openUriOrLog(@NonNull Context context, @NonNull Uri uri, @Nullable String exceptionReason) {
        Intent intent = new Intent(StringDecoder.decode(""), uri);

        // 如果传递过来的context不是Activity对应的上下文，我们需要强制制定flag，开启一个全新的页面
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (Exception | Error e) {
            e.printStackTrace();
            LogUtil.d(TAG, exceptionReason);
        }
    }

}
