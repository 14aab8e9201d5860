/*
 * Receives the analytics client's log lines, with an optional throwable.
 */
package com.we.modoo.rangers;

public interface RangersLogger {

    void log(String message, Throwable throwable);
}
