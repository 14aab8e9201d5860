/*
 * Defines one call that sends JSON with headers to a URL and returns raw response bytes or throws
 * ResponseException.
 */
package com.we.modoo.net;

import java.util.Map;

import org.json.JSONObject;

public interface RequestSender {

    byte[] request(
            byte type,
            String sendUrl,
            JSONObject jsonData,
            Map<String, String> connectionHeader,
            byte messageIndex,
            boolean checksum,
            int timeout) throws ResponseException;
}
