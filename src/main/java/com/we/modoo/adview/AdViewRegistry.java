package com.we.modoo.adview;

import java.util.HashMap;
import java.util.Map;

/** The HTML house ads loaded for showing, by the id that InterstitialActivity is started with. */
public class AdViewRegistry {
    private static final AdViewRegistry INSTANCE = new AdViewRegistry();

    private final Map<String, AdShownView> views = new HashMap<>();

    public static AdViewRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String adId, AdShownView view) {
        views.put(adId, view);
    }

    public synchronized AdShownView get(String adId) {
        return views.get(adId);
    }

    public synchronized void remove(String adId) {
        views.remove(adId);
    }
}
