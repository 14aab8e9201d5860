package com.we.modoo.embed;

import java.util.ArrayList;
import java.util.List;

/**
 * Event names kept out (black list) or let through alone (white list), each applied only while
 * TimeConfig switches it on.
 */
public final class EventFilter {

    private static List<String> blacklist = new ArrayList<>();
    private static List<String> whitelist = new ArrayList<>();

    public static synchronized void setBlacklist(List<String> events) {
        blacklist = events == null ? new ArrayList<>() : new ArrayList<>(events);
    }

    public static synchronized void setWhitelist(List<String> events) {
        whitelist = events == null ? new ArrayList<>() : new ArrayList<>(events);
    }

    static synchronized boolean accepts(String eventName) {
        if (TimeConfig.blackListEnabled && blacklist.contains(eventName)) {
            return false;
        }
        return !TimeConfig.whiteListEnabled || whitelist.contains(eventName);
    }
}
