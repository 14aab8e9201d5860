package com.we.modoo.tracker;

import com.we.modoo.reflect.ReflectUtils;

import org.json.JSONObject;

/**
 * Accepts an object (a banner's handler) that holds an ad JSON, and leaves that JSON in out[0].
 */
public class BannerJsonMatcher implements ReflectUtils.Matcher {
    public final Object[] out;

    public BannerJsonMatcher(Object[] out) {
        this.out = out;
    }

    @Override
    public boolean test(Object value) {
        JSONObject json = AdTrackUtil.findBaseAdInfoJson(value);
        if (json == null) {
            return false;
        }
        out[0] = json;
        return true;
    }
}
