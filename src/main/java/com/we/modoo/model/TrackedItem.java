package com.we.modoo.model;

import android.text.TextUtils;

import com.we.modoo.util.StringDecoder;

/**
 * Model holding a title, a URL and an extra value.
 * <p/>
 * An empty title is replaced with a decoded default.
 */
public class TrackedItem extends BaseModel {

    public String title;
    public String url;
    public String extra;

    /**
     * Creates a tracked item.
     *
     * @param title  the title, or empty to use the default title
     * @param url    the URL
     * @param extra  optional extra value
     */
    public TrackedItem(String title, String url, String extra) {
        this.title = title;
        this.url = url;
        this.extra = extra;

        // ── Fall back to the default title when none is given ──
        if (TextUtils.isEmpty(title)) {
            this.title = StringDecoder.decode("");
        }
    }
}
