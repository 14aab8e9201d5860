/*
 * Receives a request's outcome: the body text, or a status code or -1.
 */
package com.we.modoo.request;

public interface ResponseCallback {
    void onFail(int code);

    void onSuccess(String response);
}
