/*
 * Holds the result of an HTTP-style exchange: status code, response body and header map. create()
 * returns an empty instance whose fields callers fill in, and toString renders the headers through
 * MapFormatter.
 */
package com.we.modoo.agreement;

import com.we.modoo.util.MapFormatter;

import java.util.List;
import java.util.Map;

public final class ResponseData {

    public int retCode;
    public String retResp;
    public Map<String, List<String>> headerFields;

    public static ResponseData create() {
        return new ResponseData();
    }

    @Override
    public String toString() {
        return "ResponseData{" +
                "retCode='" + retCode + '\'' +
                ", retResp='" + retResp + '\'' +
                ", headerFields='" + MapFormatter.format(headerFields) + '\'' +
                '}';
    }
}
