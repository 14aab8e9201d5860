package com.we.modoo.fetch;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/** Opens the bytes behind an image URI. */
public interface StreamFetcher {

    InputStream loadData(String imageUri, Object extra) throws IOException;

    /** The kinds of URI a fetcher opens, by their prefix; a resource is drawable://<id>. */
    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), RESOURCE("drawable"), UNKNOWN("");

        private final String prefix;

        Scheme(String scheme) {
            prefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme scheme : values()) {
                    if (scheme != UNKNOWN && uri.toLowerCase(Locale.US).startsWith(scheme.prefix)) {
                        return scheme;
                    }
                }
            }
            return UNKNOWN;
        }

        public String stripScheme(String uri) {
            return uri.substring(prefix.length());
        }
    }
}
