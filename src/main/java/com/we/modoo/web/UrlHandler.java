/*
 * Decides how to open a URL by trying a set of UrlAction kinds and reports the outcome to a
 * UrlHandlingListener. Builder starts with only UrlAction.DEFAULT and no-op listeners, and both
 * Builder and handler copy the scheme set, so later changes to the caller's set have no effect.
 * handleUrl stops at the first action whose matches() accepts the URI and whose handle() completes
 * without throwing. An action that throws is logged, and the next matching one is tried.
 * PageLoadListener is a separate pair of page-load callbacks, exposed through getLoadListener.
 */
package com.we.modoo.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

import java.util.EnumSet;

public class UrlHandler {
    /**
     * An EnumSet iterates in UrlAction's declaration order, not the order listed here, so that
     * order sets priority in handleUrl.
     */
    public static final EnumSet<UrlAction> DEFAULT_SCHEMES = EnumSet.of(
            UrlAction.APP_MARKET,
            UrlAction.DEEP_LINK_WITH_FALLBACK,
            UrlAction.EXTERNAL_BROWSER,
            UrlAction.DEEP_LINK,
            UrlAction.IN_APP_BROWSER
    );

    @NonNull
    public EnumSet<UrlAction> schemes;
    @NonNull
    public UrlHandlingListener urlListener;

    /**
     * Set after the first success, so urlHandlingSucceeded fires at most once per handler, even
     * across repeated handleUrl calls.
     */
    public boolean handled;

    public PageLoadListener loadListener;

    public UrlHandler(@NonNull EnumSet<UrlAction> schemes,
                      @NonNull UrlHandlingListener urlListener,
                      PageLoadListener loadListener) {
        // copyOf of an EnumSet accepts an empty set; with no schemes, handleUrl always reports
        // failure.
        this.schemes = EnumSet.copyOf(schemes);
        this.urlListener = urlListener;
        this.handled = false;
        this.loadListener = loadListener;
    }

    public static UrlHandlingListener defaultUrlListener() {
        return EMPTY_URL_LISTENER;
    }

    public static final UrlHandlingListener EMPTY_URL_LISTENER = new UrlHandlingListener() {
        @Override
        public void urlHandlingSucceeded(@NonNull String url, @NonNull UrlAction urlAction) {
        }

        @Override
        public void urlHandlingFailed(@NonNull String url, @NonNull UrlAction urlAction) {
        }
    };

    public interface UrlHandlingListener {
        void urlHandlingSucceeded(@NonNull String uri, @NonNull UrlAction urlAction);

        void urlHandlingFailed(@NonNull String uri, @NonNull UrlAction urlAction);
    }

    public static class Builder {
        @NonNull
        public EnumSet<UrlAction> schemes;
        @NonNull
        public UrlHandlingListener urlListener;

        /**
         * Builder has no setter for this, so every built handler gets EMPTY_LOAD_LISTENER.
         */
        @NonNull
        public PageLoadListener loadListener;

        public Builder() {
            this.schemes = EnumSet.of(UrlAction.DEFAULT);
            this.urlListener = UrlHandler.defaultUrlListener();
            this.loadListener = UrlHandler.defaultLoadListener();
        }

        public Builder setUrlListener(@NonNull UrlHandlingListener urlListener) {
            this.urlListener = urlListener;
            return this;
        }

        public Builder setSchemes(@NonNull EnumSet<UrlAction> schemes) {
            this.schemes = EnumSet.copyOf(schemes);
            return this;
        }

        public UrlHandler build() {
            return new UrlHandler(schemes, urlListener, loadListener);
        }
    }

    public final void reportFailure(@Nullable String url,
                               @Nullable UrlAction urlAction,
                               @NonNull String message,
                               @Nullable Throwable throwable) {
        // The listener parameter is @NonNull, so a missing action is reported as DEFAULT.
        if (urlAction == null) {
            urlAction = UrlAction.DEFAULT;
        }

        // Only the throwable's message is logged; message is not passed on.
        if (throwable != null) {
            LogUtil.d(StringDecoder.decode(""), throwable.getMessage());
        }

        urlListener.urlHandlingFailed(url, urlAction);
    }

    public boolean handleUrl(@NonNull Context context, @NonNull String url) {
        // TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(url)) {
            reportFailure(url, null, StringDecoder.decode(""), null);
            return false;
        }

        // This stays DEFAULT when nothing matches; otherwise it ends as the last matching action,
        // which is the one reported on failure.
        UrlAction matchingAction = UrlAction.DEFAULT;
        Uri uri = Uri.parse(url);

        for (UrlAction urlAction : schemes) {
            if (!urlAction.matches(uri)) {
                continue;
            }

            matchingAction = urlAction;

            try {
                urlAction.handle(this, context, uri);

                if (!handled) {
                    urlListener.urlHandlingSucceeded(uri.toString(), urlAction);
                    handled = true;
                }

                // Returns true even when the success callback is skipped because an earlier call
                // already set handled.
                return true;
            } catch (Exception | Error exception) {
                LogUtil.d(StringDecoder.decode(""), exception.getMessage());
            }
        }

        // For example, if DEEP_LINK and IN_APP_BROWSER both match and both throw, failure is
        // reported with whichever comes later in declaration order; if the second succeeds,
        // success is reported with it instead.
        reportFailure(url, matchingAction, StringDecoder.decode("") + url, null);
        return false;
    }

    public PageLoadListener getLoadListener() {
        return loadListener;
    }

    public static PageLoadListener defaultLoadListener() {
        return EMPTY_LOAD_LISTENER;
    }

    public static final PageLoadListener EMPTY_LOAD_LISTENER =
            new PageLoadListener() {
                @Override
                public void onFailLoad(int errorCode, String errorMessage) {

                }

                @Override
                public void onFinishLoad() {

                }
            };

    public interface PageLoadListener {
        void onFailLoad(int errorCode, String errorMessage);

        void onFinishLoad();
    }
}
