package com.we.modoo.util;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public final class MapFormatter {

    /** Header fields as "name: value, value; name: value"; the status line (null name) shows its value alone. */
    public static String format(Map<String, List<String>> fields) {
        if (fields == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            if (entry.getKey() != null) {
                sb.append(entry.getKey()).append(": ");
            }
            if (entry.getValue() != null) {
                sb.append(TextUtils.join(", ", entry.getValue()));
            }
        }
        return sb.toString();
    }
}
