/*
 * Checked exception pairing a message with a numeric code, readable directly or through getCode.
 */
package com.we.modoo.net;

public class ResponseException extends Exception {

    public int code;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
