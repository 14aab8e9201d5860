package com.we.modoo.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.net.URISyntaxException;

/**
 * The ways {@link UrlHandler} opens a URL: the first action of its set that matches the URL handles it,
 * through {@link IntentLauncher}. {@link #DEFAULT} matches nothing: it is the action reported when none did.
 */
public enum UrlAction {
    DEFAULT,

    /** The app store: market: URLs and the store's web pages. */
    APP_MARKET {
        @Override
        public boolean matches(@NonNull Uri uri) {
            return "market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost())
                    || "market.android.com".equals(uri.getHost());
        }
    },

    /** An intent: URL, whose extras may name a fallback URL for when no app takes it. */
    DEEP_LINK_WITH_FALLBACK {
        @Override
        public boolean matches(@NonNull Uri uri) {
            return "intent".equals(uri.getScheme());
        }

        @Override
        public void handle(@NonNull UrlHandler handler, @NonNull Context context, @NonNull Uri uri)
                throws URISyntaxException {
            Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            IntentLauncher.launchIntent(context, intent);
        }
    },

    /** A web page, opened in the browser. */
    EXTERNAL_BROWSER {
        @Override
        public boolean matches(@NonNull Uri uri) {
            return isWeb(uri);
        }

        @Override
        public void handle(@NonNull UrlHandler handler, @NonNull Context context, @NonNull Uri uri) {
            IntentLauncher.openUri(context, uri);
        }
    },

    /** Any other scheme: an app's own link. */
    DEEP_LINK {
        @Override
        public boolean matches(@NonNull Uri uri) {
            return uri.getScheme() != null && !isWeb(uri);
        }
    },

    /** A web page, opened as a page of its own. */
    IN_APP_BROWSER {
        @Override
        public boolean matches(@NonNull Uri uri) {
            return isWeb(uri);
        }

        @Override
        public void handle(@NonNull UrlHandler handler, @NonNull Context context, @NonNull Uri uri) {
            IntentLauncher.openUriOrLog(context, uri, null);
        }
    };

    public boolean matches(@NonNull Uri uri) {
        return false;
    }

    /** Opens the URL as a view intent (what the market and app links do). */
    public void handle(@NonNull UrlHandler handler, @NonNull Context context, @NonNull Uri uri)
            throws URISyntaxException {
        IntentLauncher.launchIntent(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    static boolean isWeb(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }
}
