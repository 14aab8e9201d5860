/* Stand-in for the rewards SDK's HTTP headers (see RichOX). */
package com.richox.base.roxhttp;

import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

    public static Map<String, String> generateRichOXPostHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }
}
