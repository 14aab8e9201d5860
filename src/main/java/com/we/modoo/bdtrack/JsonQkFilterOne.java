/*
 * Matcher used by getFeedAd and getSplashAd that accepts only a JSONObject containing a "qk" key.
 */
package com.we.modoo.bdtrack;

import org.json.JSONObject;

import com.we.modoo.reflect.ReflectUtils;

public class JsonQkFilterOne implements ReflectUtils.Matcher{

    @Override
    public boolean test(Object value) {
        if (value instanceof JSONObject) {
            if (((JSONObject) value).has("qk")) {
                return true;
            }
        }
        return false;
    }

}
