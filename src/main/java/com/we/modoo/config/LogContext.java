package com.we.modoo.config;

/** The channel a part logs under; its name also names that part's worker thread. */
public enum LogContext {
    REPORT
}
